/*
 * Lets the user pick a date and time on a small form, then writes them as date and time commands
 * to setdate.bat and launches setdatelink.bat through cmd. _show builds a 480 by 320 form, seeds
 * the five static fields _year, _month, _selectedday, _hour and _minute from the current clock,
 * and blocks in ShowAndWait. Each plus or minus label click steps one field, wrapping at its
 * limits except for the year, and then calls _updatedisplay. _updatedisplay beeps and rebuilds the
 * on-screen label together with _datetext and _timetext. _btnselect_click writes those two strings
 * to the RMAC data directory and starts the shell, whose completion arrives in
 * _js_processcompleted. _process_globals must run before _show, since it creates the form and
 * labels that every other method uses.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.Shell;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_setdate {
public static act_setdate mostCurrent = new act_setdate();
public static BA ba;
static {
		// Creates the FxBA that dispatches this module's events and registers its subs; under a
		// ShellBA it also raises SHELL and then CREATE, passing the class name and this BA.
		ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setdate", null);
		ba.loadHtSubs(act_setdate.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
		  ba.raiseEvent2(null, true, "SHELL", false);
		  ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_setdate", ba);
		}
}

public static Class<?> getObject() {
    return act_setdate.class;
}
public static Common __c = null;
public static JFX jfx = null;
public static Form mainForm = null;
public static LabelWrapper _lblminplus = null;
public static LabelWrapper _lblhourplus = null;
public static LabelWrapper _lbldayplus = null;
public static LabelWrapper _lblmountplus = null;
public static LabelWrapper _lblyearplus = null;
public static LabelWrapper _lblyeardec = null;
public static LabelWrapper _lblmountdec = null;
public static LabelWrapper _lbldaydec = null;
public static LabelWrapper _lblhourdec = null;
public static LabelWrapper _lblmindec = null;
public static LabelWrapper _lblfulldate = null;
/**
 * Picked date and time parts, zero until _show seeds them from the clock. The click handlers keep
 * month in 1-12, day in 1-31, hour in 0-23 and minute in 0-59; the year has no bounds.
 */
public static int _year = 0;
public static int _month = 0;
public static int _selectedday = 0;
public static int _hour = 0;
public static int _minute = 0;
/**
 * Only _updatedisplay rebuilds these: month-day-year and hour:minute, each part padded to two
 * digits except the year. They are what _btnselect_click writes to the batch file.
 */
public static String _datetext = "";
public static String _timetext = "";
public static paper_static _paper_static = null;
public static pageorientation_static _pageorientation_static = null;
public static printer_static _printer_static = null;
public static printerjob_static _printerjob_static = null;
public static dateutils _dateutils = null;
public static cssutils _cssutils = null;
public static main _main = null;
public static mycode _mycode = null;
public static printermdl _printermdl = null;
public static act_bachnumber _act_bachnumber = null;
public static act_calibrationmode _act_calibrationmode = null;
public static act_materialsetting _act_materialsetting = null;
public static act_rebooting _act_rebooting = null;
public static act_selectshift _act_selectshift = null;
public static act_selformulla _act_selformulla = null;
public static act_seloperator _act_seloperator = null;
public static act_selscallevel _act_selscallevel = null;
public static act_setprinter _act_setprinter = null;
public static act_setting _act_setting = null;
public static bixolon _bixolon = null;
public static dbutils _dbutils = null;
public static externalprinter _externalprinter = null;
public static formutils _formutils = null;
public static keyboard_mdl _keyboard_mdl = null;
public static keypassword_mdl _keypassword_mdl = null;
public static numkey_mdl _numkey_mdl = null;
public static showmenu _showmenu = null;
public static xuiviewsutils _xuiviewsutils = null;

public static String  _btnselect_click() throws Exception{
File.OutputStreamWrapper _out = null;
String _sh = "";
main._setbazer((int) (50));
String _dt = "";
// _dt is the label text with slashes turned into dashes, then passed through
// mycode._tolatindigits; it feeds only the logs, while the batch file uses _datetext and
// _timetext.
_dt = _lblfulldate.getText().replace("/","-");
_dt = mycode._tolatindigits(_dt);
Common.LogImpl("17077893",""+_dt,0);
mycode._appendlog("LCD Manuel Set Date to "+_dt);
Common.LogImpl("17077895",""+_dt,0);
// Builds two lines, for example "date 03-07-Y" and then a tab and "time 09:05". Each ends in a
// newline, and a tab follows the last one.
_sh = "date "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_datetext))+"\n"
+"\t"+"time "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_timetext))+"\n"
+"\t";
_out = new File.OutputStreamWrapper();
// Append is False, so an earlier setdate.bat is overwritten rather than extended.
_out = Common.File.OpenOutput(Common.File.DirData("RMAC"),"setdate.bat",anywheresoftware.b4a.keywords.Common.False);
// The length is counted in characters, which matches the UTF-8 byte count because every character
// written is ASCII: digits, letters, dash, colon, tab and newline.
_out.WriteBytes(_sh.getBytes("UTF8"),(int) (0),_sh.length());
_out.Close();
Common.LogImpl("17077904",BA.ObjectToString(Common.File.Exists(Common.File.DirData("RMAC"),"setdate.bat")),0);
Shell _sh1 = new Shell();
// The event prefix "js" routes completion to _js_processcompleted. The command is cmd /c with the
// path of setdatelink.bat in the same directory, not the setdate.bat written above.
_sh1.InitializeDoNotHandleQuotes("js","cmd",Common.ArrayToList(new Object[]{(Object)("/c"),(Object)(Common.File.Combine(Common.File.DirData("RMAC"),"setdatelink.bat"))}));
_sh1.setWorkingDirectory(Common.File.DirData("RMAC"));
Common.LogImpl("17077909",""+_datetext+"",0);
Common.LogImpl("17077910",""+_timetext+"",0);
// A timeout of -1 lets the process run without a time limit; Run returns at once and the result
// arrives later as an event.
_sh1.Run(ba,-1L);
return "";
}
/**
 * Bound through the event name FRM1 that _show gives the form.
 */
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
// On gaining focus the form title is cleared and the form is brought to the front; losing focus
// does nothing.
if (_hasfocus==anywheresoftware.b4a.keywords.Common.True) { 
formutils._applyformstyle(mainForm,"");
 formutils._setformactive(mainForm,anywheresoftware.b4a.keywords.Common.True);}
else { 
 };
return "";
}
/**
 * Raised through the "js" shell when the cmd process ends.
 */
public static String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
Common.LogImpl("17143425",BA.ObjectToString(_success),0);
Common.LogImpl("17143426",""+_stdout+"",0);
Common.LogImpl("17143427",""+_stderr+"",0);
// Beeps only after a successful run; a failed run returns at once, having only logged its
// output.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
main._setbazer((int) (1500));}
 else { 
 };
return "";
}
/**
 * Closing the form ends the ShowAndWait call in _show.
 */
public static String  _lblback_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
main._setbazer((int) (50));
mainForm.Close();
return "";
}
/**
 * The day steps within 1 to 31 without regard to month or year, so decrementing from 1 gives 31.
 */
public static String  _lbldaydec_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_selectedday>1) { 
_selectedday = (int) (_selectedday-1);
}else {
_selectedday = 31;
};
_updatedisplay();
return "";
}
/**
 * Incrementing from 31 gives 1.
 */
public static String  _lbldayplus_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_selectedday<31) { 
_selectedday = (int) (_selectedday+1);
}else {
_selectedday = 1;
};
_updatedisplay();
return "";
}
/**
 * The hour wraps within 0 to 23, so 0 minus one gives 23.
 */
public static String  _lblhourdec_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_hour>0) { 
_hour = (int) (_hour-1);
}else {
_hour = 23;
};
_updatedisplay();
return "";
}
public static String  _lblhourplus_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_hour<23) { 
_hour = (int) (_hour+1);
}else {
_hour = (int) (0);
};
_updatedisplay();
return "";
}
/**
 * The minute wraps within 0 to 59, so 0 minus one gives 59.
 */
public static String  _lblmindec_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_minute>0) { 
_minute = (int) (_minute-1);
}else {
_minute = (int) (59);
};
_updatedisplay();
return "";
}
public static String  _lblminplus_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_minute<59) { 
_minute = (int) (_minute+1);
}else {
_minute = (int) (0);
};
_updatedisplay();
return "";
}
/**
 * The month wraps within 1 to 12, so 1 minus one gives 12.
 */
public static String  _lblmountdec_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_month>1) { 
_month = (int) (_month-1);
}else {
_month = (int) (12);
};
_updatedisplay();
return "";
}
public static String  _lblmountplus_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
if (_month<12) { 
_month = (int) (_month+1);
}else {
_month = (int) (1);
};
_updatedisplay();
return "";
}
/**
 * The year only moves by one, with no limit and no wrap.
 */
public static String  _lblyeardec_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
_year = (int) (_year-1);
_updatedisplay();
return "";
}
public static String  _lblyearplus_mouseclicked(NodeWrapper.MouseEventWrapper _button) throws Exception{
_year = (int) (_year+1);
_updatedisplay();
return "";
}
/**
 * Only logs the click and changes no state.
 */
public static String  _mainform_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
Common.LogImpl("17012353","MainForm_MouseClicked",0);
return "";
}
/**
 * Creates the JFX helper, the form and the label wrappers, and resets every picked part and text
 * to zero or empty; this must happen before _show and the handlers touch them.
 */
public static String  _process_globals() throws Exception{
jfx = new JFX();
mainForm = new Form();
_lblminplus = new LabelWrapper();
_lblhourplus = new LabelWrapper();
_lbldayplus = new LabelWrapper();
_lblmountplus = new LabelWrapper();
_lblyearplus = new LabelWrapper();
_lblyeardec = new LabelWrapper();
_lblmountdec = new LabelWrapper();
_lbldaydec = new LabelWrapper();
_lblhourdec = new LabelWrapper();
_lblmindec = new LabelWrapper();
_lblfulldate = new LabelWrapper();
_year = 0;
_month = 0;
_selectedday = 0;
_hour = 0;
_minute = 0;
_datetext = "";
_timetext = "";
return "";
}
/**
 * Called after every change: it beeps briefly, then rebuilds all three strings from the fields.
 * NumberFormat with 2 and 0 pads to two digits with no fraction, so year Y, month 3, day 7, hour 9
 * and minute 5 give "Y/03/07 09:05", "03-07-Y" and "09:05".
 */
public static String  _updatedisplay() throws Exception{
main._setbazer((int) (50));
_lblfulldate.setText(""+Common.SmartStringFormatter("",(Object)(_year))+"/"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_month,(int) (2),(int) (0))))+"/"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_selectedday,(int) (2),(int) (0))))+" "+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_hour,(int) (2),(int) (0))))+":"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_minute,(int) (2),(int) (0))))+"");
_datetext = ""+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_month,(int) (2),(int) (0))))+"-"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_selectedday,(int) (2),(int) (0))))+"-"+Common.SmartStringFormatter("",(Object)(_year))+"";
_timetext = ""+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_hour,(int) (2),(int) (0))))+":"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_minute,(int) (2),(int) (0))))+"";
return "";
}

/**
 * Initializes the form with event name FRM1 at 480 by 320 and loads the L_SetDate layout. Each
 * part is read from a fresh DateTime.Now, and the call blocks until the form closes.
 */
public static String  _show() throws Exception{
mainForm.Initialize(ba,"FRM1",(double) (480),(double) (320));
mainForm.getRootPane().LoadLayout(ba,"L_SetDate");
Common.LogImpl("16815748","Set Date...",0);
_year = Common.DateTime.GetYear(Common.DateTime.getNow());
_month = Common.DateTime.GetMonth(Common.DateTime.getNow());
_selectedday = Common.DateTime.GetDayOfMonth(Common.DateTime.getNow());
_hour = Common.DateTime.GetHour(Common.DateTime.getNow());
_minute = Common.DateTime.GetMinute(Common.DateTime.getNow());
_updatedisplay();
mainForm.ShowAndWait();
return "";
}
}
