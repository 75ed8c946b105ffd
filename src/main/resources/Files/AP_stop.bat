netsh wlan stop hostednetwork
