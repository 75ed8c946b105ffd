/*
 * Modal form for picking the work shift. _show builds the form from layout L_SelectShift and waits
 * until it closes. A shift button click writes the button's text to bpr.dat, to the current
 * material record and to the log, then makes main reload the shift and closes the form.
 * _process_globals must run before _show, since it creates the form object.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

public class act_selectshift {
    public static act_selectshift mostCurrent = new act_selectshift();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selectshift", null);
        ba.loadHtSubs(act_selectshift.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_selectshift", ba);
        }
    }
    public static Common __c = null;
    public static Form _mainform = null;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.mycode _mycode = null;

    public static Class<?> getObject() {
        return act_selectshift.class;
    }

public static String  _process_globals() throws Exception{
_mainform = new Form();
return "";
}
/**
 * One button per shift; blocks until the form is closed.
 */
public static String  _show() throws Exception{
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_SelectShift");
_mainform.ShowAndWait();
return "";
}
/**
 * The shift buttons share this sub; the pressed button's text is the shift saved to bpr.dat.
 */
public static String  _btnshift_click() throws Exception{
ButtonWrapper _btn = null;
String _shift = "";
_main._setbazer((int) (50));
_btn = new ButtonWrapper();
// Sender is the clicked control, so this cast holds only while every control wired to this event
// is a javafx Button; any other sender raises ClassCastException.
_btn.setObject((javafx.scene.control.Button)(__c.Sender(ba)));
_shift = _btn.getText();
_mycode._writesetting("bpr.dat","shift",_shift);
_mycode._currentmaterial.shift = _shift;
_mycode._appendlog("Update shift :"+_shift);
// Called after the setting and the in-memory record are updated, so _loadshift runs with the new
// value already in both places.
_main._loadshift();
_mainform.Close();
return "";
}
public static String  _btnback_click() throws Exception{
_main._setbazer((int) (50));
_mainform.Close();
return "";
}
}
