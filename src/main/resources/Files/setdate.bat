rem Placeholder: the program rewrites this file with its date and time lines.
