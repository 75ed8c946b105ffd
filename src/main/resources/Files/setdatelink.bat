cmd /c setdate.bat
