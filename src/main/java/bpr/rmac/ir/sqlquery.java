/*
 * Runs a query sent by a remote client and returns the result as a serialized object. handle
 * deserializes the body into a Map, checks its apikey, logs the query, reads every row into a List
 * of Maps, writes that List to sqlquery.tmp in the program folder and streams the file back as
 * octet-stream before deleting it. A query error ends the request with a text answer and no file,
 * and a wrong key also gets a text answer. The BA from innerInitialize must exist first, since the
 * error path stores its exception there.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JServlet;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Handler for /SqlQuery: the body is a serialized Map with apikey and query; the query runs as sent
 * and the answer is its rows, a List of Maps (column name to value as text), written with
 * RandomAccessFile.WriteObject (not compressed).
 */
public class sqlquery extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.sqlquery", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", sqlquery.class).invoke(this, new Object[] {null});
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
String _query = "";
SQL.ResultSetWrapper _rs = null;
List _rows = null;
Map _row = null;
int _i = 0;
RandomAccessFile _raf = null;
File.InputStreamWrapper _in = null;
_m = new Map();
// The first Map is discarded; a body that is not a java.util.Map makes the cast throw out of
// handle.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_main._deserialize(_req.getInputStream())));
// With the constant first, a missing apikey is just a mismatch, not an exception.
if (("API_KEY_PLACEHOLDER").equals(_m.Get((Object)("apikey")))) { 
_query = BA.ObjectToString(_m.Get((Object)("query")));
_mycode._appendlog("SqlQuery from ip:"+_req.getRemoteAddress()+" : "+_query);
// Created before the query runs, so a query with no rows still sends an empty List.
_rows = new List();
_rows.Initialize();
try { 
_rs = _main._database.ExecQuery(_query);
while (_rs.NextRow()) {
_row = new Map();
_row.Initialize();
// Columns are read by index from 0 to getColumnCount()-1. Two columns with the same name share one
// key and the later value remains: for SELECT 1 AS a, 2 AS a the row is {a=2}.
for (_i = 0; _i < _rs.getColumnCount(); _i++) {
_row.Put((Object)(_rs.GetColumnName(_i)),(Object)(_rs.GetString2(_i)));
 }
_rows.Add((Object)(_row.getObject()));
 }
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Returning here makes the error text the whole answer, and no file is written.
_resp.Write("Error : "+Common.LastException(ba).getMessage());
return "";
 };
// the rows are written to a file in the program's folder, then sent as the answer
File.Delete(File.getDirApp(),"sqlquery.tmp");
_raf = new RandomAccessFile();
_raf.Initialize(File.getDirApp(),"sqlquery.tmp",Common.False);
_raf.WriteObject((Object)(_rows.getObject()),Common.False,_raf.getCurrentPosition());
_raf.Close();
// The type is set only on this path, after the error path has already returned.
_resp.setContentType("application/octet-stream");
_in = File.OpenInput(File.getDirApp(),"sqlquery.tmp");
File.Copy2((java.io.InputStream)(_in.getObject()),_resp.getOutputStream());
// Deleted once its bytes have been copied to the response.
File.Delete(File.getDirApp(),"sqlquery.tmp");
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
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
