// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): finds the system printers.
package b4j.example;

public class printer_static {

public static String  _process_globals() throws Exception{
return "";
}
/** The default printer; its IsInitialized() is false when the system has none. */
public static printer  _getdefaultprinter() throws Exception{
printer _p = new printer();
_p.setObject(javafx.print.Printer.getDefaultPrinter());
return _p;
}
/** Every system printer, as a List of printer. */
public static anywheresoftware.b4a.objects.collections.List  _getallprinters() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
for (javafx.print.Printer _fx : javafx.print.Printer.getAllPrinters()) {
printer _p = new printer();
_p.setObject(_fx);
_l.Add(_p);
}
return _l;
}
/** The printer with this name; not initialized when there is no such printer. */
public static printer  _getprinterbyname(String _name) throws Exception{
printer _p = new printer();
for (javafx.print.Printer _fx : javafx.print.Printer.getAllPrinters()) {
if (_fx.getName().equals(_name)) _p.setObject(_fx);
}
return _p;
}
}
