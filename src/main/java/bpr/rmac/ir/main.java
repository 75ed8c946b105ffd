/*
 * Runs a JavaFX weigh-station front end. start builds the form and raises appstart, which loads
 * the layout, reads settings from bpr.dat and launches the resumable AppInitialize chain. That
 * chain copies asset files, opens the SQLite database, starts the HTTP server on port 51044 and
 * binds a UDP socket on port 51142. Scale readings arrive as UDP packets in
 * _usocket_packetarrived, which parses both weights and picks one either by the manual radio
 * choice or by comparing the current material target with _scallevel. A 5-second SignalTimer
 * redraws the status through _show_weghit and then clears the per-scale signal flags, while tare
 * and print commands are serialized and sent back to whichever UDP peer spoke last. All state
 * lives in static fields that initializeProcessGlobals resets once, before the form exists.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JServlet;
import anywheresoftware.b4j.object.ServerWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MediaPlayerWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.serial.Serial;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import javafx.application.Application;
import javafx.scene.control.Button;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application {
    public static main mostCurrent = new main();
	/**
	 * Single BA context shared by every handler in this class; event names raised through it, and
	 * timer ticks, are routed to the matching lower-case methods registered by loadHtSubs.
	 */
	public static BA ba = new FxBA("", "bpr.rmac.ir.main", null);
	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static String _printserial = "";
	public static String _serial1 = "";
	public static String _serial2 = "";
	public static String _devicename = "";
	public static String _selectedprinter = "";
	public static anywheresoftware.b4j.objects.JFX _jfx = null;
	public static anywheresoftware.b4j.objects.Form _mainform = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane1 = null;
	public static anywheresoftware.b4j.object.ServerWrapper _httpserver = null;
	public static anywheresoftware.b4j.objects.SQL _database = null;
	public static String _decodedtext = "";
	public static anywheresoftware.b4a.objects.collections.List _datalist = null;
	public static int _pendingcount = 0;
	public static String _weighttext = "";
	public static anywheresoftware.b4j.objects.LabelWrapper _lbllcd = null;
	public static int _percent = 0;
	/**
	 * Split point between the two scales: outside manual mode, a material whose target is below
	 * this value is weighed on scale 1, otherwise on scale 2. AppInitialize keeps it within 500 to
	 * 30000.
	 */
	public static int _scallevel = 0;
	/**
	 * Position in _menuitems shown by _lblmenu; the up and down buttons wrap it around both ends.
	 */
	public static int _menuindex = 0;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblmenu = null;
	public static anywheresoftware.b4a.objects.collections.List _menuitems = null;
	public static anywheresoftware.b4a.objects.collections.List _emptylist = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblactiveop_shift = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblf_material = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lbldatetime = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lbltarget = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblnextmaterial = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _f1n1 = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblvertion = null;
	public static anywheresoftware.b4j.serial.Serial _serialport = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _lbldwn = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblstatus = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblshift = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblbachno = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _lblup = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _autozeropan = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblenableautozero = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblcheckedautozero = null;
	public static anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper _progressbar1 = null;
	public static anywheresoftware.b4a.objects.Timer _progresstimer = null;
	public static String _bachnumbertext = "";
	public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udpsocket = null;
	public static b4rserializator _serializer = null;
	/**
	 * Address and port of the sender of the most recent UDP packet. Both are overwritten on every
	 * packet, so tare and print commands go to whichever peer sent last.
	 */
	public static String _udpremoteaddress = "";
	public static int _udpremoteport = 0;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblip = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlmenu = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblfaktorno = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _stabaler = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _stabaleg = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnscalenumber = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lbl_inputserial1 = null;
	/**
	 * Set when a packet carrying the matching prefix arrives, and cleared on each SignalTimer tick
	 * after the display has been refreshed.
	 */
	public static boolean _scale1signal = false;
	public static boolean _scale2signal = false;
	public static anywheresoftware.b4a.objects.Timer _signaltimer = null;
	public static String _serialprefix1 = "";
	public static String _serialprefix2 = "";
	/**
	 * Last weight parsed for each scale, taken as the number between the prefix and "kg"; each is
	 * kept until the next packet for that scale.
	 */
	public static double _weight1 = 0;
	public static double _weight2 = 0;
	/**
	 * Reading of the chosen scale. After each packet it holds that reading multiplied by 1000, and
	 * _show_weghit treats any non-zero value as a live reading.
	 */
	public static double _selectedweight = 0;
	public static anywheresoftware.b4j.objects.LabelWrapper _lbl_inputserial2 = null;
	/**
	 * Mirrors the auto-zero toggle panel; flipped only by _autozeropan_mouseclicked and cleared at
	 * start.
	 */
	public static boolean _autozeroon = false;
	public static anywheresoftware.b4j.objects.CheckboxWrapper _chkboxmanuel = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlmanualprint = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbscale1 = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbscale2 = null;
	public static b4j.example.paper_static _paper_static = null;
	public static b4j.example.pageorientation_static _pageorientation_static = null;
	public static b4j.example.printer_static _printer_static = null;
	public static b4j.example.printerjob_static _printerjob_static = null;
	public static b4j.example.dateutils _dateutils = null;
	public static b4j.example.cssutils _cssutils = null;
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
	public static act_setdate _act_setdate = null;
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
	/**
	 * Guards initializeProcessGlobals so the globals of every module are reset only on the first
	 * call.
	 */
	private static boolean processGlobalsRun;
	/**
	 * Key cache for decodeString: the first two entries are built on first use and reused, while
	 * the third is rebuilt from the seed on every call.
	 */
	private static byte[][] xorKeys;

    static {
        // Registers this class's handler methods with ba. When the BA class name ends in ShellBA,
        // it also raises SHELL and then CREATE with the class name and ba.
        ba.loadHtSubs(main.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.main", ba);
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Hands control to the JavaFX launcher, which constructs an instance and calls start on the FX
     * thread.
     */
    public static void main(String[] args) {
        launch(args);
    }
    @Override
    public void start(Stage stage) {
        try {
            // Set before any window is built, so text is rendered without LCD subpixel smoothing.
            System.setProperty("prism.lcdtext", "false");
            FxBA.application = this;
            // Scales layout units by the primary screen's DPI; it must precede loading any layout.
            Common.setDensity(Screen.getPrimary().getDpi());
            Common.LogDebug("Program started.");
            // Must run before the Form is built, since it creates the wrapper objects that Layout1
            // and the handlers fill and use.
            initializeProcessGlobals();
            Form f = new Form();
			f.initWithStage(ba, stage, 900,600);
			// Raises appstart with the new 900 by 600 form and the raw command-line arguments; the
			// event is dispatched to _appstart.
			ba.raiseEvent(null, "appstart", f, (String[])getParameters().getRaw().toArray(new String[0]));
        } catch (Throwable e) {
            // Any failure during startup prints the stack trace and ends the process with status
            // 1.
            BA.printException(e, true);
            System.exit(1);
        }
    }

/**
 * Starts the startup chain. It runs synchronously up to its first Sleep, after which the caller
 * continues and the rest resumes later from the message loop.
 */
public static void _appinitialize() throws Exception{
new ResumableSub_AppInitialize(null).resume(ba, null);
}
/**
 * Each case is one step and state names the next one. A Sleep returns from resume and the runtime
 * calls resume again after the delay; state -1 ends the chain.
 */
public static class ResumableSub_AppInitialize extends BA.ResumableSub {
public ResumableSub_AppInitialize(main parent) {
this.parent = parent;
}
main parent;
anywheresoftware.b4a.objects.collections.Map _feild = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._mycode._appendlog("Start App");
// The red stability button is tagged true before any reading arrives; _show_weghit tags it again
// whenever a non-zero weight is shown.
parent._stabaler.setTag(anywheresoftware.b4a.keywords.Common.True);
File.Delete(File.getDirApp(),"");
File.Delete(File.getDirApp(),"newupdate.jar");
// Reads the split level from the setting,dat file, defaulting to "500" when the key is missing.
// Parsing as double and casting to int drops any fraction, so "750.9" becomes 750.
parent._scallevel = (int) (Double.parseDouble(parent._mycode._readsetting("setting,dat","SelScalLevel",BA.NumberToString(500))));
 if (true) break;

case 1:
this.state = 4;
// Out-of-range levels fall back to 500: a stored 40000 or 100 both become 500, while 500 and 30000
// themselves are kept.
if (parent._scallevel<500 || parent._scallevel>30000) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._scallevel = (int) (500);
 if (true) break;

case 4:
this.state = 5;
// The copied AP_start.bat is overwritten right below, with a script that uses _devicename as the
// network name.
File.Copy(File.getDirAssets(),"AP_start.bat",File.getDirApp(),"AP_start.bat");
// Writes a batch script that sets up and starts the Windows hosted Wi-Fi network
File.WriteString(File.getDirApp(),"AP_start.bat","ping 127.0.0.1 -n 6 > nul\nnetsh wlan set hostednetwork mode=allow ssid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._devicename))+" key=HOTSPOT_KEY_PLACEHOLDER keyUsage=persistent\nping 127.0.0.1 -n 2 > nul\nnetsh wlan delete filter permission = block ssid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._devicename))+"  networktype = infrastructure\nping 127.0.0.1 -n 2 > nul\nNETSH WLAN start hostednetwork");
File.Copy(File.getDirAssets(),"AP_stop.bat",File.getDirApp(),"AP_stop.bat");
File.Copy(File.getDirAssets(),"runBridge.bat",File.getDirApp(),"runBridge.bat");
File.Copy(File.getDirAssets(),"b4j-bridge.jar",File.getDirApp(),"b4j-bridge.jar");
File.Copy(File.getDirAssets(),"runLnkStart.bat",File.getDirApp(),"runLnkStart.bat");
File.Copy(File.getDirAssets(),"runLnkStop.bat",File.getDirApp(),"runLnkStop.bat");
File.Copy(File.getDirAssets(),"AP_startShortcut.lnk",File.getDirApp(),"AP_startShortcut.lnk");
File.Copy(File.getDirAssets(),"AP_stopShortcut.lnk",File.getDirApp(),"AP_stopShortcut.lnk");
// The date-setting helpers go to the RMAC data folder rather than the app folder.
File.Copy(File.getDirAssets(),"setdate.bat",File.DirData("RMAC"),"setdate.bat");
File.Copy(File.getDirAssets(),"setdate.lnk",File.DirData("RMAC"),"setdate.lnk");
File.Copy(File.getDirAssets(),"setdatelink.bat",File.DirData("RMAC"),"setdatelink.bat");
parent._datalist.Initialize();
 if (true) break;

case 5:
this.state = 8;
// The database is copied from assets only when db.db is missing, so an existing database and its
// stored reports survive restarts.
if (File.Exists(File.getDirApp(),"db.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
File.Copy(File.getDirAssets(),"db.db",File.getDirApp(),"db.db");
 if (true) break;

case 8:
this.state = 9;
// Static pages are recopied into www on every start; the HTTP server serves that folder below.
File.MakeDir(File.getDirApp(),"www");
File.Copy(File.getDirAssets(),"index.html",File.getDirApp(),"/www/index.html");
File.Copy(File.getDirAssets(),"Batch.html",File.getDirApp(),"/www/Batch.html");
File.Copy(File.getDirAssets(),"FileUpload.html",File.getDirApp(),"/www/FileUpload.html");
File.Copy(File.getDirAssets(),"Update.html",File.getDirApp(),"/www/Update.html");
 if (true) break;

case 9:
this.state = 12;
// RunAppAgain.jar is deleted first and then copied fresh, so the relaunch helper used by
// _restartapp always matches the bundled asset.
if (File.Exists(File.getDirApp(),"RunAppAgain.jar")) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
File.Delete(File.getDirApp(),"RunAppAgain.jar");
 if (true) break;

case 12:
this.state = -1;
File.Copy(File.getDirAssets(),"RunAppAgain.jar",File.getDirApp(),"RunAppAgain.jar");
// Opens db.db in the app folder; the True argument allows the file to be created if absent.
parent._database.InitializeSQLite(File.getDirApp(),"db.db",anywheresoftware.b4a.keywords.Common.True);
// Column-name to type map for tbl_report. _createtable receives it together with id as the key
// field, and its return value is logged.
_feild = new anywheresoftware.b4a.objects.collections.Map();
_feild.Initialize();
_feild.Put((Object)("id"),(Object)(parent._dbutils._db_integer));
_feild.Put((Object)("row"),(Object)(parent._dbutils._db_integer));
_feild.Put((Object)("materialName"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("materialcode"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("weight"),(Object)(parent._dbutils._db_integer));
_feild.Put((Object)("target"),(Object)(parent._dbutils._db_integer));
_feild.Put((Object)("operaor"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("shiftdate"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("time1"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("formulaid"),(Object)(parent._dbutils._db_integer));
_feild.Put((Object)("shift"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("wt"),(Object)(parent._dbutils._db_text));
_feild.Put((Object)("bachnumber"),(Object)(parent._dbutils._db_text));
anywheresoftware.b4a.keywords.Common.LogImpl("",parent._dbutils._createtable(parent._database,"tbl_report",_feild,"id"),0);
// The server listens on 51044, serves www as static files and writes request logs under logs. Each
// AddHandler maps a path to a handler class by name, with True marking that handler
// single-threaded.
parent._httpserver.Initialize(ba,"");
parent._httpserver.setPort((int) (51044));
parent._httpserver.setStaticFilesFolder(File.Combine(File.getDirApp(),"www"));
parent._httpserver.setLogsFileFolder(File.Combine(File.getDirApp(),"logs"));
parent._httpserver.AddHandler("/GetBackup","GetBackup",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/FileUpload","FileUpload",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/login","login",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/AddMaterial","AddMaterial",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/AddFormulaItem","AddFormulaItem",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/Report","Report",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/SqlQuery","SqlQuery",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/SqlNonQuery","SqlNonQuery",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/ping","Ping",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/lcd","lcd",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/Commands","Commands",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/savebach","savebach",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/UpdateDevice","UpdateDevice",anywheresoftware.b4a.keywords.Common.True);
parent._httpserver.AddHandler("/exitapp","exitapp",anywheresoftware.b4a.keywords.Common.True);
// All handlers are registered before Start, so every path is available from the first request.
parent._httpserver.Start();
parent._printermdl._openport();
// Prefixes that mark each scale's packets; _usocket_packetarrived searches every datagram for both
// of them.
parent._serialprefix1 = parent._mycode._readsetting("bpr.dat","perfix1","");
parent._serialprefix2 = parent._mycode._readsetting("bpr.dat","perfix2","");
// The serializer must be ready before the socket starts receiving, since tare and print replies
// are built with it.
parent._serializer._initialize(ba);
anywheresoftware.b4a.keywords.Common.LogImpl("","usocket.Initialized 51142",0);
// Binds UDP port 51142 with an 8192-byte buffer; each incoming datagram raises
// usocket_PacketArrived.
parent._udpsocket.Initialize(ba,"usocket",(int) (51142),(int) (8192));
parent._mycode._getactiveoprator();
// Waits a second before reading the local IP, and another second after that before _startapp runs.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 13;
return;
case 13:
this.state = -1;
_showlocalip();
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 14;
return;
case 14:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("","Monitoring Pin2 state",0);
parent._mycode._startapp();
if (true) break;

            }
        }
    }
}
/**
 * LoadLayout binds the designer views to the view fields, so it must come before any of them is
 * touched. _appinitialize runs synchronously through server and socket setup and returns at its
 * first Sleep; the menu, date format and timers below are then set before the IP step resumes.
 */
public static String  _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
_mainform = _form1;
_mainform.getRootPane().LoadLayout(ba,"Layout1");
_mainform.Show();
_mainform.setTitle("weighstation.example");
_findprinterport();
_selectedprinter = _mycode._readsetting("bpr.dat","selectedPrinter","");
_appinitialize();
_menuitems.Initialize();
// Fifteen entries, indices 0 to 14, that _lblup_click and _lbldwn_click step through.
_menuitems = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"print Last Report","Select Formulla","Select Operator","Select shift","Bach Number","Sel Scale Level","calibration Mode","Active HotSpot","Stop HotSpot","Set Date","SelectPrinter","Reset App","System Reset","System OFF","Developer Setting"});
// Sets the pattern DateTime.Date uses for the date labels.
DateTime.setDateFormat("yyyy-MM-dd");
_lblvertion.setText(_mycode._readsetting("bpr.dat","DeviceName",_devicename));
// BachCount is read as text for the label and again parsed as a number. The report selector starts
// one below it: a stored 5 shows 5 on the batch label and selects report 4.
_lblbachno.setText(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1)));
_printermdl._bachcount = (int) (Double.parseDouble(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1))));
_lblfaktorno.setText(BA.NumberToString(_printermdl._bachcount-1));
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_autozeroon = anywheresoftware.b4a.keywords.Common.False;
// ProgressBartmr ticks every second but stays off until _resetprogress enables it; SignalTimer
// runs every 5 seconds from now on.
_progresstimer.Initialize(ba,"ProgressBartmr",(long) (1000));
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.False);
_signaltimer.Initialize(ba,"SignalTimer",(long) (5000));
_signaltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _astream_error() throws Exception{
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
return "";
}
public static String  _astream_terminated() throws Exception{
return "";
}
/**
 * The visibility of the checked label holds the toggle state. A click swaps the two labels and
 * copies the new state into _autozeroon.
 */
public static String  _autozeropan_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
if (_lblcheckedautozero.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_autozeroon = anywheresoftware.b4a.keywords.Common.True;
 }else {
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_autozeroon = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Hides the menu panel and beeps; _btnsmenu_click ends here after every action except "+" and "-".
 */
public static String  _btnhidemenu_click() throws Exception{
_pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_setbazer((int) (50));
return "";
}
public static String  _btnscalenumber_click() throws Exception{
_printermdl._initprinter();
return "";
}
/**
 * Dispatches on the caption of the button that raised the event. "+" and "-" step the report
 * number and return at once, leaving the menu open; every other caption, including one that
 * matches no case, ends by hiding the menu.
 */
public static String  _btnsmenu_click() throws Exception{
int _reportno = 0;
anywheresoftware.b4j.objects.ButtonWrapper _btn = null;
int _response = 0;
anywheresoftware.b4j.objects.Shell _sh = null;
_setbazer((int) (300));
_btn = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn.setObject((javafx.scene.control.Button)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
switch (BA.switchObjectToInt(_btn.getText(),"+","-","Select Formulla","Select Operator","Select shift","print Last Report","Sel Scale Level","calibration Mode","Set Date","SelectPrinter","Bach Number","System OFF","Reset App","System Reset","Active HotSpot","Developer Setting","Stop HotSpot")) {
case 0: {
// Steps up but not past the stored BachCount: with BachCount 5, a shown 4 becomes 5, and a shown 5
// stays 5.
_reportno = (int) (Double.parseDouble(_lblfaktorno.getText()));
_printermdl._bachcount = (int) (Double.parseDouble(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1))));
if (_reportno<_printermdl._bachcount) { 
_reportno = (int) (_reportno+1);};
_lblfaktorno.setText(BA.NumberToString(_reportno));
return ""; }
case 1: {
_reportno = (int) (Double.parseDouble(_lblfaktorno.getText()));
_printermdl._bachcount = (int) (Double.parseDouble(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1))));
// Steps down to a floor of 1: 2 becomes 1, and 1 stays 1.
if (_reportno>1) { 
_reportno = (int) (_reportno-1);};
_lblfaktorno.setText(BA.NumberToString(_reportno));
return ""; }
case 2: {
_act_selformulla._show();
 break; }
case 3: {
_act_seloperator._show();
 break; }
case 4: {
_act_selectshift._show();
 break; }
case 5: {
// Prints the report whose number the selector label currently shows.
_printermdl._printreport((int) (Double.parseDouble(_lblfaktorno.getText())));
 break; }
case 6: {
_act_selscallevel._show();
 break; }
case 7: {
_act_calibrationmode._show();
 break; }
case 8: {
_act_setdate._show();
 break; }
case 9: {
_act_setprinter._show();
 break; }
case 10: {
_act_bachnumber._show();
 break; }
case 11: {
// After confirmation, runs shutdown with no timeout and without waiting, then beeps and starts the
// progress countdown.
_response = _jfx.Msgbox2(_mainform,"Are you sure?","Turn off","Yes","","",_jfx.MSGBOX_CONFIRMATION);
if (_response==_jfx.DialogResponse.POSITIVE) { 
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.InitializeDoNotHandleQuotes("","shutdown",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{""}));
_sh.Run(ba,(long) (-1));
_setbazer((int) (1000));
_resetprogress();
 };
 break; }
case 12: {
_response = _jfx.Msgbox2(_mainform,"Are you sure?","Turn off","Yes","","",_jfx.MSGBOX_CONFIRMATION);
if (_response==_jfx.DialogResponse.POSITIVE) { 
// After confirmation, relaunches through RunAppAgain.jar, then beeps and starts the countdown.
_restartapp();
_setbazer((int) (1000));
_resetprogress();
 };
 break; }
case 13: {
_response = _jfx.Msgbox2(_mainform,"Are you sure?","reset","Yes","","",_jfx.MSGBOX_CONFIRMATION);
if (_response==_jfx.DialogResponse.POSITIVE) { 
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.InitializeDoNotHandleQuotes("","shutdown",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{""}));
_sh.Run(ba,(long) (-1));
_setbazer((int) (1000));
_resetprogress();
 };
 break; }
case 14: {
// Active HotSpot runs the hotspot start through act_setting only after confirmation; Stop HotSpot,
// case 16, runs without asking.
_response = _jfx.Msgbox2(_mainform,"Are you sure turn on Automatic an Start System?","reset","Yes","","",_jfx.MSGBOX_CONFIRMATION);
if (_response==_jfx.DialogResponse.POSITIVE) { 
_act_setting._ap_start();
 };
 break; }
case 15: {
_act_setting._show();
 break; }
case 16: {
_act_setting._ap_stop();
 break; }
}
;
_btnhidemenu_click();
return "";
}
/**
 * Sends a tare command, padded with blank fields to the six strings the print command also uses,
 * to the peer of the last received packet, then beeps.
 */
public static String  _btntare_click() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _up = null;
_up = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_up.Initialize(_serializer._serialize((Object[]) new String[]{"tare"," "," "," "," ",""}),_udpremoteaddress,_udpremoteport);
_udpsocket.Send(_up);
_setbazer((int) (1000));
return "";
}
public static String  _showlocalip() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss = null;
_ss = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_ss.Initialize(ba,(int) (0),"");
anywheresoftware.b4a.keywords.Common.LogImpl("",_ss.GetMyIP(),0);
if (_ss.GetMyIP().indexOf(":")>-1 || _ss.GetMyIP().length()>15) { 
_lblip.setText("Do not start WiFi");
_act_setting._ap_start();
_resetprogress();
 }else {
_lblip.setText(_ss.GetMyIP());
 };
// The probe socket is closed on both branches once the address has been read.
_ss.Close();
return "";
}
/**
 * The manual print panel is visible exactly while the manual checkbox is checked.
 */
public static String  _chkboxmanuel_checkedchange(boolean _newvalue) throws Exception{
if (_newvalue) { 
_pnlmanualprint.setVisible(anywheresoftware.b4a.keywords.Common.True);}
else {
_pnlmanualprint.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Launches java -jar with RunAppAgain.jar from the app folder and no timeout; AppInitialize
 * refreshes that jar on every start.
 */
public static String  _restartapp() throws Exception{
anywheresoftware.b4j.objects.Shell _sh = null;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("","java",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"-jar",File.Combine(File.getDirApp(),"RunAppAgain.jar")}));
_sh.Run(ba,(long) (-1));
return "";
}
/**
 * Lists the serial ports. Each port that passes the name check is opened with parameters 9600, 8,
 * 0, 1, recorded in _printserial and closed again, so when several match, the last one is kept.
 * The status label is cleared first and set only when a port matched.
 */
public static String  _findprinterport() throws Exception{
anywheresoftware.b4a.objects.collections.List _ports = null;
int _i = 0;
String _portname = "";
_serialport.Initialize("Serial1");
_ports = _serialport.ListPorts();
_lblstatus.setText("");
{
final int step6 = 1;
final int limit6 = (int) (_ports.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(_ports.Get(_i)),0);
_portname = "";
_portname = BA.ObjectToString(_ports.Get(_i));
if (_portname.indexOf("")>-1) { 
_serialport.Initialize("Serial");
_serialport.Open(_portname);
_serialport.SetParams(9600,8,0,1);
_printserial = _portname;
anywheresoftware.b4a.keywords.Common.LogImpl("",_portname,0);
_lblstatus.setText(">Tprinter>OK");
_serialport.Close();
 }
;
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("","tserial1="+_serial1,0);
anywheresoftware.b4a.keywords.Common.LogImpl("","tserial2="+_serial2,0);
anywheresoftware.b4a.keywords.Common.LogImpl("","PrintSerial="+_printserial,0);
return "";
}
/**
 * Logs a shell result and shows a message when stdout contains the hotspot stopped or started
 * text. The test is > 0, so a match at the very first character is not counted.
 */
public static String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+",\nOut: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stdout))+"\nError: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stderr))+"",0);
if (_stdout.indexOf("network stopped")>0) { 
_jfx.Msgbox(_mainform,"AP Stoped Success","WeighStation");
 };
if (_stdout.indexOf("network started")>0) { 
_jfx.Msgbox(_mainform,"AP Started Success","WeighStation");
 };
return "";
}
/**
 * Only a double click asks to exit; single clicks on the batch label do nothing.
 */
public static String  _lblbachno_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
int _ans = 0;
if (_event.getClickCount()==2) { 
_ans = _jfx.Msgbox2(_mainform,"Are you sure?","Exit App","Yes","","",_jfx.MSGBOX_CONFIRMATION);
if (_ans==_jfx.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
return "";
}
/**
 * Moves down the menu and wraps: from the last index, 14, it goes back to 0.
 */
public static String  _lbldwn_click() throws Exception{
_setbazer((int) (100));
if (_menuindex<_menuitems.getSize()-1) { 
_menuindex = (int) (_menuindex+1);
_lblmenu.setText(BA.ObjectToString(_menuitems.Get(_menuindex)));
 }else {
_menuindex = (int) (0);
_lblmenu.setText(BA.ObjectToString(_menuitems.Get(_menuindex)));
 };
return "";
}
/**
 * Opens the full menu panel; _btnhidemenu_click closes it again.
 */
public static String  _lblmenu_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
_setbazer((int) (50));
return "";
}
/**
 * Beeps, prints the next report, advances _idkalaof_list, reloads the active formula's materials,
 * and then hides the label for 500 ms. Hidden JavaFX nodes receive no mouse events, so clicks
 * during that window do not reach this handler.
 */
public static void  _lblnextmaterial_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
new ResumableSub_lblNextMaterial_MouseClicked(null,_eventdata).resume(ba, null);
}
public static class ResumableSub_lblNextMaterial_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblNextMaterial_MouseClicked(main parent,NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
main parent;
NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._setbazer((int) (50));
parent._printermdl._printnextreport();
parent._mycode._idkalaof_list = (int) (parent._mycode._idkalaof_list+1);
parent._mycode._getactiveformula_materials();
parent._lblnextmaterial.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 1;
return;
case 1:
this.state = -1;
parent._lblnextmaterial.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
    }
}
public static String  _lblsettingmaterial_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setbazer((int) (100));
anywheresoftware.b4a.keywords.Common.LogImpl("","lblSettingMaterial_MouseClicked",0);
_act_materialsetting._show();
return "";
}
/**
 * Moves up the menu and wraps: from index 0 it jumps to the last index, 14.
 */
public static String  _lblup_click() throws Exception{
_setbazer((int) (100));
if (_menuindex>0) { 
_menuindex = (int) (_menuindex-1);
_lblmenu.setText(BA.ObjectToString(_menuitems.Get(_menuindex)));
 }else {
_menuindex = (int) (_menuitems.getSize()-1);
_lblmenu.setText(BA.ObjectToString(_menuitems.Get(_menuindex)));
 };
return "";
}
/**
 * Closing the main window ends the whole application, including the HTTP server and the UDP
 * socket.
 */
public static String  _mainform_closed() throws Exception{
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Each time the form gains focus it is restyled, maximized and centered again.
 */
public static String  _mainform_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
_formutils._applyformstyle(_mainform,"");
_formutils._setformmaximized(_mainform,anywheresoftware.b4a.keywords.Common.True);
_formutils._centerform(_mainform);
 };
return "";
}
/**
 * Joins every value of every request parameter into one string, each prefixed by a space, in the
 * key order of the parameter map. For example, a=1 and b=2,3 give " 1 2 3"; a key with no values
 * adds nothing.
 */
public static String  _getrequestparams(JServlet.ServletRequestWrapper _req) throws Exception{
anywheresoftware.b4a.objects.collections.Map _postparams = null;
StringBuilderWrapper _sb = null;
BA.IterableList _keys = null;
int _i = 0;
String[] _values = null;
_postparams = new anywheresoftware.b4a.objects.collections.Map();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_postparams = _req.getParameterMap();
_keys = _postparams.Keys();
_i = (int) (0);
while (_i<_keys.getSize()) {
_values = (String[])(_postparams.Get(BA.ObjectToString(_keys.Get(_i))));
for (String _value : _values) {
_sb.Append(" ").Append(_value);
 }
_sb.Append("");
_i = (int) (_i+1);
 }
;
return _sb.ToString();
}
/**
 * Runs each module's _process_globals once: library modules first, then this class, then the app
 * modules. Any checked exception is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            paper_static._process_globals();
            pageorientation_static._process_globals();
            printer_static._process_globals();
            printerjob_static._process_globals();
            dateutils._process_globals();
            cssutils._process_globals();
            _process_globals();
            mycode._process_globals();
            printermdl._process_globals();
            act_bachnumber._process_globals();
            act_calibrationmode._process_globals();
            act_materialsetting._process_globals();
            act_rebooting._process_globals();
            act_selectshift._process_globals();
            act_selformulla._process_globals();
            act_seloperator._process_globals();
            act_selscallevel._process_globals();
            act_setdate._process_globals();
            act_setprinter._process_globals();
            act_setting._process_globals();
            bixolon._process_globals();
            dbutils._process_globals();
            externalprinter._process_globals();
            formutils._process_globals();
            keyboard_mdl._process_globals();
            keypassword_mdl._process_globals();
            numkey_mdl._process_globals();
            showmenu._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
// Decodes an embedded string by XOR-ing it with the package name, a fixed key and a seed-derived key
public static String decodeString(byte[] data, int seed) throws Exception {
// The seed is halved by integer division, so seeds 10 and 11 yield the same key; it is then offset
// by a constant and split big-endian into four bytes below.
int mixed = seed / 2 + 935984;
// The first two keys depend only on the package name and a fixed text, so they are built once and
// cached in xorKeys.
if (xorKeys == null) {
xorKeys = new byte[3][];
xorKeys[0] = BA.packageName.getBytes("UTF8");
xorKeys[1] = "".getBytes("UTF8");
}
xorKeys[2] = new byte[]{(byte) (mixed >>> 24), (byte) (mixed >>> 16), (byte) (mixed >>> 8), (byte) mixed};
try {
// Each key is XOR-ed over the data in turn and repeated cyclically, changing the passed array in
// place; applying the same three keys again restores the original bytes.
for (int k = 0; k < 3; k++) {
for (int j = 0; j < data.length; j++) {
data[j] ^= xorKeys[k][j % xorKeys[k].length];
}
}
} catch (Exception e) {
throw new RuntimeException(e);
}
return new String(data, "UTF8");
}
/**
 * Resets every global to its starting value and creates empty wrapper objects; the views receive
 * their real nodes only when Layout1 is loaded.
 */
public static String  _process_globals() throws Exception{
_printserial = "";
_serial1 = "";
_serial2 = "";
_devicename = decodeString(new byte[]{},477249);
_selectedprinter = "";
_jfx = new anywheresoftware.b4j.objects.JFX();
_mainform = new anywheresoftware.b4j.objects.Form();
_pane1 = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_httpserver = new anywheresoftware.b4j.object.ServerWrapper();
_database = new anywheresoftware.b4j.objects.SQL();
_decodedtext = decodeString(new byte[]{},111320);
_datalist = new anywheresoftware.b4a.objects.collections.List();
_pendingcount = 0;
_weighttext = "";
_lbllcd = new anywheresoftware.b4j.objects.LabelWrapper();
// _percent starts at 100 and is shown in the formula label; _scallevel starts at 1 until
// AppInitialize replaces it with the stored level.
_percent = (int) (100);
_scallevel = (int) (1);
_menuindex = 0;
_lblmenu = new anywheresoftware.b4j.objects.LabelWrapper();
_menuitems = new anywheresoftware.b4a.objects.collections.List();
_emptylist = new anywheresoftware.b4a.objects.collections.List();
_emptylist = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{});
_lblactiveop_shift = new anywheresoftware.b4j.objects.LabelWrapper();
_lblf_material = new anywheresoftware.b4j.objects.LabelWrapper();
_lbldatetime = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltarget = new anywheresoftware.b4j.objects.LabelWrapper();
_lblnextmaterial = new anywheresoftware.b4j.objects.LabelWrapper();
_f1n1 = new anywheresoftware.b4j.objects.LabelWrapper();
_lblvertion = new anywheresoftware.b4j.objects.LabelWrapper();
_serialport = new anywheresoftware.b4j.serial.Serial();
_lbldwn = new anywheresoftware.b4j.objects.ButtonWrapper();
_lblstatus = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshift = new anywheresoftware.b4j.objects.LabelWrapper();
_lblbachno = new anywheresoftware.b4j.objects.LabelWrapper();
_lblup = new anywheresoftware.b4j.objects.ButtonWrapper();
_autozeropan = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblenableautozero = new anywheresoftware.b4j.objects.LabelWrapper();
_lblcheckedautozero = new anywheresoftware.b4j.objects.LabelWrapper();
_progressbar1 = new anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper();
_progresstimer = new anywheresoftware.b4a.objects.Timer();
_bachnumbertext = "";
_udpsocket = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_serializer = new b4rserializator();
_udpremoteaddress = "";
_udpremoteport = 0;
_lblip = new anywheresoftware.b4j.objects.LabelWrapper();
_pnlmenu = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblfaktorno = new anywheresoftware.b4j.objects.LabelWrapper();
_stabaler = new anywheresoftware.b4j.objects.ButtonWrapper();
_stabaleg = new anywheresoftware.b4j.objects.ButtonWrapper();
_btnscalenumber = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_inputserial1 = new anywheresoftware.b4j.objects.LabelWrapper();
_scale1signal = false;
_scale2signal = false;
_signaltimer = new anywheresoftware.b4a.objects.Timer();
_serialprefix1 = "";
_serialprefix2 = "";
_weight1 = 0;
_weight2 = 0;
_selectedweight = 0;
_lbl_inputserial2 = new anywheresoftware.b4j.objects.LabelWrapper();
_autozeroon = false;
_chkboxmanuel = new anywheresoftware.b4j.objects.CheckboxWrapper();
_pnlmanualprint = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_rbscale1 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rbscale2 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
return "";
}
/**
 * Each one-second tick removes 0.05, so a bar reset to 1.0 empties after about 20 to 21 ticks.
 * Once it drops below 0, the timer stops, the bar hides, and the IP check runs again, which may
 * restart the countdown.
 */
public static String  _progressbartmr_tick() throws Exception{
_progressbar1.setProgress(_progressbar1.getProgress()-0.05);
if (_progressbar1.getProgress()<0) { 
_progresstimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.False);
_showlocalip();
 };
return "";
}
/**
 * Reads the whole stream into a byte array, then reads one serialized object at offset 0 through a
 * big-endian RandomAccessFile over those bytes; the stream must therefore hold the complete
 * object.
 */
public static Object  _deserialize(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
Object _o = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_out.InitializeToBytesArray((int) (0));
File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out.getObject()));
_raf.Initialize3(_out.ToBytesArray(),anywheresoftware.b4a.keywords.Common.False);
_o = _raf.ReadObject((long) (0));
_raf.Close();
return _o;
}
/**
 * Sends a print command as six serialized strings: the word print, the two numbers as text, and
 * the three text fields. The Sleep(0) yields once to the message loop before the packet is built
 * and sent.
 */
public static void  _send_udprint(int _clr,int _printtype,String _txt1,String _txt2,String _txt3) throws Exception{
new ResumableSub_send_UDPrint(null,_clr,_printtype,_txt1,_txt2,_txt3).resume(ba, null);
}
public static class ResumableSub_send_UDPrint extends BA.ResumableSub {
public ResumableSub_send_UDPrint(main parent,int _clr,int _printtype,String _txt1,String _txt2,String _txt3) {
this.parent = parent;
this._clr = _clr;
this._printtype = _printtype;
this._txt1 = _txt1;
this._txt2 = _txt2;
this._txt3 = _txt3;
}
main parent;
int _clr;
int _printtype;
String _txt1;
String _txt2;
String _txt3;
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _up = null;
String _s1 = "";
String _s2 = "";
String _s3 = "";
String _s4 = "";
String _s5 = "";
String _s6 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_up = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_s1 = "print";
_s2 = BA.NumberToString(_clr);
_s3 = BA.NumberToString(_printtype);
_s4 = _txt1;
_s5 = _txt2;
_s6 = _txt3;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
_up.Initialize(parent._serializer._serialize((Object[]) new String[]{_s1,_s2,_s3,_s4,_s5,_s6}),parent._udpremoteaddress,parent._udpremoteport);
parent._udpsocket.Send(_up);
if (true) break;

            }
        }
    }
}
/**
 * Plays beep.wav. _tmr is only logged and does not change the sound. The returned wrapper can be
 * waited on and completes with 0.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _setbazer(int _tmr) throws Exception{
ResumableSub_SetBazer rsub = new ResumableSub_SetBazer(null,_tmr);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SetBazer extends BA.ResumableSub {
public ResumableSub_SetBazer(main parent,int _tmr) {
this.parent = parent;
this._tmr = _tmr;
}
main parent;
int _tmr;
anywheresoftware.b4j.objects.MediaPlayerWrapper _mp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

            switch (state) {
                case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("","SetBazer",0);
if (true) break;

case 1:
this.state = 6;
// Sets catch state 5, so that any exception while the player is created or started jumps to the
// logging step; a missing or unplayable beep.wav then does not stop the caller.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
_mp = new anywheresoftware.b4j.objects.MediaPlayerWrapper();
_mp.Initialize(ba,"",File.GetUri(File.getDirAssets(),"beep.wav"));
_mp.Play();
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.NumberToString(_tmr),0);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,0);
return;

            }
        } 
        catch (Exception e) {
            // With no active catch state the exception propagates; otherwise the loop resumes at
            // the catch step, with the exception stored as LastException.
            if (catchState == 0) 
                throw e;
            state = catchState;
			ba.setLastException(e);
        }
    }

}
}
/**
 * Logs the process result. On success it waits 500 ms and then exits the application; on failure
 * it only logs.
 */
public static void  _sh3_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
new ResumableSub_sh3_ProcessCompleted(null,_success,_exitcode,_stdout,_stderr).resume(ba, null);
}
public static class ResumableSub_sh3_ProcessCompleted extends BA.ResumableSub {
public ResumableSub_sh3_ProcessCompleted(main parent,boolean _success,int _exitcode,String _stdout,String _stderr) {
this.parent = parent;
this._success = _success;
this._exitcode = _exitcode;
this._stdout = _stdout;
this._stderr = _stderr;
}
main parent;
boolean _success;
int _exitcode;
String _stdout;
String _stderr;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("",_stdout,0);
anywheresoftware.b4a.keywords.Common.LogImpl("",_stderr,0);
if (true) break;

case 1:
this.state = 4;
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 5;
return;
case 5:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Refreshes the screen from the latest readings. The scale tested for "No Signal" follows the same
 * choice as _usocket_packetarrived: the radio button in manual mode, otherwise scale 1 when the
 * material target is below _scallevel. Each scale label also gets one colour for no signal and
 * another for a live signal.
 */
public static String  _show_weghit() throws Exception{
if (_chkboxmanuel.getChecked()) { 
if (_rbscale1.getSelected()) { 
if (_scale1signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbllcd.setText("No Signal");};
 }else {
if (_scale2signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbllcd.setText("No Signal");};
 };
 }else {
if (_mycode._currentmaterial.target<_scallevel) { 
if (_scale1signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbllcd.setText("No Signal");};
 }else {
if (_scale2signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbllcd.setText("No Signal");};
 };
 };
if (_scale1signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbl_inputserial1.setText("Scale 1 No Signal");
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_inputserial1.getObject())).setColor(-46518);
 }else {
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_inputserial1.getObject())).setColor(-8331489);
 };
if (_scale2signal==anywheresoftware.b4a.keywords.Common.False) { 
_lbl_inputserial2.setText("Scale 2 No Signal");
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_inputserial2.getObject())).setColor(-46518);
 }else {
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_inputserial2.getObject())).setColor(-8331489);
 };
// While the calibration form is open, it mirrors the formatted weight text.
if (_act_calibrationmode._formopen) { 
_act_calibrationmode._lblweight.setText(_weighttext);};
_lblactiveop_shift.setText(_mycode._currentmaterial.operatorName);
_lblf_material.setText(_mycode._currentmaterial.materialName);
// Shows idf followed by the 1-based item number and the percent: with list index 2 and _percent
// 100, the text ends in "3 - 100%".
_f1n1.setText(""+_mycode._currentmaterial.idf+""+BA.NumberToString(_mycode._idkalaof_list+1)+" - "+BA.NumberToString(_percent)+"%");
_lbldatetime.setText(DateTime.Date(DateTime.getNow())+" - "+DateTime.Time(DateTime.getNow()));
// Any non-zero selected weight shows the red stability button and tags it true; zero shows the
// green one instead.
if (_selectedweight!=0) { 
_stabaleg.setVisible(anywheresoftware.b4a.keywords.Common.False);
_stabaler.setVisible(anywheresoftware.b4a.keywords.Common.True);
_stabaler.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
_stabaleg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_stabaler.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// While _appready is true it shows "Wait to Zero". Otherwise it shows the target divided by 1000
// with exactly three decimals and grouping, so 1250 shows 1.250 and 1250000 shows 1,250.000.
if (_mycode._appready) { 
_lbltarget.setText("Wait to Zero");
 }else {
_lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mycode._currentmaterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.True)+"");
 };
return "";
}
/**
 * Order matters: the display reads the flags before they are cleared, so packets arriving in the
 * following 5 seconds decide whether the next tick shows a signal.
 */
public static String  _signaltimer_tick() throws Exception{
_lbldatetime.setText(DateTime.Date(DateTime.getNow())+"  "+DateTime.Time(DateTime.getNow()));
_show_weghit();
_scale1signal = anywheresoftware.b4a.keywords.Common.False;
_scale2signal = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Starts the countdown from full; _progressbartmr_tick ends it and re-checks the IP.
 */
public static String  _resetprogress() throws Exception{
_progressbar1.setProgress(1.0);
_progresstimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Re-reads the stored BachCount after it changes, with the same label and selector rule as
 * _appstart.
 */
public static String  _loadbachcount() throws Exception{
_lblbachno.setText(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1)));
_printermdl._bachcount = (int) (Double.parseDouble(_mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1))));
_lblfaktorno.setText(BA.NumberToString(_printermdl._bachcount-1));
return "";
}
public static String  _loadshift() throws Exception{
_lblshift.setText(_mycode._readsetting("bpr.dat","shift",""));
return "";
}
/**
 * Reloads shift, operator and batch number from bpr.dat, and the current material, into the
 * labels. It then yields once with Sleep(0) before setting the batch label again and the target,
 * formatted as in _show_weghit.
 */
public static void  _updateui() throws Exception{
new ResumableSub_UpdateUI(null).resume(ba, null);
}
public static class ResumableSub_UpdateUI extends BA.ResumableSub {
public ResumableSub_UpdateUI(main parent) {
this.parent = parent;
}
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("","=============================================",0);
parent._lblshift.setText(parent._mycode._readsetting("bpr.dat","shift",""));
// Here the operator label gets the stored operator name; _show_weghit overwrites it on each tick
// with the current material's operator name.
parent._lblactiveop_shift.setText(parent._mycode._readsetting("bpr.dat","opratorname",""));
parent._bachnumbertext = parent._mycode._readsetting("bpr.dat","bachnumber",BA.NumberToString(1));
parent._lblbachno.setText(parent._bachnumbertext);
parent._lblf_material.setText(parent._mycode._currentmaterial.materialName);
parent._f1n1.setText(""+parent._mycode._currentmaterial.idf+""+BA.NumberToString(parent._mycode._idkalaof_list+1)+" - "+BA.NumberToString(parent._percent)+"%");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
parent._lblbachno.setText(parent._bachnumbertext);
parent._lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._mycode._currentmaterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.True)+"");
if (true) break;

            }
        }
    }
}
/**
 * Handles every datagram on the UDP socket. The sender becomes the reply target, the payload is
 * read as ASCII, texts containing Get go to the calibration form, and each scale prefix found sets
 * that scale's signal flag and weight.
 */
public static String  _usocket_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _rec = "";
int _pn = 0;
int _pe = 0;
_udpremoteaddress = _packet.getHostAddress();
_udpremoteport = _packet.getPort();
_rec = anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"ASCII");
if (_rec.indexOf("Get")>-1) { 
_act_calibrationmode._loadvaluesfromstring(_rec);
 };
if (_rec.indexOf(_serialprefix1)>-1) { 
// The raw text shown on the scale label is cut to its first 33 characters.
if (_rec.length()>33) { 
_lbl_inputserial1.setText(_rec.substring((int) (0),(int) (33)));
 }else {
_lbl_inputserial1.setText(_rec);
 };
_scale1signal = anywheresoftware.b4a.keywords.Common.True;
// The weight starts 3 characters after the prefix, whatever the prefix length, and ends at the
// first "kg" in the packet. With prefix ABC, "ABC 12.345kg" gives " 12.345", which parseDouble
// trims to 12.345. A packet with the prefix but no "kg" makes _pe -1, and substring throws.
_pn = (int) (_rec.indexOf(_serialprefix1)+3);
_pe = _rec.indexOf("kg");
_weight1 = (double)(Double.parseDouble(_rec.substring(_pn,_pe)));
 };
if (_rec.indexOf(_serialprefix2)>-1) { 
if (_rec.length()>33) { 
_lbl_inputserial2.setText(_rec.substring((int) (0),(int) (33)));
 }else {
_lbl_inputserial2.setText(_rec);
 };
_scale2signal = anywheresoftware.b4a.keywords.Common.True;
_pn = (int) (_rec.indexOf(_serialprefix2)+3);
_pe = _rec.indexOf("kg");
_weight2 = (double)(Double.parseDouble(_rec.substring(_pn,_pe)));
 };
// Chooses which reading to show. Manual mode follows the radio button; otherwise, with _scallevel
// 500, a target of 300 uses scale 1, and a target of 500 or more uses scale 2.
if (_chkboxmanuel.getChecked()) { 
if (_rbscale1.getSelected()) { 
_btnscalenumber.setText("Scale 1");
_selectedweight = _weight1;
 }else {
_btnscalenumber.setText("Scale 2");
_selectedweight = _weight2;
 };
 }else {
if (_mycode._currentmaterial.target<_scallevel) { 
_btnscalenumber.setText("Scale 1");
_selectedweight = _weight1;
 }else {
_btnscalenumber.setText("Scale 2");
_selectedweight = _weight2;
 };
 };
// Formatted with exactly three decimals and no grouping, before the scaling below, so 12.5 shows
// 12.500.
_weighttext = anywheresoftware.b4a.keywords.Common.NumberFormat2(_selectedweight,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+"";
_lbllcd.setText(_weighttext);
// Weight is kept in grams from here on
_selectedweight = _selectedweight*1000;
return "";
}
}
