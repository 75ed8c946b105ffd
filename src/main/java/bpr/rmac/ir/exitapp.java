/*
 * Serves an HTTP request by bringing up the device menu and telling the browser user to continue
 * on the device. Each instance gets its runtime context from _initialize, which must run before
 * _handle because _handle's error path uses the BA object created there. The reflected sub table
 * is loaded once and shared by all instances through the static htSubs.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class exitapp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled from the first instance's class on its first initialization, then handed to each new
     * BA so the reflection scan is not repeated.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A second _initialize on the same instance skips creating a BA and only reruns the
        // globals step below.
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.exitapp", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode _class_globals is called through reflection; otherwise the class_globals
        // event is raised through ba. Either route runs _class_globals, which here only returns an
        // empty string.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", bpr.rmac.ir.exitapp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public bpr.rmac.ir.main _main = null;
    public bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
    public bpr.rmac.ir.act_selformulla _act_selformulla = null;
    public bpr.rmac.ir.act_selectshift _act_selectshift = null;
    public bpr.rmac.ir.act_seloperator _act_seloperator = null;
    public bpr.rmac.ir.act_rebooting _act_rebooting = null;
    public bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
    public bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
    public bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
    public bpr.rmac.ir.act_setdate _act_setdate = null;
    public bpr.rmac.ir.act_setprinter _act_setprinter = null;
    public bpr.rmac.ir.act_setting _act_setting = null;
    public bpr.rmac.ir.bixolon _bixolon = null;
    public bpr.rmac.ir.externalprinter _externalprinter = null;
    public bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;
    public bpr.rmac.ir.printermdl _printermdl = null;
    public bpr.rmac.ir.numkey_mdl _numkey_mdl = null;
    public bpr.rmac.ir.showmenu _showmenu = null;
    public bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;
    public bpr.rmac.ir.dbutils _dbutils = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public b4j.example.paper_static _paper_static = null;
    public b4j.example.pageorientation_static _pageorientation_static = null;
    public b4j.example.printer_static _printer_static = null;
    public b4j.example.printerjob_static _printerjob_static = null;
    public b4j.example.dateutils _dateutils = null;
    public b4j.example.cssutils _cssutils = null;
    public bpr.rmac.ir.formutils _formutils = null;
    public bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
    public bpr.rmac.ir.mycode _mycode = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
// Any exception from the menu call or the writes is stored on ba and logged rather than thrown, so
// the handler returns normally and the response may hold only part of the HTML.
try { 
_showmenu._show();
_resp.Write("<h1>Close App <BR>Please Continue On Device</h1>");
_resp.Write("<BR><a href='/'>Back</a>");
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("140894470",BA.ObjectToString(__c.LastException(ba)),0);
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender but dispatches no sub by name, answering SubNotFound for every call.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
