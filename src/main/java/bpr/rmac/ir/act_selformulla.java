/*
 * Shows a modal window listing every formula name from the formulaslist table, preselects the row
 * whose idf equals _mycode._formulaid, and lets the user step through the list and make the chosen
 * name the active formula. _show must run first: it builds the form, fills the list and counters,
 * then blocks in ShowAndWait while the handlers below act on the shared static fields. The save
 * click runs as a resumable state machine that clears every Active flag, pauses 500 ms, marks the
 * selected name active, closes the window and calls _mycode._startapp. A panel of step buttons,
 * hidden until btnselect is clicked, adjusts the shared _main._percent shown in _txtdarsad.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SQL;

public class act_selformulla {
    public static act_selformulla mostCurrent = new act_selformulla();
    public static BA ba;
    static {
        // Builds this module's BA and loads its handlers; when the BA class name ends with ShellBA
        // it also raises the SHELL and CREATE events.
        ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selformulla", null);
        ba.loadHtSubs(act_selformulla.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_selformulla", ba);
        }
    }
    public static Common __c = null;
    public static JFX _jfx = null;
    public static Form _mainform = null;
    public static ListViewWrapper _listview1 = null;
    public static PaneWrapper.ConcretePaneWrapper _seldarsadpan = null;
    public static LabelWrapper _txtdarsad = null;
    public static int _rowcounter = 0;
    /**
     * List index of the chosen formula, set by _show and moved only by the up and down arrow
     * handlers, not by clicking a row.
     */
    public static int _selectedirow = 0;
    public static b4j.example.paper_static _paper_static = null;
    public static b4j.example.pageorientation_static _pageorientation_static = null;
    public static b4j.example.printer_static _printer_static = null;
    public static b4j.example.printerjob_static _printerjob_static = null;
    public static b4j.example.dateutils _dateutils = null;
    public static b4j.example.cssutils _cssutils = null;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.mycode _mycode = null;
    public static bpr.rmac.ir.printermdl _printermdl = null;
    public static bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
    public static bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
    public static bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
    public static bpr.rmac.ir.act_rebooting _act_rebooting = null;
    public static bpr.rmac.ir.act_selectshift _act_selectshift = null;
    public static bpr.rmac.ir.act_seloperator _act_seloperator = null;
    public static bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
    public static bpr.rmac.ir.act_setdate _act_setdate = null;
    public static bpr.rmac.ir.act_setprinter _act_setprinter = null;
    public static bpr.rmac.ir.act_setting _act_setting = null;
    public static bpr.rmac.ir.bixolon _bixolon = null;
    public static bpr.rmac.ir.dbutils _dbutils = null;
    public static bpr.rmac.ir.externalprinter _externalprinter = null;
    public static bpr.rmac.ir.formutils _formutils = null;
    public static bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;
    public static bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;
    public static bpr.rmac.ir.numkey_mdl _numkey_mdl = null;
    public static bpr.rmac.ir.showmenu _showmenu = null;
    public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;

    public static Class<?> getObject() {
        return act_selformulla.class;
    }

    /**
     * The title is reapplied and the form brought to the front every time it regains focus.
     */
    public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
        if (_hasfocus == true) { 
            _formutils._applyformstyle(_mainform,"");
            _formutils._setformactive(_mainform,true);
        }
        return "";
    }
/**
 * state holds where to continue, so the 500 ms Sleep can return and later re-enter at state 7;
 * catchState names the state that handles an exception.
 */
public static class ResumableSub_lblSaveDarsad_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblSaveDarsad_MouseClicked(bpr.rmac.ir.act_selformulla parent,NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
bpr.rmac.ir.act_selformulla parent;
NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    while (true) {
        switch (state) {
            case -1:
            return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// States 3 and 7 both run with catchState 5, so a failure in either ends in the log of state 5 and
// then state 6.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// With no row selected nothing is changed; state 5 only logs.
if (parent._listview1.getSelectedIndex()<0) {this.state = 5; if (true) break;}
parent._printermdl._rebootrequire = 1;
parent._mycode._writesetting("bpr.dat","BachCount",BA.NumberToString(1));
parent._main._loadbachcount();
parent._main._setbazer(50);
// Every formula is deactivated before the pause, so until state 7 runs no row has Active=1.
parent._main._database.ExecNonQuery("Update formulaslist set Active=0 ");
// resumes in state 7 after the sleep
parent.__c.Sleep(ba,this,(int) (500));
this.state = 7;
return;
case 7:
this.state = 6;
parent._mycode._appendlog("Change Active formula :"+BA.ObjectToString(parent._listview1.getItems().Get(parent._listview1.getSelectedIndex())));
// The selected name is read again after the pause and bound as the LIKE parameter, so rows whose
// fname matches it get Active=1.
parent._main._database.ExecNonQuery2("Update formulaslist set Active=1 where fname like ?",parent.__c.ArrayToList(new Object[] {BA.ObjectToString(parent._listview1.getItems().Get(parent._listview1.getSelectedIndex()))}));
parent.__c.LogImpl("15636106",BA.ObjectToString(parent._listview1.getItems().Get(parent._listview1.getSelectedIndex())),0);
parent._mainform.Close();
parent._mycode._startapp();
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
parent.__c.LogImpl("15636110","Error...",0);
if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
    } 
       catch (Exception e) {
            // With a nonzero catchState the exception becomes a jump to that state and the outer
            // loop goes on; with 0 it propagates.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Only beeps and logs the index; _selectedirow stays where it was, so the arrows keep stepping
 * from their own position.
 */
public static String  _listview1_selectedindexchanged(int _index) throws Exception{
_main._setbazer(50);
__c.LogImpl("15832706",BA.NumberToString(_index),0);
return "";
}
public static String  _process_globals() throws Exception{
_jfx = new JFX();
_mainform = new Form();
_listview1 = new ListViewWrapper();
_seldarsadpan = new PaneWrapper.ConcretePaneWrapper();
_txtdarsad = new LabelWrapper();
_rowcounter = 0;
_selectedirow = 0;
return "";
}
public static String  _show() throws Exception{
_rowcounter = (int) (0);
_selectedirow = (int) (0);
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_SelFormul");
__c.LogImpl("15046277","List Oprator...",0);
// Each opening resets the shared percent to 100 and hides its panel.
_main._percent = (int) (100);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
_seldarsadpan.setVisible(__c.False);
try {
final SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs.setObject((java.sql.ResultSet)(_main._database.ExecQuery("SELECT * FROM formulaslist").getObject()));
while (_rs.NextRow()) {
__c.LogImpl("15046285",_rs.GetString("fname"),0);
_listview1.getItems().Add((Object)(_rs.GetString("fname")));
// remember the row whose id matches the current formula
if (_mycode._formulaid ==(double)(Double.parseDouble(_rs.GetString("idf")))) { 
// If no row matches, _selectedirow keeps the 0 set at the top of _show.
_selectedirow = _rowcounter;
 };
_rowcounter = (int) (_rowcounter+1);
 }
;
_rs.Close();
// Example: with _formulaid 7 and idf values 3, 7, 9 the match comes when _rowcounter is 1, so row
// 1 is selected and scrolled into view.
_listview1.setSelectedIndex(_selectedirow);
_listview1.ScrollTo(_selectedirow);
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("15046295","GetActiveOprator error"+__c.LastException(ba).getMessage(),0);
 };
// Blocks until the form is closed, by the back label or after a save.
_mainform.ShowAndWait();
return "";
}
public static String  _mainform_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
__c.LogImpl("15701633","MainForm_MouseClicked",0);
return "";
}
/**
 * The six step handlers change _main._percent with no bound; from 100, add5 then deg10 gives 95
 * and the label shows "95%".
 */
public static String  _add1_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent +1);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _add5_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent +5);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _add10_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent +10);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _deg1_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent -1);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _deg5_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent -5);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _deg10_click() throws Exception{
_main._setbazer(50);
_main._percent = (int) (_main._percent -10);
_txtdarsad.setText(BA.NumberToString(_main._percent)+"%");
return "";
}
public static String  _btnselect_click() throws Exception{
_main._setbazer(50);
_seldarsadpan.setVisible(__c.True);
return "";
}
public static void  _lblsavedarsad_mouseclicked(final NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// The parent passed is null, but every field read through parent is static, so Java resolves them
// without using the reference.
ResumableSub_lblSaveDarsad_MouseClicked rsub = new ResumableSub_lblSaveDarsad_MouseClicked(null,_eventdata);
rsub.resume(ba, null);
}
public static String  _lblupf_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Moves up with wraparound: from 0 it jumps to the last index, 3 for a four-item list; an empty
// list gives -1.
if (_selectedirow>0) { 
_selectedirow = (int) (_selectedirow-1);
 }else {
_selectedirow = (int) (_listview1.getItems().getSize()-1);
 };
_listview1.setSelectedIndex(_selectedirow);
_listview1.ScrollTo(_selectedirow);
return "";
}
public static String  _lbldwnf_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Moves down with wraparound: at index 3 of four items it returns to 0; an empty list also gives
// 0.
if (_selectedirow<_listview1.getItems().getSize()-1) { 
_selectedirow = (int) (_selectedirow+1);
 }else {
_selectedirow = (int) (0);
 };
_listview1.setSelectedIndex(_selectedirow);
_listview1.ScrollTo(_selectedirow);
return "";
}
public static String  _lblback_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_main._setbazer(50);
// Closes without touching the database, which ends the ShowAndWait in _show.
_mainform.Close();
return "";
}
}
