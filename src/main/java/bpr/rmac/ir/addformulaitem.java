/*
 * HTTP handler that inserts one formulaskala row from a request. _handle deserializes the request
 * body through main into a Map and checks its apikey entry against a fixed key. It then binds the
 * seven values as insert parameters, reads back the new row id and logs it with the caller's
 * address. The outcome goes to the response as plain text: the new id, the error message or an
 * invalid-key notice. _initialize must be called first so that ba and the sub table exist.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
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
 * Handler for /AddFormulaItem: the body is a serialized Map with apikey, idf, idkala, repeat, target,
 * telorance, TimeStop and enable; a row with these values is added to formulaskala.
 */
public class addformulaitem extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    /**
     * Creates ba only once per instance; htSubs is static, so reflection loads it for the first
     * instance and later instances reuse it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.addformulaitem", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Class globals are run on every call, through reflection in shell mode and as a raised
        // event otherwise.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", addformulaitem.class).invoke(this, new Object[] {null});
        }
        else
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
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(JServlet.ServletRequestWrapper _req,JServlet.ServletResponseWrapper _resp) throws Exception{
Map _m = null;
String _id = "";
_m = new Map();
// The empty Map made just above is replaced here; a body that does not deserialize to a
// java.util.Map fails the cast outside the try and throws out of _handle before any answer is
// written.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_main._deserialize(_req.getInputStream())));
// The fixed key is the receiver of equals, so a missing apikey entry (null) counts as invalid
// rather than throwing.
if (("API_KEY_PLACEHOLDER").equals(_m.Get((Object)("apikey")))) { 
try { 
// Values are bound as parameters in this exact column order, and a missing map key binds null for
// that column.
_main._database.ExecNonQuery2("INSERT INTO formulaskala (idf, idkala, repeat, target, telorance, TimeStop, enable) VALUES (?, ?, ?, ?, ?, ?, ?)",Common.ArrayToList(new Object[]{_m.Get((Object)("idf")),_m.Get((Object)("idkala")),_m.Get((Object)("repeat")),_m.Get((Object)("target")),_m.Get((Object)("telorance")),_m.Get((Object)("TimeStop")),_m.Get((Object)("enable"))}));
// SQLite's last_insert_rowid() gives the rowid of the most recent insert on this connection, here
// the row just added.
_id = _main._database.ExecQuerySingleResult("SELECT last_insert_rowid()");
_mycode._appendlog("Add formula item from ip:"+_req.getRemoteAddress()+" id="+_id);
_resp.Write("Formula item added : "+_id);
 } 
       catch (Exception e) {
			// Any database failure is caught and its message is sent back; nothing is logged in
			// that case.
			ba.setLastException(e);
_resp.Write("Error : "+Common.LastException(ba).getMessage());
 };
 }else {
_resp.Write("Error : Api key is invalid.");
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and reports every sub as not found, so no sub is dispatched through this
// method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
