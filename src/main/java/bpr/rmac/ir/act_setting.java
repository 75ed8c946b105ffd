/*
 * Runs a password-gated settings form. _show builds the window, fills its fields from the bpr.dat
 * settings store, and blocks on ShowAndWait. The handlers below save values back through
 * _mycode._writesetting and start external programs through Shell. Every field is static and
 * shared with other modules, so _process_globals must create the control wrappers before _show
 * runs. Handlers that pause are written as ResumableSub state machines: each resume runs cases
 * until a Sleep stores the next state and returns, and a later resume continues from that state.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class act_setting {
public static act_setting mostCurrent = new act_setting();
public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setting", null);
static {
// Registers this class's handler methods with ba. The SHELL and CREATE events are raised here only
// when ba is a shell BA.
ba.loadHtSubs(act_setting.class);
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_setting", ba);
}
}
public static Class<?> getObject() {
return act_setting.class;
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4j.objects.JFX jfx = null;
public static anywheresoftware.b4j.objects.Form mainForm = null;
/**
 * These control fields are created in _process_globals and stay null until it runs.
 */
public static bpr.rmac.ir.b4xfloattextfield _txtssid = null;
public static bpr.rmac.ir.b4xfloattextfield _txtpw = null;
public static bpr.rmac.ir.b4xcombobox _cmbserial = null;
public static anywheresoftware.b4j.serial.Serial serialPort = null;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _panepasword = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtpassword = null;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _mainpane = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtdevicename = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnsavedevicename = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtperfix1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtperfix2 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnsaveperfix = null;
/**
 * None of the module references from here down are assigned anywhere in this class.
 */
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
public static bpr.rmac.ir.bixolon _bixolon = null;
public static bpr.rmac.ir.dbutils _dbutils = null;
public static bpr.rmac.ir.externalprinter _externalprinter = null;
public static bpr.rmac.ir.formutils _formutils = null;
public static bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;
public static bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;
public static bpr.rmac.ir.numkey_mdl _numkey_mdl = null;
public static bpr.rmac.ir.showmenu _showmenu = null;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs runLnkStart.bat from the app directory through cmd /c. Because the Shell's event name is
 * js, its result is reported to _js_processcompleted.
 */
public static String  _ap_start() throws Exception{
anywheresoftware.b4j.objects.Shell _js = null;
_js = new anywheresoftware.b4j.objects.Shell();
_js.InitializeDoNotHandleQuotes("js","cmd",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("/c"),(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirApp(),"runLnkStart.bat"))}));
// A timeout of -1 means no time limit. Run returns at once, and completion arrives later as an
// event.
_js.Run(ba,(long) (-1));
_main._setbazer((int) (1000));
_main._resetprogress();
return "";
}
/**
 * Follows the same sequence as _ap_start, but runs runLnkStop.bat.
 */
public static String  _ap_stop() throws Exception{
anywheresoftware.b4j.objects.Shell _js = null;
_js = new anywheresoftware.b4j.objects.Shell();
_js.InitializeDoNotHandleQuotes("js","cmd",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("/c"),(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirApp(),"runLnkStop.bat"))}));
_js.Run(ba,(long) (-1));
_main._setbazer((int) (1000));
_main._resetprogress();
return "";
}
public static void  _btnclearreports_click() throws Exception{
// The null parent is never dereferenced, because every member read through parent is static.
ResumableSub_BtnClearReports_Click rsub = new ResumableSub_BtnClearReports_Click(null);
rsub.resume(ba, null);
}
public static class ResumableSub_BtnClearReports_Click extends BA.ResumableSub {
public ResumableSub_BtnClearReports_Click(bpr.rmac.ir.act_setting parent) {
this.parent = parent;
}
bpr.rmac.ir.act_setting parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the case for the current state. if (true) break leaves the switch so the loop
    // picks up the new state, while a return after Sleep suspends until the framework calls resume
    // again.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
// Blocks on a confirmation dialog. Any answer other than the positive button goes to state 4 and
// ends without deleting anything.
int _res = anywheresoftware.b4j.objects.JFX.Msgbox2(parent.mainForm,"آیا برای ریست بچ و اطلاعات مطمئن هستید؟","SampleTech","بله","","خیر",anywheresoftware.b4j.objects.JFX.MSGBOX_CONFIRMATION);
if (_res==anywheresoftware.b4j.objects.JFX.DialogResponse.POSITIVE) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
// Deletes every row of tbl_report, then waits one second before resetting the counter.
parent._main._database.ExecNonQuery("delete from tbl_report");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 5;
return;
case 4:
this.state = -1;
if (true) break;

case 5:
this.state = 4;
// Resets BachCount to 1. The device-name button then shows Saved... for one second before
// _main._updateui is called.
parent._mycode._writesetting("bpr.dat","BachCount",BA.NumberToString(1));
parent._btnsavedevicename.setText("Saved...");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 6;
return;
case 6:
this.state = 4;
parent._btnsavedevicename.setText("Save");
parent._main._updateui();
 if (true) break;
}
}
}
}
public static String  _btnexplorer_click() throws Exception{
anywheresoftware.b4j.objects.Shell _js = null;
_js = new anywheresoftware.b4j.objects.Shell();
// Opens Windows Explorer on a fixed folder. As with the other Shell launches here, the outcome
// goes to _js_processcompleted.
_js.InitializeDoNotHandleQuotes("js","explorer",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("c:\\RMAC")}));
_js.Run(ba,(long) (-1));
_main._setbazer((int) (1000));
return "";
}
public static String  _btnkeypad_click() throws Exception{
_mycode._runcommand();
_main._setbazer((int) (1000));
return "";
}
public static String  _btnregedit_click() throws Exception{
anywheresoftware.b4j.objects.Shell _js = null;
_js = new anywheresoftware.b4j.objects.Shell();
// Runs runBridge.bat through cmd /c, followed by the same _setbazer and _resetprogress calls as
// _ap_start.
_js.InitializeDoNotHandleQuotes("js","cmd",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("/c"),(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirApp(),"runBridge.bat"))}));
_js.Run(ba,(long) (-1));
_main._setbazer((int) (1000));
_main._resetprogress();
return "";
}
public static void  _btnsavedevicename_click() throws Exception{
ResumableSub_BtnSaveDeviceName_Click rsub = new ResumableSub_BtnSaveDeviceName_Click(null);
rsub.resume(ba, null);
}
public static class ResumableSub_BtnSaveDeviceName_Click extends BA.ResumableSub {
public ResumableSub_BtnSaveDeviceName_Click(bpr.rmac.ir.act_setting parent) {
this.parent = parent;
}
bpr.rmac.ir.act_setting parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = -1;
// Stores the field text as DeviceName. The button label reads Saved... until state 1 restores it a
// second later.
parent._mycode._writesetting("bpr.dat","DeviceName",parent._txtdevicename.getText());
parent._btnsavedevicename.setText("Saved...");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
parent._btnsavedevicename.setText("Save");
 if (true) break;
}
}
}
}
public static void  _btnsaveperfix_click() throws Exception{
ResumableSub_BtnSavePerfix_Click rsub = new ResumableSub_BtnSavePerfix_Click(null);
rsub.resume(ba, null);
}
public static class ResumableSub_BtnSavePerfix_Click extends BA.ResumableSub {
public ResumableSub_BtnSavePerfix_Click(bpr.rmac.ir.act_setting parent) {
this.parent = parent;
}
bpr.rmac.ir.act_setting parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = -1;
// Writes both prefixes to bpr.dat and also copies them into _main, so _main holds the new values
// without rereading the file.
parent._mycode._writesetting("bpr.dat","perfix1",parent._txtperfix1.getText());
parent._mycode._writesetting("bpr.dat","perfix2",parent._txtperfix2.getText());
parent._main._serialprefix1 = parent._txtperfix1.getText();
parent._main._serialprefix2 = parent._txtperfix2.getText();
parent._btnsaveperfix.setText("Saved...");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
parent._btnsaveperfix.setText("Save");
 if (true) break;
}
}
}
}
public static String  _btnsaveposserialname_click() throws Exception{
// with no serial port listed there is nothing to save
if (_cmbserial.getSelectedIndex()<0) {return "";};
// Stores the selected port's text as PrintSerial, then calls _main._appinitialize.
_mycode._writesetting("bpr.dat","PrintSerial",BA.ObjectToString(_cmbserial._combo.getItems().Get(_cmbserial.getSelectedIndex())));
_main._appinitialize();
return "";
}
public static String  _btnwificonnect_click() throws Exception{
// Requires a password of at least 6 characters and an SSID of at least 4. For example, SSID lab1
// with password abc12 is ignored, because 5 characters fail the first test. Nothing is shown when
// input is rejected.
if (_txtpw.getText().length()>5 && _txtssid.getText().length()>3) { 
_main._setbazer((int) (1000));
_mycode._writesetting("bpr.dat","ssid",_txtssid.getText());
_mycode._writesetting("bpr.dat","password",_txtpw.getText());
_connect2wifi(_txtssid.getText(),_txtpw.getText());
 };
return "";
}
// Escapes characters that would break the generated WLAN profile XML.
private static String _xmlescape(String _text) {
// & is replaced first so the ampersands that later replacements insert are not escaped again. For
// example, a<b&c becomes a&lt;b&amp;c. A null input is returned as null.
if (_text == null) return _text;
return _text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
}
public static void  _connect2wifi(String _ssid,String _pw) throws Exception{
// Starts three steps: write the profile file, add it with netsh one second later, then connect two
// seconds after that.
ResumableSub_Connect2Wifi rsub = new ResumableSub_Connect2Wifi(null,_ssid,_pw);
rsub.resume(ba, null);
}
public static class ResumableSub_Connect2Wifi extends BA.ResumableSub {
public ResumableSub_Connect2Wifi(bpr.rmac.ir.act_setting parent,String _ssid,String _pw) {
this.parent = parent;
this._ssid = _ssid;
this._pw = _pw;
}
bpr.rmac.ir.act_setting parent;
String _ssid;
String _pw;
anywheresoftware.b4j.objects.Shell _js2 = null;
String _path = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = -1;
// writes a WPA2-PSK WLAN profile for netsh
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirApp(),"wifi.xml","<?xml version=\"1.0\"?>\n"+"<WLANProfile xmlns=\"http://www.microsoft.com/networking/WLAN/profile/v1\">\n"+"    <name>mywifi</name>\n"+"    <SSIDConfig>\n"+"        <SSID>\n"+"            <name>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_xmlescape(_ssid)))+"</name>\n"+"        </SSID>\n"+"    </SSIDConfig>\n"+"    <connectionType>ESS</connectionType>\n"+"    <connectionMode>auto</connectionMode>\n"+"    <MSM>\n"+"        <security>\n"+"            <authEncryption>\n"+"                <authentication>WPA2PSK</authentication>\n"+"                <encryption>AES</encryption>\n"+"                <useOneX>False</useOneX>\n"+"            </authEncryption>\n"+"            <sharedKey>\n"+"                <keyType>passPhrase</keyType>\n"+"                <protected>False</protected>\n"+"                <keyMaterial>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_xmlescape(_pw)))+"</keyMaterial>\n"+"            </sharedKey>\n"+"        </security>\n"+"    </MSM>\n"+"    <MacRandomization xmlns=\"http://www.microsoft.com/networking/WLAN/profile/v3\">\n"+"        <enableRandomization>false</enableRandomization>\n"+"    </MacRandomization>\n"+"</WLANProfile>");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
_js2 = new anywheresoftware.b4j.objects.Shell();
_path = "filename=\"c:\\rmac\\wifi.xml\"";
// Imports the profile with netsh wlan add profile. Quote handling is turned off, so the filename
// argument carries its own quotes.
_js2.InitializeDoNotHandleQuotes("js","netsh",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("wlan"),(Object)("add"),(Object)("profile"),(Object)(_path)}));
_js2.Run(ba,(long) (-1));
parent._main._setbazer((int) (1000));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (2000));
this.state = 2;
return;
case 2:
this.state = -1;
_js2 = new anywheresoftware.b4j.objects.Shell();
_path = "filename=\"c:\\rmac\\wifi.xml\"";
// Connects by the fixed name mywifi, which must match the name element written into the profile
// XML.
_js2.InitializeDoNotHandleQuotes("js","netsh",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("wlan"),(Object)("connect"),(Object)("name=mywifi")}));
_js2.Run(ba,(long) (-1));
parent._main._setbazer((int) (1000));
 if (true) break;
}
}
}
}
/**
 * Raised as FRM1_FocusChanged because _show initializes the form with event name FRM1. Only
 * gaining focus is acted on.
 */
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
_formutils._setformactive(mainForm,anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
// Logs the success flag, stdout and stderr for every Shell started with event name js. The exit
// code is not logged.
anywheresoftware.b4a.keywords.Common.LogImpl("18847361","Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+","+anywheresoftware.b4a.keywords.Common.CRLF+"Out: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stdout))+anywheresoftware.b4a.keywords.Common.CRLF+"Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stderr))+"",0);
return "";
}
public static String  _lblback_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Closing the form lets the ShowAndWait call in _show return. _lblclose_mouseclicked below does
// the same.
mainForm.Close();
return "";
}
public static String  _lblclose_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
mainForm.Close();
return "";
}
public static void  _lblselect_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
ResumableSub_lblSelect_MouseClicked rsub = new ResumableSub_lblSelect_MouseClicked(null,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_lblSelect_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblSelect_MouseClicked(bpr.rmac.ir.act_setting parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
bpr.rmac.ir.act_setting parent;
anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;
int _i = 0;
int step1;
int limit1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 10;
// Compares the entered text with SettingPassword from bpr.dat, falling back to a built-in default
// when the key is missing. A match goes to state 3 and a mismatch to state 5.
if ((parent._txtpassword.getText()).equals(parent._mycode._readsetting("bpr.dat","SettingPassword","123123*$#"))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
parent._main._setbazer((int) (50));
// Swaps the password pane for the settings pane.
parent._panepasword.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._mainpane.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 5:
this.state = 6;
 if (true) break;

case 6:
//for
this.state = 9;
// A For loop from i = 1 to 5 with step 1, spread over states: 11 tests the bound, 8 is the body
// and 12 increments.
step1 = 1;
limit1 = (int) (5);
_i = (int) (1) ;
this.state = 11;
if (true) break;

case 8:
this.state = 12;
parent._main._setbazer((int) (50));
// Each iteration calls _setbazer with 50 and sleeps 100 ms. Five iterations therefore take about
// half a second before the field is cleared.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 13;
return;
case 13:
this.state = 12;
 if (true) break;

case 9:
this.state = 10;
// Reached only after the mismatch loop, so the rejected entry is wiped for the next attempt.
parent._txtpassword.setText("");
 if (true) break;

case 10:
this.state = -1;
if (true) break;

case 11:
this.state = 9;
// With step1 = 1 only the first test applies. Values i = 1 through 5 enter the body, and i = 6
// exits to state 9.
if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 8;
if (true) break;

case 12:
this.state = 11;
_i = ((int)(0 + _i + step1));
if (true) break;
}
}
}
}
public static String  _process_globals() throws Exception{
// Creates the form and the control wrappers that _show and the handlers use.
jfx = new anywheresoftware.b4j.objects.JFX();
mainForm = new anywheresoftware.b4j.objects.Form();
_txtssid = new bpr.rmac.ir.b4xfloattextfield();
_txtpw = new bpr.rmac.ir.b4xfloattextfield();
_cmbserial = new bpr.rmac.ir.b4xcombobox();
serialPort = new anywheresoftware.b4j.serial.Serial();
_panepasword = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_txtpassword = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_mainpane = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_txtdevicename = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_btnsavedevicename = new anywheresoftware.b4j.objects.ButtonWrapper();
_txtperfix1 = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txtperfix2 = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_btnsaveperfix = new anywheresoftware.b4j.objects.ButtonWrapper();
return "";
}
public static String  _show() throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
// Creates a 480 by 320 form with event name FRM1 and loads the L_Setting layout into its root
// pane.
mainForm.Initialize(ba,"FRM1",(double) (480),(double) (320));
mainForm.SetFormStyle("TRANSPARENT");
mainForm.getRootPane().LoadLayout(ba,"L_Setting");
_mainpane.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txtpassword.setText("");
// Lists the available ports. When there are none, the combo stays empty with no selection, which
// is why _btnsaveposserialname checks for a negative index.
serialPort.Initialize("");
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst = serialPort.ListPorts();
if (_lst.getSize()>0) { 
_cmbserial._combo.getItems().AddAll(_lst);
_cmbserial.setSelectedIndex((int) (0));
};
_txtdevicename.setText(_main._devicename);
// Each setting falls back to its given default when bpr.dat lacks the key.
_txtssid.setText(_mycode._readsetting("bpr.dat","ssid","sampletech"));
_txtpw.setText(_mycode._readsetting("bpr.dat","password","123123**"));
_txtperfix1.setText(_mycode._readsetting("bpr.dat","perfix1","wne"));
_txtperfix2.setText(_mycode._readsetting("bpr.dat","perfix2","wnf"));
// the settings stay hidden until the password is entered
_panepasword.setVisible(anywheresoftware.b4a.keywords.Common.True);
_mainpane.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Blocks until the form is closed by either label handler.
mainForm.ShowAndWait();
return "";
}
public static String  _txtdevicename_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Passes the current text through the shared _keyboard_mdl._selectednumber field and copies back
// whatever it holds after _show returns. The two prefix fields below use the same pattern.
_keyboard_mdl._selectednumber = _txtdevicename.getText();
_keyboard_mdl._show(0);
_txtdevicename.setText(_keyboard_mdl._selectednumber);
return "";
}
public static String  _txtpassword_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Takes the password from _keypassword_mdl._password after _show returns. The check itself happens
// in the lblSelect handler.
_keypassword_mdl._show();
_txtpassword.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtperfix1_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_keyboard_mdl._selectednumber = _txtperfix1.getText();
_keyboard_mdl._show(0);
_txtperfix1.setText(_keyboard_mdl._selectednumber);
return "";
}
public static String  _txtperfix2_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_keyboard_mdl._selectednumber = _txtperfix2.getText();
_keyboard_mdl._show(0);
_txtperfix2.setText(_keyboard_mdl._selectednumber);
return "";
}
}
