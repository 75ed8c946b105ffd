/*
 * Static module with one action, _show, which makes main's menu panel visible; the static
 * initializer builds the module's BA and loads its sub table when the class loads.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class showmenu {
    public static showmenu mostCurrent = new showmenu();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.showmenu", null);
        ba.loadHtSubs(showmenu.class);
        // The SHELL and CREATE events, with the module name and BA, are raised only under the
        // shell runtime.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.showmenu", ba);
        }
    }
    public static Common __c = null;
    public static bpr.rmac.ir.main _main = null;

    public static Class<?> getObject() {
        return showmenu.class;
    }

public static String  _process_globals() throws Exception{
return "";
}
/**
 * Shows the main window's menu panel.
 */
public static String  _show() throws Exception{
_main._pnlmenu.setVisible(__c.True);
return "";
}
}
