/*
 * Modal form for editing the scale level value. _show copies main's _scallevel into _level and
 * shows it in _lbllevel. Clicking the label opens the numeric keypad seeded with _level, and
 * _btnsave_click writes _level to a settings file and back into main._scallevel. Because _level is
 * a working copy, Back leaves main's value untouched.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

public class act_selscallevel {
    public static act_selscallevel mostCurrent = new act_selscallevel();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selscallevel", null);
        ba.loadHtSubs(act_selscallevel.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_selscallevel", ba);
        }
    }
    public static Common __c = null;
    public static JFX _jfx = null;
    public static Form _mainform = null;
    public static LabelWrapper _lbllevel = null;
    /**
     * Working copy of the level while the form is open; it reaches main only on save.
     */
    public static int _level = 0;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.mycode _mycode = null;
    public static bpr.rmac.ir.numkey_mdl _numkey_mdl = null;

    public static Class<?> getObject() {
        return act_selscallevel.class;
    }

public static String  _process_globals() throws Exception{
_jfx = new JFX();
_mainform = new Form();
_lbllevel = new LabelWrapper();
_level = 0;
return "";
}
/**
 * Shows the scale level (grams) at or above which scale 2 weighs; blocks until the form is closed.
 */
public static String  _show() throws Exception{
_level = _main._scallevel;
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_SelScalLevel");
_lbllevel.setText(BA.NumberToString(_level));
_mainform.ShowAndWait();
return "";
}
/**
 * Edits the level on the keypad; a value outside 500 to 30000 is refused and the old value stays.
 */
public static String  _lbllevel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
int _value = 0;
// The keypad exchanges its value through the shared enteredNumber field: set before _show, read
// after it returns.
_numkey_mdl.enteredNumber = _level;
_numkey_mdl._show();
_value = (int) (_numkey_mdl.enteredNumber);
// Bounds are inclusive: 500 and 30000 are accepted, while 499 or 30001 shows the message and keeps
// the previous level.
if (_value<500 || _value>30000) { 
_jfx.Msgbox(_mainform,"The scale level must be from 500 to 30000.","Sel Scale Level");
 }else {
_level = _value;
 };
// The label is rewritten in both branches, so after a refused value it shows the old level again.
_lbllevel.setText(BA.NumberToString(_level));
return "";
}
/**
 * Writes the level to the file that AppInitialize reads it from, and uses it at once.
 */
public static String  _btnsave_click() throws Exception{
_main._setbazer((int) (50));
_mycode._writesetting("setting,dat","SelScalLevel",BA.NumberToString(_level));
_main._scallevel = _level;
_mainform.Close();
return "";
}
public static String  _btnback_click() throws Exception{
_main._setbazer((int) (50));
_mainform.Close();
return "";
}
}
