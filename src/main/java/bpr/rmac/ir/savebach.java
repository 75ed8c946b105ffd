/*
 * Answers a web request by taking the bachnumber parameter, logging it with the caller's address,
 * storing it through mycode._writesetting, copying it into main's batch number field and
 * refreshing main's window, then writing an HTML page that echoes it. _initialize must run before
 * handle so the instance has its BA. innerInitialize shares one sub table across all instances
 * through the static htSubs. callSub dispatches nothing itself.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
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

/**
 * Handler for /savebach: saves the batch number posted from Batch.html (parameter bachnumber) to
 * bpr.dat as the batch number form does, shows it on the main form and answers with a short page.
 */
public class savebach extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table filled by reflection when the first instance initializes, then handed to the BA of
     * every later instance, so the class is scanned only once.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built once per instance; a second initialize call skips straight to the
        // globals step.
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.savebach", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", savebach.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Each reference below starts null and nothing in this class assigns it; handle reaches main and
 * mycode through these fields.
 */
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
public String  _class_globals() throws Exception{
return "";
}
/**
 * The content type is set before any Write. The field is assigned before _updateui so the refresh
 * shows the new number. For bachnumber=42 the page reads "Batch number saved : 42" with a link
 * back to /.
 */
public String  _handle(JServlet.ServletRequestWrapper _req,JServlet.ServletResponseWrapper _resp) throws Exception{
String _bach = "";
_resp.setContentType("text/html");
_bach = _req.GetParameter("bachnumber");
_mycode._appendlog("Update bachnumber from web :"+_bach+" ip:"+_req.getRemoteAddress());
_mycode._writesetting("bpr.dat","bachnumber",_bach);
_main._bachnumbertext = _bach;
_main._updateui();
_resp.Write("<h3>Batch number saved : "+_bach+"</h3><a href=\"/\">Back</a>");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Stores the sender in BA.senderHolder and reports SubNotFound whatever the sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
