// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): builds a javafx TextFlow from runs of text, each with its own font and color.
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4jtextflow extends B4AClass.ImplB4AClass {
public java.util.ArrayList<javafx.scene.text.Text> _texts = null;

public String  _initialize(BA _ba) throws Exception{
ba = _ba;
_texts = new java.util.ArrayList<javafx.scene.text.Text>();
return "";
}
/** Starts a new run; the next _setfont/_setcolor calls apply to it. */
public b4jtextflow  _addtext(String _text) throws Exception{
_texts.add(new javafx.scene.text.Text(_text));
return this;
}
public b4jtextflow  _setfont(anywheresoftware.b4j.objects.JFX.FontWrapper _font) throws Exception{
_last().setFont((javafx.scene.text.Font) _font.getObject());
return this;
}
/** ARGB color of the last run. */
public b4jtextflow  _setcolor(int _color) throws Exception{
_last().setFill(javafx.scene.paint.Color.rgb((_color >> 16) & 0xFF, (_color >> 8) & 0xFF, _color & 0xFF, ((_color >>> 24) & 0xFF) / 255.0));
return this;
}
private javafx.scene.text.Text _last() {
return _texts.get(_texts.size() - 1);
}
/** A new TextFlow holding the runs added so far. */
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper  _createtextflow() throws Exception{
javafx.scene.text.TextFlow _flow = new javafx.scene.text.TextFlow();
_flow.getChildren().addAll(_texts);
return (anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper(), _flow);
}
}
