netsh wlan start hostednetwork
