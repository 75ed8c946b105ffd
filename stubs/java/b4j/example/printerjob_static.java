// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): creates print jobs.
package b4j.example;

public class printerjob_static {

public static String  _process_globals() throws Exception{
return "";
}
/** A job on the given printer; throws when the system cannot create one. */
public static printerjob  _createprinterjob2(printer _p) throws Exception{
javafx.print.PrinterJob _job = javafx.print.PrinterJob.createPrinterJob(_p.getObject());
if (_job == null) throw new Exception("Cannot create a print job on " + _p._getname());
printerjob _pj = new printerjob();
_pj.setObject(_job);
return _pj;
}
}
