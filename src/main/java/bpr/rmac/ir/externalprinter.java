/*
 * Renders a weight label into a small JavaFX form, saves a PNG snapshot of it, and prints the
 * label panel on the system default printer as an A6 page. _printlabel starts the
 * ResumableSub_print state machine. That machine checks the selected printer, loads the L_EPrint
 * layout and fills the labels from the shared current-material record and main's weights. It then
 * pauses briefly, writes the snapshot and calls _printtodefaultprinter. All state is static and
 * shared: the form and label wrappers created in _process_globals, and the material record, which
 * the print step also stamps with date, time and shift.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.Node;

public class externalprinter {
	public static externalprinter mostCurrent = new externalprinter();

	public static BA ba;
	static {
		// Runs once on class load to create the module's BA and load its sub table; under a shell
		// runtime it also raises the SHELL and CREATE events, passing the module name and ba with
		// CREATE.
		ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.externalprinter", null);
		ba.loadHtSubs(externalprinter.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.externalprinter", ba);
		}
	}
    public static anywheresoftware.b4a.keywords.Common __c = null;
    public static anywheresoftware.b4j.objects.JFX jfx = null;
    public static anywheresoftware.b4j.objects.Form _mainform = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblweight = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblmaterialname = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lbllotnumber = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblshoftdate = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lbloperator = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblweightn = null;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlbk = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lbltime = null;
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
    public static bpr.rmac.ir.act_selformulla _act_selformulla = null;
    public static bpr.rmac.ir.act_seloperator _act_seloperator = null;
    public static bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
    public static bpr.rmac.ir.act_setdate _act_setdate = null;
    public static bpr.rmac.ir.act_setprinter _act_setprinter = null;
    public static bpr.rmac.ir.act_setting _act_setting = null;
    public static bpr.rmac.ir.bixolon _bixolon = null;
    public static bpr.rmac.ir.dbutils _dbutils = null;
    public static bpr.rmac.ir.formutils _formutils = null;
    public static bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;
    public static bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;
    public static bpr.rmac.ir.numkey_mdl _numkey_mdl = null;
    public static bpr.rmac.ir.showmenu _showmenu = null;
    public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
return externalprinter.class;
}
/**
 * Replaces the form and every label wrapper with a fresh one; the print sub later initializes
 * _mainform and sets these labels' text, so this must have run first.
 */
public static String  _process_globals() throws Exception{
jfx = new anywheresoftware.b4j.objects.JFX();
_mainform = new anywheresoftware.b4j.objects.Form();
_lblweight = new anywheresoftware.b4j.objects.LabelWrapper();
_lblmaterialname = new anywheresoftware.b4j.objects.LabelWrapper();
_lbllotnumber = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshoftdate = new anywheresoftware.b4j.objects.LabelWrapper();
_lbloperator = new anywheresoftware.b4j.objects.LabelWrapper();
_lblweightn = new anywheresoftware.b4j.objects.LabelWrapper();
_pnlbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lbltime = new anywheresoftware.b4j.objects.LabelWrapper();
return "";
}
public static String  _printtodefaultprinter() throws Exception{
b4j.example.printer _defaultprn = null;
b4j.example.printerjob _pj = null;
b4j.example.pagelayout _pagelayout = null;
_defaultprn = _printer_static._getdefaultprinter();
// Prints only when a default printer exists and is initialized; otherwise it just logs, and no
// error reaches the caller.
if (_defaultprn != null && _defaultprn.IsInitialized()) { 
_pj = _printerjob_static._createprinterjob2(_defaultprn);
// A6 portrait page without margins
_pagelayout = _defaultprn._createpagelayout(_paper_static._a6,_pageorientation_static._portrait,(double) (0),(double) (0),(double) (0),(double) (0));
_pj._getjobsettings()._setpagelayout(_pagelayout);
// Prints the _pnlbk panel node itself, wrapped as a node, not the label.png file written by the
// print sub.
_pj._printpage((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _pnlbk.getObject()));
_pj._endjob();
anywheresoftware.b4a.keywords.Common.LogImpl("141222154","Print Done",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("141222156","Printer not found",0);
 };
return "";
}
public static String  _sh2_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
// Logs only the success flag; the exit code and both output texts are not used.
anywheresoftware.b4a.keywords.Common.LogImpl("141091073",BA.ObjectToString(_success),0);
return "";
}
public static String  _sh2_stderr(byte[] _buffer,int _length) throws Exception{
// Logs a fixed marker; the buffer content is not read.
anywheresoftware.b4a.keywords.Common.LogImpl("141156609","sh2_StdErr",0);
return "";
}
public static void  _printlabel(final boolean _negative) throws Exception{
// Parent is null. This works because every member the sub reaches through parent is static, and
// Java resolves static access by the declared type without dereferencing. resume runs on the
// caller's thread until the first Sleep or the end.
ResumableSub_print rsub = new ResumableSub_print(null,_negative);
rsub.resume(ba, null);
}
// Fills the label layout, saves a snapshot of it as label.png and prints it
public static class ResumableSub_print extends BA.ResumableSub {
public ResumableSub_print(bpr.rmac.ir.externalprinter parent,boolean _negative) {
this.parent = parent;
this._negative = _negative;
}
bpr.rmac.ir.externalprinter parent;
boolean _negative;
/**
 * Locals are kept as fields so their values survive the return at Sleep and the later resume.
 */
String _weighttext = "";
String _filename = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step: state names the next step, and break loops back to dispatch it. A
    // return either ends the sub or, after Sleep, waits for the runtime to call resume again.
    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// no printer selected
if (parent._main._selectedprinter.length()<4) { 
// A name shorter than 4 characters, such as 3 letters, leads to case 3, which returns before
// anything is drawn or printed.
this.state = 3;
;}if (true) break;

case 3:
this.state = 4;
if (true) return ;
 if (true) break;

case 4:
this.state = 5;
// Runs before catchState is set to 27, so a failure here is not routed to case 27.
parent._mycode._get_formula();
if (true) break;

case 5:
this.state = 28;
// From here until case 28, any exception sends the sub to case 27 through the catch block below.
this.catchState = 27;
this.state = 7;
if (true) break;

case 7:
this.state = 8;
this.catchState = 27;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// The 215 by 215 form is re-initialized on every print, and the layout is loaded into it fresh.
parent._mainform.Initialize(ba,"FRM1",(double) (215),(double) (215));
parent._mainform.getRootPane().LoadLayout(ba,"L_EPrint");
anywheresoftware.b4a.keywords.Common.LogImpl("141025551","Print External...",0);
parent._mycode._getactiveformula_materials();
parent._lblmaterialname.setText(parent._mycode._currentmaterial.materialName);
parent._lbloperator.setText("Operator:"+parent._mycode._currentmaterial.operatorName);
// Stamps the current date and time, in the yyyy-MM-dd and HH:mm:ss formats set above, plus the
// stored shift (A when bpr.dat has none) into the shared material record.
parent._mycode._currentmaterial.Date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent._mycode._currentmaterial.time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent._mycode._currentmaterial.shift = parent._mycode._readsetting("bpr.dat","shift","A");
parent._lblshoftdate.setText(" Date:"+parent._mycode._currentmaterial.Date1);
parent._lbltime.setText(" Time:"+parent._mycode._currentmaterial.time1);
parent._lbllotnumber.setText("Number: "+parent._mycode._currentmaterial.code+" Packages");
_weighttext = "";
anywheresoftware.b4a.keywords.Common.LogImpl("141025569",BA.ObjectToString(_negative),0);
if (true) break;

case 8:
this.state = 25;
// A negative print shows the material target on _lblweightn; otherwise main's selected weight goes
// on _lblweight. Each branch hides the other label, so only one weight appears in the snapshot.
if (_negative) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 16;
// above the scale level the weight is shown in kilograms
if (parent._mycode._currentmaterial.target>parent._main._scallevel) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
// Example: target 2500 with scale level 1000 gives 2500/1000 = 2.5, formatted with at least 1
// integer digit, exactly 3 decimals and no grouping as "2.500 Kg".
_weighttext = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._mycode._currentmaterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 15:
this.state = 16;
_weighttext = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._mycode._currentmaterial.target,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 16:
this.state = 25;
parent._lblweightn.setText(" Weight:"+_weighttext);
parent._lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lblweight.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
// Same threshold as the negative branch; a weight equal to the scale level stays in grams.
if (parent._main._selectedweight>parent._main._scallevel) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_weighttext = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._main._selectedweight/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 23:
this.state = 24;
_weighttext = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._main._selectedweight,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 24:
this.state = 25;
parent._lblweight.setText(" Weight:"+_weighttext);
parent._lblweight.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 25:
this.state = 28;
// The 200 ms pause hands control back so the new texts can be laid out before the snapshot; the
// runtime resumes at case 29.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
this.state = 29;
return;
case 29:
this.state = 28;
_filename = "label.png";
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// label.png in the RMAC data folder is overwritten on each print, since append is False.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename,anywheresoftware.b4a.keywords.Common.False);
parent._mainform.getRootPane().Snapshot().WriteToStream((java.io.OutputStream)(_out.getObject()));
_out.Close();
_filename = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename);
anywheresoftware.b4a.keywords.Common.LogImpl("141025602",_filename,0);
// Printing uses the panel node, so the PNG is only a saved copy; a missing default printer is
// logged, not raised, and the sub still ends normally.
parent._printtodefaultprinter();
if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
// Reached for any failure from case 7 onward, including the file write. catchState was reset just
// before, so a failure inside this handler is thrown instead of looping back here.
anywheresoftware.b4a.keywords.Common.LogImpl("141025607",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
// The form is closed only on failure; the success path never calls Close.
parent._mainform.Close();
 if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
if (true) break;
}
}
    catch (Exception e) {
// With no handler active, the exception leaves resume; otherwise it is saved as LastException and
// the loop continues at the handler state.
if (this.catchState == 0)
    throw e;
this.state = this.catchState;
ba.setLastException(e);
    }
}

}
}
}
