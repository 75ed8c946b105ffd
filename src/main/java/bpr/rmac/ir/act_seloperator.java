/*
 * Modal form for choosing the active operator from the oprators table. _show fills _listview1 with
 * every operator name in query order and preselects the row whose Active is 1. _btnsave_click
 * clears Active on all rows and sets it on the chosen name, then asks mycode to reload the active
 * operator and main to refresh its screen. Back closes without changes.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.SQL;

public class act_seloperator {
    public static act_seloperator mostCurrent = new act_seloperator();
    public static BA ba;
    static {
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_seloperator", null);
        ba.loadHtSubs(act_seloperator.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_seloperator", ba);
        }
    }
    public static Common __c = null;
    public static Form _mainform = null;
    public static ListViewWrapper _listview1 = null;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.mycode _mycode = null;

    public static Class<?> getObject() {
        return act_seloperator.class;
    }

public static String  _process_globals() throws Exception{
_mainform = new Form();
_listview1 = new ListViewWrapper();
return "";
}
/**
 * Lists the operators and selects the active one; blocks until the form is closed.
 */
public static String  _show() throws Exception{
// Counts the rows read so far, so at the Active check it equals the list index of the item just
// added; e.g. the third row read is index 2.
int _row = 0;
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_SelOperator");
try {
final SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs.setObject((java.sql.ResultSet)(_main._database.ExecQuery("SELECT opratorname, Active FROM oprators").getObject()));
while (_rs.NextRow()) {
_listview1.getItems().Add((Object)(_rs.GetString("opratorname")));
// If more than one row has Active=1, the last one read stays selected.
if (_rs.GetInt("Active")==1) { 
_listview1.setSelectedIndex(_row);
 };
_row = (int) (_row+1);
 }
;
 } 
       catch (Exception e) {
			// A failed query is only logged; the form still opens, showing whatever names were
			// added before the failure.
			ba.setLastException(e);
__c.LogImpl("1","List Oprator error"+__c.LastException(ba).getMessage(),0);
 };
_mainform.ShowAndWait();
return "";
}
/**
 * The chosen operator becomes the only row with Active=1, and the main window shows it.
 */
public static String  _btnsave_click() throws Exception{
String _name = "";
_main._setbazer((int) (50));
// With nothing selected, save does nothing and the form stays open.
if (_listview1.getSelectedIndex()<0) { 
return "";};
_name = BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex()));
// Clearing every row first keeps a single active name; if that name occurs in two rows, both
// become active.
_main._database.ExecNonQuery("UPDATE oprators SET Active=0");
_main._database.ExecNonQuery2("UPDATE oprators SET Active=1 WHERE opratorname=?",__c.ArrayToList(new Object[]{(Object)(_name)}));
_mycode._getactiveoprator();
_main._updateui();
_mainform.Close();
return "";
}
public static String  _btnback_click() throws Exception{
_main._setbazer((int) (50));
_mainform.Close();
return "";
}
}
