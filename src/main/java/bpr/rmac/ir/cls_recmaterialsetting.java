/*
 * Shows one material as a row and lets the user switch that material on or off. `_initialize`
 * keeps the material record it is given, sizes and loads the row layout, and fills the name,
 * target and check labels from that record. A click on the enable label flips the record's
 * `enable` flag between 0 and 1 and writes the new value to the `formulaskala` table through
 * `_main._database`. The owner later takes the background pane through `_getpanbk`, either
 * directly or by name through `callSub`. `_initialize` has to run first, because it creates `ba`
 * and sets `_material`.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cls_recmaterialsetting extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it: the first instance fills it by reflection and later
     * instances reuse the cached map.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates `ba` only once per instance, then runs `class_globals`. In shell mode that happens
     * by reflection, otherwise as an event, so every initialize call resets the view fields before
     * a layout is loaded.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("bpr.rmac.ir", "bpr.rmac.ir.cls_recmaterialsetting", this);
                if (htSubs == null) {
                    ba.loadHtSubs(this.getClass());
                    htSubs = ba.htSubs;
                }
            ba.htSubs = htSubs;
                
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", cls_recmaterialsetting.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.JFX _jfx = null;
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane = null;
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _panbk = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblenablematerial = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblf_material = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbltarget = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblchecked = null;
public bpr.rmac.ir.mycode._material_ _material = null;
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
/**
 * Replaces every view wrapper and the material record with new empty objects; `_initialize` then
 * overwrites `_material` with the caller's record.
 */
public String _class_globals() throws Exception{
_jfx = new anywheresoftware.b4j.objects.JFX();
_pane = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_panbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblenablematerial = new anywheresoftware.b4j.objects.LabelWrapper();
_lblf_material = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltarget = new anywheresoftware.b4j.objects.LabelWrapper();
_lblchecked = new anywheresoftware.b4j.objects.LabelWrapper();
_material = new bpr.rmac.ir.mycode._material_();
return "";
}
/**
 * The pane height is a double and is cut down to an int, so 100.7 becomes 100.
 */
public int  _getpanbkheight() throws Exception{
return (int) (_panbk.getHeight());
}
/**
 * The pane is detached first so the caller can add it to a new parent; a node still attached to
 * its old parent could not be added elsewhere.
 */
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper  _getpanbk() throws Exception{
_panbk.RemoveNodeFromParent();
return _panbk;
}
/**
 * `_mat` must not be null. Only the reference is stored, so later toggles change the caller's own
 * object.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,bpr.rmac.ir.mycode._material_ _mat) throws Exception{
innerInitialize(_ba);
_material = _mat;
_pane.Initialize(ba,"");
// Places the pane at 0,0 with a fixed size of 1470 by 100 dip, with no animation (duration 0).
_pane.SetLayoutAnimated((int) (0),(double) (0),(double) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1470)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
_pane.LoadLayout(ba,"L_RecMaterialSetting");
// The target has at least 1 integer digit, exactly 3 decimals and grouping, so 12500 shows as
// "12.500 Kg" and 1234567 as "1,234.567 Kg".
_lblf_material.setText(_mat.materialName);
// target is stored in grams and shown in kilograms
_lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mat.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.True)+" Kg");
// Only 0 leaves the check label blank; any other value, not just 1, shows the glyph.
if (_mat.enable==0) { 
_lblchecked.setText("");
 }else {
_lblchecked.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c))));
 };
return "";
}
public String  _lblenablematerial_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _mouseevent) throws Exception{
_main._setbazer((int) (50));
// toggle the enabled state and persist it
if (_material.enable==0) { 
_lblchecked.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c))));
_material.enable = 1;
_main._database.ExecNonQuery("UPDATE formulaskala SET enable=1 WHERE id="+_material.id);
 }else {
_lblchecked.setText("");
// Any non-zero value counts as enabled here, so this branch always resets it to exactly 0.
_material.enable = (int) (0);
// The label, the in-memory record and the database row are all updated in the same branch. If no
// row has this id, the UPDATE changes nothing.
_main._database.ExecNonQuery("UPDATE formulaskala SET enable=0 WHERE id="+_material.id);
 };
return "";
}
@Override
public java.lang.Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETPANBK"))
	return _getpanbk();
return BA.SubDelegator.SubNotFound;
}
}
