cmd /c AP_stop.bat
