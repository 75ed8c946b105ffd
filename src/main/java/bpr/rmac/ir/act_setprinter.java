/*
 * Modal form for choosing the printer. _show lists the name of every printer from
 * printer_static._getallprinters and preselects the one equal to main._selectedprinter. Saving
 * writes the chosen name to bpr.dat and into main._selectedprinter, then closes. Back closes
 * without changes.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ListViewWrapper;

public class act_setprinter {
    public static act_setprinter mostCurrent = new act_setprinter();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setprinter", null);
        ba.loadHtSubs(act_setprinter.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_setprinter", ba);
        }
    }
    public static Common __c = null;
    public static Form _mainform = null;
    public static ListViewWrapper _listview1 = null;
    public static b4j.example.printer_static _printer_static = null;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.mycode _mycode = null;

    public static Class<?> getObject() {
        return act_setprinter.class;
    }

public static String  _process_globals() throws Exception{
_mainform = new Form();
_listview1 = new ListViewWrapper();
return "";
}
/**
 * Lists the system printers and selects the one in use; blocks until the form is closed.
 */
public static String  _show() throws Exception{
BA.IterableList _pl = null;
b4j.example.printer _p = null;
int _i = 0;
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_SetPrinter");
_pl = _printer_static._getallprinters();
// Every printer is added, so the list index matches the printer index and _i can select the
// matching item directly.
for (_i = 0; _i < _pl.getSize(); _i = _i + 1) {
_p = (b4j.example.printer) (_pl.Get(_i));
_listview1.getItems().Add((Object)(_p._getname()));
// Exact, case-sensitive match: if the saved printer is no longer present, nothing is selected, and
// with duplicate names the last one wins.
if ((_p._getname()).equals(_main._selectedprinter)) { 
_listview1.setSelectedIndex(_i);
 };
 }
;
_mainform.ShowAndWait();
return "";
}
/**
 * The chosen name is saved as selectedPrinter in bpr.dat and used by the next label.
 */
public static String  _btnsave_click() throws Exception{
String _name = "";
_main._setbazer((int) (50));
// With nothing selected, save does nothing and the form stays open.
if (_listview1.getSelectedIndex()<0) { 
return "";};
_name = BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex()));
_mycode._writesetting("bpr.dat","selectedPrinter",_name);
_main._selectedprinter = _name;
_mainform.Close();
return "";
}
public static String  _btnback_click() throws Exception{
_main._setbazer((int) (50));
_mainform.Close();
return "";
}
}
