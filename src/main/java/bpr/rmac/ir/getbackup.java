/*
 * Serves a web request that copies the application database and the log file into the app's www
 * folder, then answers with an HTML page that links to both copies and shows the client address,
 * the server time and an elapsed-time figure. A new instance is set up through _initialize, which
 * builds its BA context once and reuses one static sub table for all instances, then runs
 * _class_globals to create empty request and response wrappers. _handle then replaces those
 * wrappers with the live ones for the current request.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JServlet;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.lang.reflect.Method;
import java.util.HashMap;

public class getbackup extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: it is filled on the first innerInitialize through loadHtSubs and
     * then assigned to each later instance's BA, so the reflection scan runs only once.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built only while still null, so calling _initialize again on the same instance
        // keeps its existing context but still reruns the globals step below.
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.getbackup", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        
        // In shell mode _class_globals is reached by reflection instead of through the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            getClass().getMethod("_class_globals", getbackup.class).invoke(this, new Object[] {null});
		} else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public paper_static _paper_static = null;
public pageorientation_static _pageorientation_static = null;
public printer_static _printer_static = null;
public printerjob_static _printerjob_static = null;
public dateutils _dateutils = null;
public cssutils _cssutils = null;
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
public JServlet.ServletRequestWrapper  _request = null;
public JServlet.ServletResponseWrapper  _response = null;
    /**
     * This code is executed when the server receives a new request.
     */
public String  _handle(JServlet.ServletRequestWrapper _req,JServlet.ServletResponseWrapper _resp) throws Exception{
String _backupname = "";
long _now = 0L;
// The client address is logged before any copying, so the request is recorded even if a copy below
// throws.
_mycode._appendlog(" Create Download Link from database & Logs with ip:"+_req.getRemoteAddress());
_request = _req;
_response = _resp;
// The name is BK, then the current date with every '/' removed, then .bak, so all requests made on
// the same day target the same file name.
_backupname = "BK"+DateTime.Date(DateTime.getNow()).replace("/","")+".bak";
File.Copy(File.getDirApp(),"db.db",File.getDirApp()+"/www",_backupname);
File.Copy(File.DirData("RMAC"),"logs.txt",File.getDirApp()+"/www","logs.txt");
// _now is read after both copies, so the reported milliseconds cover only the page writes below.
_now = DateTime.getNow();
_resp.setContentType("text/html");
// The href is just the backup file name, a path relative to this page's URL.
_resp.Write("<b> <a href=\""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_backupname)+"\"> Download BackUP </a> </b><br/><br/>");
_resp.Write("<b> <a href=\"logs.txt\"> Download logs </a> </b><br/><br/>");
_resp.Write("Your ip address is: "+_req.getRemoteAddress()+"<br/>");
_resp.Write("The time here is: "+DateTime.Time(DateTime.getNow())).Write("<br/>");
_resp.Write("It took: ").Write(BA.NumberToString(DateTime.getNow()-_now)).Write(" ms to create this page.<br/>");
return "";
}
public String  _class_globals() throws Exception{
_request = new JServlet.ServletRequestWrapper();
_response = new JServlet.ServletResponseWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}

/**
 * Always returns SubNotFound after recording the sender, so no sub of this class is dispatched by
 * name through this path.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
