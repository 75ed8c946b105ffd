package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

public class formutils {
    public static formutils mostCurrent = new formutils();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.formutils", null);
        ba.loadHtSubs(formutils.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.formutils", ba);
        }
    }
    public static Common __c = null;

    public static Class<?> getObject() {
        return formutils.class;
    }

public static String  _process_globals() throws Exception{
return "";
}
/**
 * Sets the form's title text.
 */
public static String  _applyformstyle(Form _form,String _text) throws Exception{
_form.setTitle(_text);
return "";
}
public static String  _setformmaximized(Form _form,boolean _maximized) throws Exception{
_form.getObject().setMaximized(_maximized);
return "";
}
/**
 * A maximized form already fills the screen, so only a form that is not maximized is moved.
 */
public static String  _centerform(Form _form) throws Exception{
if (_form.getObject().isMaximized()==__c.False) { 
_form.getObject().centerOnScreen();
 };
return "";
}
/**
 * Brings the form to the front when active is true.
 */
public static String  _setformactive(Form _form,boolean _active) throws Exception{
if (_active) { 
_form.getObject().toFront();
 };
return "";
}
}
