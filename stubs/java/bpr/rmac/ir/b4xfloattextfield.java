// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a text field custom view whose hint is the designer label's text.
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xfloattextfield extends B4AClass.ImplB4AClass {
public String _eventname = "";
public Object _callback = null;
public javafx.scene.control.TextField _textfield = null;

public String  _initialize(BA _ba,Object _callback1,String _eventname1) throws Exception{
ba = _ba;
_eventname = _eventname1;
_callback = _callback1;
_textfield = new javafx.scene.control.TextField();
return "";
}
/** Puts the text field into the layout's base pane, filling it, with the label's text and font as hint. */
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
javafx.scene.layout.Pane _pane = (javafx.scene.layout.Pane) _base;
javafx.scene.control.Label _label = (javafx.scene.control.Label) _lbl.getObject();
_textfield.setPromptText(_label.getText());
_textfield.setFont(_label.getFont());
_textfield.prefWidthProperty().bind(_pane.widthProperty());
_textfield.prefHeightProperty().bind(_pane.heightProperty());
_pane.getChildren().add(_textfield);
return "";
}
public String  getText() throws Exception{
return _textfield.getText();
}
public void  setText(String _text) throws Exception{
_textfield.setText(_text);
}
}
