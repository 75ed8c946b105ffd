// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a system printer (javafx.print.Printer); not initialized when there is none.
package b4j.example;

public class printer extends anywheresoftware.b4a.AbsObjectWrapper<javafx.print.Printer> {

public String  _getname() throws Exception{
return getObject().getName();
}
/** A page layout of this printer; margins in points. */
public pagelayout  _createpagelayout(javafx.print.Paper _paper,javafx.print.PageOrientation _orientation,double _left,double _right,double _top,double _bottom) throws Exception{
pagelayout _pl = new pagelayout();
_pl.setObject(getObject().createPageLayout(_paper, _orientation, _left, _right, _top, _bottom));
return _pl;
}
}
