// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a combo box custom view, placed by a layout.
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xcombobox extends B4AClass.ImplB4AClass {
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _combo = null;

public String  _initialize(BA _ba,Object _callback1,String _eventname1) throws Exception{
ba = _ba;
_eventname = _eventname1;
_callback = _callback1;
_combo = new anywheresoftware.b4j.objects.ComboBoxWrapper();
return "";
}
/** Puts a ComboBox into the layout's base pane, filling it. */
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
javafx.scene.layout.Pane _pane = (javafx.scene.layout.Pane) _base;
javafx.scene.control.ComboBox<Object> _cmb = new javafx.scene.control.ComboBox<Object>();
_cmb.prefWidthProperty().bind(_pane.widthProperty());
_cmb.prefHeightProperty().bind(_pane.heightProperty());
_pane.getChildren().add(_cmb);
_combo.setObject(_cmb);
return "";
}
public int  getSelectedIndex() throws Exception{
return _combo.getSelectedIndex();
}
public void  setSelectedIndex(int _index) throws Exception{
_combo.setSelectedIndex(_index);
}
}
