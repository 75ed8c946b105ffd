// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a scrolling list custom view whose rows are panes.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class customlistview extends B4AClass.ImplB4AClass {
public String _eventname = "";
public Object _callback = null;
public javafx.scene.control.ScrollPane _sv = null;
public javafx.scene.layout.VBox _items = null;
public java.util.ArrayList<Object> _values = null;

public String  _initialize(BA _ba,Object _callback1,String _eventname1) throws Exception{
ba = _ba;
_eventname = _eventname1;
_callback = _callback1;
_items = new javafx.scene.layout.VBox();
_values = new java.util.ArrayList<Object>();
_sv = new javafx.scene.control.ScrollPane(_items);
_sv.setFitToWidth(true);
_sv.setHbarPolicy(javafx.scene.control.ScrollPane.ScrollBarPolicy.NEVER);
return "";
}
/** Puts the scroll pane into the layout's base pane, filling it. */
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
javafx.scene.layout.Pane _pane = (javafx.scene.layout.Pane) _base;
_sv.prefWidthProperty().bind(_pane.widthProperty());
_sv.prefHeightProperty().bind(_pane.heightProperty());
_pane.getChildren().add(_sv);
return "";
}
/** Appends a row: the pane (at its own height, the list's width) and the value kept for it. */
public String  _add(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,Object _value) throws Exception{
_items.getChildren().add((javafx.scene.Node) _pnl.getObject());
_values.add(_value);
return "";
}
}
