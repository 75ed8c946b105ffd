/*
 * Checks a login request posted over HTTP and answers with a plain text result. _handle
 * deserializes the request body through main._deserialize into a map and compares its "apikey"
 * entry with a fixed string. When they match, it runs the "query" entry against main._database
 * through dbutils._executemap. Initialization follows the same pattern as lcd: one FxBA per
 * instance, with the sub table loaded once and shared through htSubs.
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

public class login extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.login", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", login.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public paper_static _paper_static = null;
    public pageorientation_static _pageorientation_static = null;
    public printer_static _printer_static = null;
    public printerjob_static _printerjob_static = null;
    public dateutils _dateutils = null;
    public cssutils _cssutils = null;
    public main _main = null;
    public mycode _mycode = null;
    public printermdl _printermdl = null;
    public act_bachnumber _act_bachnumber = null;
    public act_calibrationmode _act_calibrationmode = null;
    public act_materialsetting _act_materialsetting = null;
    public act_rebooting _act_rebooting = null;
    public act_selectshift _act_selectshift = null;
    public act_selformulla _act_selformulla = null;
    public act_seloperator _act_seloperator = null;
    public act_selscallevel _act_selscallevel = null;
    public act_setdate _act_setdate = null;
    public act_setprinter _act_setprinter = null;
    public act_setting _act_setting = null;
    public bixolon _bixolon = null;
    public dbutils _dbutils = null;
    public externalprinter _externalprinter = null;
    public formutils _formutils = null;
    public keyboard_mdl _keyboard_mdl = null;
    public keypassword_mdl _keypassword_mdl = null;
    public numkey_mdl _numkey_mdl = null;
    public showmenu _showmenu = null;
    public xuiviewsutils _xuiviewsutils = null;

    public String _class_globals() throws Exception {
        return "";
    }

    public String _handle(JServlet.ServletRequestWrapper request, JServlet.ServletResponseWrapper response)
            throws Exception {
        // The body must deserialize to a java.util.Map, because any other object makes this cast
        // throw a ClassCastException.
        Map m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                (java.util.Map) main._deserialize(request.getInputStream()));
        // Comparing from the constant side means a missing "apikey" entry gives false instead of
        // throwing. That request then receives the API key message.
        if ("API_KEY_PLACEHOLDER".equals(m.Get("apikey"))) {
            String query = BA.ObjectToString(m.Get("query"));
            // The query text is passed exactly as sent, with a null argument array. The checks
            // below treat an uninitialized or empty result as a failed login.
            Map qres = dbutils._executemap(main._database, query, (String[]) Common.Null);
            // An uninitialized result receives the same message as an empty one but returns early,
            // before getSize is called on it.
            if (!qres.IsInitialized()) {
                response.Write("Error : User name or Password is invalid.");
                return "";
            }
            if (qres.getSize() == 0) {
                response.Write("Error : User name or Password is invalid.");
            } else {
                // Any non-empty result, such as a single matching row, counts as a successful
                // login.
                response.Write("Login successfully.");
            }
        } else {
            response.Write("Error : Api key is invalid.");
        }
        return "";
    }

    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // As in lcd, the sender is recorded for any sub name and no sub is reported as found.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
