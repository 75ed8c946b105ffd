cmd /c AP_start.bat
