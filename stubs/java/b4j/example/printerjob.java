// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a print job (javafx.print.PrinterJob).
package b4j.example;

public class printerjob extends anywheresoftware.b4a.AbsObjectWrapper<javafx.print.PrinterJob> {

public jobsettings  _getjobsettings() throws Exception{
jobsettings _js = new jobsettings();
_js.setObject(getObject().getJobSettings());
return _js;
}
/** Prints the node as one page at the job's page layout; false when it fails. */
public boolean  _printpage(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _node) throws Exception{
return getObject().printPage((javafx.scene.Node) _node.getObject());
}
public boolean  _endjob() throws Exception{
return getObject().endJob();
}
}
