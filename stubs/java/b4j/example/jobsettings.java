// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): the settings of a print job.
package b4j.example;

public class jobsettings extends anywheresoftware.b4a.AbsObjectWrapper<javafx.print.JobSettings> {

public String  _setpagelayout(pagelayout _layout) throws Exception{
getObject().setPageLayout(_layout.getObject());
return "";
}
}
