/*
 * Builds a small label form from the current material record and prints it on the system default
 * printer. _printlabel starts ResumableSub_print, a state machine that stops early when
 * main._selectedprinter is shorter than four characters. Otherwise it loads the formula, fills the
 * form's labels, and pauses 200 ms through Sleep. After the pause it saves a PNG snapshot of the
 * form and hands the root pane to _printnode, which prints on A4 portrait. The labels and form are
 * shared static fields that _process_globals must create before _printlabel runs.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.Node;

public class bixolon {
public static bixolon mostCurrent = new bixolon();
/**
 * Shared runtime context; both Sleep and resume use it to suspend and re-enter ResumableSub_print.
 */
public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.bixolon", null);
static{
		ba.loadHtSubs(bixolon.class);
		// Only when the context's class name ends in ShellBA are the SHELL and then CREATE events
		// raised, in that order.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.bixolon", ba);
		}
		// All static references start as null; _process_globals later assigns the form, label and
		// pane wrappers.
		__c = null;
		_fx = null;
		_mainform = null;
		_lblweight = null;
		_lblmaterialname = null;
		_lbllotnumber = null;
		_lblshoftdate = null;
		_lbloperator = null;
		_lblweightn = null;
		_pnlbk = null;
		_paper_static = null;
		_pageorientation_static = null;
		_printer_static = null;
		_printerjob_static = null;
		_dateutils = null;
		_cssutils = null;
		_main = null;
		_mycode = null;
		_printermdl = null;
		_act_bachnumber = null;
		_act_calibrationmode = null;
		_act_materialsetting = null;
		_act_rebooting = null;
		_act_selectshift = null;
		_act_selformulla = null;
		_act_seloperator = null;
		_act_selscallevel = null;
		_act_setdate = null;
		_act_setprinter = null;
		_act_setting = null;
		_dbutils = null;
		_externalprinter = null;
		_formutils = null;
		_keyboard_mdl = null;
		_keypassword_mdl = null;
		_numkey_mdl = null;
		_showmenu = null;
		_xuiviewsutils = null;
	}
	public static Class<?> getObject() {
		return bixolon.class;
	}
	/**
	 * Passes a null parent and resumes immediately, so control returns to the caller at the first
	 * Sleep or when the sub ends.
	 */
	public static  void  _printlabel(final boolean _negative) throws Exception{
ResumableSub_print rsub = new ResumableSub_print(null,_negative);
rsub.resume(ba, null);
}
/**
 * Each resume call runs the switch in a loop: state picks the next block, -1 ends the sub, and
 * catchState names the block an exception jumps to (0 means rethrow).
 */
public static class ResumableSub_print extends BA.ResumableSub {
public ResumableSub_print(bixolon parent,boolean _negative) {
this.parent = parent;
this._negative = _negative;
}
bixolon parent;
boolean _negative;
String _w = "";
String _fn = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
state = 1;
if (true) break;

case 1:
//if
state = 4;
// nothing to print without a configured printer
if (main._selectedprinter.length()<4) { 
this.state = 3;
}if (true) break;

case 3:
state = 4;
// The early exit returns before the formula load, so nothing is filled or printed.
if (true) return ;

case 4:
state = 5;
// This call runs before catchState is set to 27, so an exception here is rethrown to the caller
// rather than logged.
mycode._get_formula();
if (true) break;

case 5:
//try
state = 28;
// From here on, any exception in states 7 to 29 moves to state 27.
this.catchState = 27;
this.state = 7;
if (true) break;

case 7:
state = 8;
this.catchState = 27;
// These formats are static settings on DateTime, so they shape Date1 and time1 below and any later
// DateTime.Date or Time call.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_mainform.Initialize(ba,"FRM1",(double) (400),(double) (215));
_mainform.getRootPane().LoadLayout(ba,"L_EPrint");
anywheresoftware.b4a.keywords.Common.LogImpl("110747918","Print External...",0);
mycode._getactiveformula_materials();
_lblmaterialname.setText(" "+mycode._currentmaterial.materialName);
_lbloperator.setText(mycode._currentmaterial.operatorName);
// Date and time are stored on the shared record at print time, so each print overwrites the
// previous stamp.
mycode._currentmaterial.Date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
mycode._currentmaterial.time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// The shift is read from bpr.dat under key "shift", with "A" when absent; a stored "b" prints as
// "B-" followed by Date1.
mycode._currentmaterial.shift = mycode._readsetting("bpr.dat","shift","A");
_lblshoftdate.setText(" "+mycode._currentmaterial.shift.toUpperCase()+"-"+mycode._currentmaterial.Date1);
_lbllotnumber.setText(" "+mycode._currentmaterial.code);
_w = "";
anywheresoftware.b4a.keywords.Common.LogImpl("110747936",BA.ObjectToString(_negative),0);
if (true) break;

case 8:
//if
state = 25;
// The flag chooses the weight source: true formats the formula target, false takes the path
// through mycode._lastweight.
if (_negative) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
state = 11;
if (true) break;

case 11:
//if
state = 16;
// Values above main._scallevel print in kilograms with exactly three decimals, e.g. a target of
// 12345 gives "12.345 Kg". Values at or below it print as whole grams, e.g. 850 gives "850 gr".
// Grouping is off in both cases.
if (mycode._currentmaterial.target>main._scallevel) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
state = 16;
// NumberFormat2 arguments are minimum integer digits 1, maximum fraction digits 3 and minimum
// fraction digits 3, with grouping off.
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._currentmaterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 15:
state = 16;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._currentmaterial.target,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 16:
state = 25;
// The target weight is written to _lblweight with an asterisk after "Weight:".
_lblweight.setText(" Weight:*"+_w);
_lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
state = 19;
if (true) break;

case 19:
//if
state = 24;
// The same main._scallevel threshold as the target branch decides kilograms or grams for the last
// weight.
if (mycode._lastweight>main._scallevel) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
state = 24;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._lastweight/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 23:
state = 24;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._lastweight,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 24:
state = 25;
// This branch displays the text in mycode._strweight as given.
_lblweightn.setText(" Weight: "+mycode._strweight);
_lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 25:
state = 28;
// Suspends for 200 ms and resumes at state 29, giving the UI a chance to apply the label text
// before the snapshot.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
this.state = 29;
return;
case 29:
this.state = 28;
// save a snapshot of the label layout, then print the root pane
_fn = "label.png";
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is false, so each print overwrites label.png in the RMAC data folder.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_fn,anywheresoftware.b4a.keywords.Common.False);
_mainform.getRootPane().Snapshot().WriteToStream(_out.getObject());
_out.Close();
// The combined full path is only logged.
_fn = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_fn);
anywheresoftware.b4a.keywords.Common.LogImpl("110747968",_fn,0);
// The live root pane is printed, not the saved PNG.
_printnode((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _mainform.getRootPane().getObject()));
 if (true) break;

case 27:
state = 28;
this.catchState = 0;
// Logs the caught exception's message and closes the form; the sub then ends through state 28.
anywheresoftware.b4a.keywords.Common.LogImpl("110747977",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_mainform.Close();
 if (true) break;

case 28:
state = -1;
this.catchState = 0;
if (true) break;

default:
break;
}
} catch (Exception e) {
// With catchState 0 the exception leaves resume; otherwise the loop continues at the catch block
// with the exception recorded on the context.
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
};
public static Common __c;
public static JFX _fx;
public static anywheresoftware.b4j.objects.Form _mainform;
public static anywheresoftware.b4j.objects.LabelWrapper _lblweight;
public static anywheresoftware.b4j.objects.LabelWrapper _lblmaterialname;
public static anywheresoftware.b4j.objects.LabelWrapper _lbllotnumber;
public static anywheresoftware.b4j.objects.LabelWrapper _lblshoftdate;
public static anywheresoftware.b4j.objects.LabelWrapper _lbloperator;
public static anywheresoftware.b4j.objects.LabelWrapper _lblweightn;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlbk;
public static b4j.example.paper_static _paper_static;
public static b4j.example.pageorientation_static _pageorientation_static;
public static b4j.example.printer_static _printer_static;
public static b4j.example.printerjob_static _printerjob_static;
public static b4j.example.dateutils _dateutils;
public static b4j.example.cssutils _cssutils;
public static main _main;
public static mycode _mycode;
public static printermdl _printermdl;
public static act_bachnumber _act_bachnumber;
public static act_calibrationmode _act_calibrationmode;
public static act_materialsetting _act_materialsetting;
public static act_rebooting _act_rebooting;
public static act_selectshift _act_selectshift;
public static act_selformulla _act_selformulla;
public static act_seloperator _act_seloperator;
public static act_selscallevel _act_selscallevel;
public static act_setdate _act_setdate;
public static act_setprinter _act_setprinter;
public static act_setting _act_setting;
public static dbutils _dbutils;
public static externalprinter _externalprinter;
public static formutils _formutils;
public static keyboard_mdl _keyboard_mdl;
public static keypassword_mdl _keypassword_mdl;
public static numkey_mdl _numkey_mdl;
public static showmenu _showmenu;
public static xuiviewsutils _xuiviewsutils;
/**
 * Logs every installed printer's name, then prints the given node as one page through a job on the
 * default printer.
 */
public static String  _printnode(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _targetnode) throws Exception{
b4j.example.printerjob _pd = null;
b4j.example.printer _pp = null;
b4j.example.printer _p = null;
anywheresoftware.b4a.BA.IterableList _pl = null;
int _i = 0;
_pl = _printer_static._getallprinters();
{
final int step7 = 1;
// With no printers the limit is -1, so the loop body never runs.
final int limit7 = (int) (_pl.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_p = (b4j.example.printer) (_pl.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("110944515",_p._getname(),0);
 }
};
_pp = _printer_static._getdefaultprinter();
// A null or uninitialized default printer only logs "Printer not found"; nothing is printed.
if (_pp != null && _pp.IsInitialized()) { 
_pd = _printerjob_static._createprinterjob2(_pp);
// The page layout is A4 portrait with all four margins set to 0.
_pd._getjobsettings()._setpagelayout(_pp._createpagelayout(_paper_static._a4,_pageorientation_static._portrait,(double) (0),(double) (0),(double) (0),(double) (0)));
// One page is printed, and the job ends right after.
_pd._printpage(_targetnode);
_pd._endjob();
anywheresoftware.b4a.keywords.Common.LogImpl("110944527","Print Done",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("110944529","Printer not found",0);
 };
return "";
}
/**
 * Only the success flag is logged; the exit code, stdout and stderr are ignored.
 */
public static String  _sh2_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("110813441",BA.ObjectToString(_success),0);
return "";
}
/**
 * Only a fixed marker is logged; the buffer contents are not read.
 */
public static String  _sh2_stderr(byte[] _buffer,int _length) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("110878977","sh2_StdErr",0);
return "";
}
/**
 * Creates the form and label wrappers that _printlabel writes to. The static block leaves them null
 * until this runs.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_mainform = new anywheresoftware.b4j.objects.Form();
_lblweight = new anywheresoftware.b4j.objects.LabelWrapper();
_lblmaterialname = new anywheresoftware.b4j.objects.LabelWrapper();
_lbllotnumber = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshoftdate = new anywheresoftware.b4j.objects.LabelWrapper();
_lbloperator = new anywheresoftware.b4j.objects.LabelWrapper();
_lblweightn = new anywheresoftware.b4j.objects.LabelWrapper();
_pnlbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
return "";
}
}
