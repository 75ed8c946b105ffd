/*
 * Handles remote commands sent to the device over HTTP. `_handle` deserializes the request body
 * into a map through `_main._deserialize` and checks its `apikey` entry against the literal in the
 * code. If the key matches, it runs one of ten actions chosen by `query`; otherwise it writes an
 * error reply. Some actions write a text reply, and others change settings, exit the app or run
 * shell commands. The `setdate` action writes `setdate.bat`, then runs `setdatelink.bat` under the
 * event prefix `js`, so its result arrives later in `_js_processcompleted`.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class commands extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; it is loaded by reflection only when the first instance
     * initializes.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("bpr.rmac.ir", "bpr.rmac.ir.commands", this);
                if (htSubs == null) {
                    ba.loadHtSubs(this.getClass());
                    htSubs = ba.htSubs;
                }
            ba.htSubs = htSubs;
                
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", commands.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public b4j.example.paper_static _paper_static = null;
public b4j.example.pageorientation_static _pageorientation_static = null;
public b4j.example.printer_static _printer_static = null;
public b4j.example.printerjob_static _printerjob_static = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.cssutils _cssutils = null;
public bpr.rmac.ir.main _main = null;
public bpr.rmac.ir.mycode _mycode = null;
public bpr.rmac.ir.printermdl _printermdl = null;
public bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
public bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
public bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
public bpr.rmac.ir.act_rebooting _act_rebooting = null;
public bpr.rmac.ir.act_selectshift _act_selectshift = null;
public bpr.rmac.ir.act_selformulla _act_selformulla = null;
public bpr.rmac.ir.act_seloperator _act_seloperator = null;
public bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
public bpr.rmac.ir.act_setdate _act_setdate = null;
public bpr.rmac.ir.act_setprinter _act_setprinter = null;
public bpr.rmac.ir.act_setting _act_setting = null;
public bpr.rmac.ir.bixolon _bixolon = null;
public bpr.rmac.ir.dbutils _dbutils = null;
public bpr.rmac.ir.externalprinter _externalprinter = null;
public bpr.rmac.ir.formutils _formutils = null;
public bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;
public bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;
public bpr.rmac.ir.numkey_mdl _numkey_mdl = null;
public bpr.rmac.ir.showmenu _showmenu = null;
public bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
public String _class_globals() throws Exception{
return "";
}
/**
 * Always returns an empty string; any reply to the client is written through `_resp.Write` inside
 * the branches.
 */
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
String _str = "";
anywheresoftware.b4a.objects.collections.Map _mv = null;
String _date = "";
String[] _date_time = null;
String[] _date_info = null;
String _dateinfo = "";
String _time = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _osw = null;
anywheresoftware.b4j.objects.Shell _sh2 = null;
_str = "";
_mv = new anywheresoftware.b4a.objects.collections.Map();
// The deserialized body must be a `java.util.Map`, otherwise the cast throws. The map created on
// the line above is discarded.
_mv = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_main._deserialize(_req.getInputStream())));
// The literal is compared first, so a missing `apikey` (which gives null) makes the comparison
// false and the client gets the error reply instead of an exception.
if (("YOUR_API_KEY").equals(_mv.Get((Object)("apikey")))) { 
// Maps `query` to the index of the matching name, from 0 to 9. An unknown or missing query matches
// no case, so nothing is written and the reply is empty.
switch (BA.switchObjectToInt(_mv.Get((Object)("query")),(Object)("restart"),(Object)("setformula"),(Object)("getformula"),(Object)("setshift"),(Object)("getshift"),(Object)("weight"),(Object)("exitapp"),(Object)("update"),(Object)("clearjobs"),(Object)("setdate"))) {
case 0: {
// If restart fails, only the exception message is logged and the handler still returns normally.
try { _mycode._startapp();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("136372490",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("136372494","set="+BA.ObjectToString(_mv.Get((Object)("formula"))),0);
_mycode._set_formula(BA.ObjectToString(_mv.Get((Object)("formula"))));
 break; }
case 2: {
_mycode._get_formula();
_resp.Write(_mycode._readsetting("bpr.dat","formula","1"));
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("136372502","set="+BA.ObjectToString(_mv.Get((Object)("shift"))),0);
_str = BA.ObjectToString(_mv.Get((Object)("shift")));
// The new shift is saved to `bpr.dat` and into the current material before `_main._loadshift`
// runs.
_mycode._writesetting("bpr.dat","shift",_str);
_mycode._currentmaterial.shift = _str;
_mycode._appendlog("Update shift :"+_str);
_main._loadshift();
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.LogImpl("136372511","get="+_mycode._readsetting("bpr.dat","shift","A"),0);
// The setting is read twice, once for the log and once for the reply.
_resp.Write(_mycode._readsetting("bpr.dat","shift","A"));
 break; }
case 5: {
_resp.Write(_main._weighttext);
 break; }
case 6: {
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 7: {
anywheresoftware.b4a.keywords.Common.LogImpl("136372522","Update Application",0);
// The reply is written before the message loop stops and the app exits.
_resp.Write("Please reboot the Device to load new App.");
anywheresoftware.b4a.keywords.Common.StopMessageLoop(ba);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 8: {
_mycode._appendlog("Remote Clear Printer Jobs ");
_sh2 = new anywheresoftware.b4j.objects.Shell();
// Runs `cancel -a` for the selected printer; a timeout of -1 means the process may run without
// limit.
_sh2.Initialize("sh2","cancel",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"-a",_main._selectedprinter}));
_sh2.Run(ba,(long) (-1));
_main._setbazer((int) (500));
 break; }
case 9: {
_date = BA.ObjectToString(_mv.Get((Object)("date")));
_date = _date.replace("/","-");
_date = _mycode._tolatindigits(_date);
_date_time = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_date);
// For example, "2024/05/17 10:30:00" becomes "2024-05-17 10:30:00" and splits into the date parts
// ["2024","05","17"] and the time "10:30:00". Input with no space, or with fewer than three date
// parts, throws an index exception.
_date_info = anywheresoftware.b4a.keywords.Common.Regex.Split("-",_date_time[(int) (0)]);
// The normalized date is echoed back before validation, so the client gets it even if the check
// below rejects it.
_resp.Write(_date);
_mycode._appendlog("Remote Set Date to "+_date);
anywheresoftware.b4a.keywords.Common.LogImpl("136372542",_date,0);
// incoming date is year-month-day; the script expects month-day-year
_dateinfo = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_date_info[(int) (1)]))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_date_info[(int) (2)]))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_date_info[(int) (0)]))+"";
// With the example, `_dateinfo` is "05-17-2024" and `_time` is "10:30:00".
_time = _date_time[(int) (1)];
// only digits and separators may reach the batch script
if (!_dateinfo.matches("[\\p{Nd}\\-]*") || !_time.matches("[\\p{Nd}:.]*")) {
 // Rejected input ends this case with no file written and no command run. `\p{Nd}` accepts any
 // Unicode decimal digit, not only 0 to 9.
 break; }
// The script text becomes "date 05-17-2024", a newline and tab, "time 10:30:00", and a trailing
// newline and tab.
_date = "date "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dateinfo))+"\n\ttime "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_time))+"\n\t";
// write the date/time commands to setdate.bat, then run them through setdatelink.bat
_osw = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdate.bat",anywheresoftware.b4a.keywords.Common.False);
// With append set to False, `setdate.bat` is overwritten each time rather than extended.
_osw.WriteBytes(_date.getBytes("UTF8"),(int) (0),_date.length());
_osw.Close();
// Logs whether `setdate.bat` now exists.
anywheresoftware.b4a.keywords.Common.LogImpl("136372552",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdate.bat")),0);
_sh2 = new anywheresoftware.b4j.objects.Shell();
// The event prefix `js` sends the completion event to `_js_processcompleted`, and the working
// directory is the same RMAC data folder that holds both batch files.
_sh2.InitializeDoNotHandleQuotes("js","cmd",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"/c",anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdatelink.bat")}));
_sh2.setWorkingDirectory(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"));
anywheresoftware.b4a.keywords.Common.LogImpl("136372557",_dateinfo,0);
anywheresoftware.b4a.keywords.Common.LogImpl("136372558",_time,0);
// `Run` does not wait for the process, so `_setbazer(50)` is called before the script has
// finished.
_sh2.Run(ba,(long) (-1));
_main._setbazer((int) (50));
 break; }
}
;
 }else {
_resp.Write("Error : Api key is invalid.");
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Logs the shell outcome and output; only a successful run calls `_setbazer(1500)`. The exit code
 * is not checked, and failures are only logged.
 */
public String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("136438017",BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("136438018",_stdout,0);
anywheresoftware.b4a.keywords.Common.LogImpl("136438019",_stderr,0);
if (_success) { 
_main._setbazer((int) (1500));
 };
return "";
}
@Override
public java.lang.Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
