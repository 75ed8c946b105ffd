/*
 * Builds a small custom view that fills a base pane with a three-part text flow. The words before
 * and after the icon take a designer label's font and text color, and a FontAwesome icon character
 * sits between them. _initialize must run first, because it creates the per-instance BA that
 * _designercreateview passes to the text flow. _base_resize later stretches the flow to a new
 * size, and the sub table in htSubs is loaded once and shared by all instances.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class madewithlove extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
 /**
  * Filled by the first instance to initialize and reused by every later one, so the sub table is
  * loaded by reflection once per class.
  */
 public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only when this instance has none yet, so a second call keeps the same one; in
     * either case it then reruns class_globals, which resets every field that sub assigns.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("bpr.rmac.ir", "bpr.rmac.ir.madewithlove", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode class_globals is called directly by reflection with a null argument;
        // otherwise it is raised as an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", bpr.rmac.ir.madewithlove.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _tag = null;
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
 * Index 0 is the base's first child, which is the text flow when the base had no children before
 * _designercreateview added one; a zero duration applies the new size at once.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_root.GetView((int) (0)).SetLayoutAnimated((int) (0),(double) (0),(double) (0),_width,_height);
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tag = new Object();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _lb = null;
bpr.rmac.ir.b4jtextflow _tf = null;
_root = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base));
// The base's previous tag is kept in _tag before the base is tagged with this object, so code
// holding only the base view can get back to this instance.
_tag = _root.getTag();
_root.setTag((Object)(this));
_lb = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The label is used only as a source of font, text color and text size; it is never added to the
// base.
_lb = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _lbl.getObject()));
_tf = new bpr.rmac.ir.b4jtextflow();
_tf._initialize(ba);
_tf._addtext("Made with ");
_tf._setfont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_lb.getFont().getObject()))));
_tf._setcolor(_lb.getTextColor());
// FontAwesome icon character, drawn in red
_tf._addtext(BA.ObjectToString(__c.Chr((int) (0xf004))));
_tf._setfont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_xui.CreateFontAwesome((float) (_lb.getTextSize())).getObject()))));
_tf._setcolor(_xui.Color_Red);
_tf._addtext(" in B4X");
_tf._setfont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_lb.getFont().getObject()))));
_tf._setcolor(_lb.getTextColor());
// The flow is placed at the origin and sized to the base as it is at this moment; later size
// changes go through _base_resize.
_root.AddView(_tf._createtextflow().getObject(),(int) (0),(int) (0),_root.getWidth(),_root.getHeight());
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
// Must come before the two assignments, because innerInitialize reruns class_globals, which would
// reset the event name and callback.
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {

// The sender is stored before returning, but every sub name gets SubNotFound, so no sub is
// dispatched through this delegate.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
