/*
 * Registers a module that holds no state of its own: the static block builds its FxBA and loads
 * its subs, and _process_globals sets nothing up.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class act_rebooting {
    public static act_rebooting mostCurrent = new act_rebooting();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_rebooting", null);
        ba.loadHtSubs(act_rebooting.class);
        // Only under a ShellBA runtime are the SHELL and CREATE events raised here.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_rebooting", ba);
        }
    }
    public static Common __c = null;

    public static Class<?> getObject() {
        return act_rebooting.class;
    }

public static String  _process_globals() throws Exception{
return "";
}
}
