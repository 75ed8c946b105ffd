/*
 * Shows a modal numeric keypad whose label holds the number being typed as text and hands it back
 * in the static enteredNumber. All state is static and shared: _process_globals creates the form,
 * label and helpers, and _show loads the L_NumKey layout, seeds the label from enteredNumber and
 * blocks in ShowAndWait. Digit and point keys edit the label text, the remove key trims it, and
 * the select key parses that text into enteredNumber before closing. The close key leaves
 * enteredNumber as it was, so a caller reading it after _show gets the old value.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;

public class numkey_mdl

{
public static numkey_mdl mostCurrent = new numkey_mdl();

public static BA ba;
static {
		ba = new anywheresoftware.b4j.objects.FxBA("bpr.rmac.ir", "bpr.rmac.ir.numkey_mdl", null);
		ba.loadHtSubs(numkey_mdl.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
        	ba.raiseEvent2(null, true,  "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.numkey_mdl", ba);
		}
		__c = null;
        jfxLib = null;
        form = null;
        xuiHelper = null;
		
         _lblnumber = null;
        enteredNumber = 0;
  
  
          _paper_static = null;
          _pageorientation_static = null;
          _printer_static = null;
          _printerjob_static = null;
          _dateutils = null;
          _cssutils = null;
          _main = null;
          _mycode = null;
          _printermdl = null;
          _act_bachnumber = null;
          _act_calibrationmode = null;
          _act_materialsetting = null;
          _act_rebooting = null;
          _act_selectshift = null;
          _act_selformulla = null;
          _act_seloperator = null;
          _act_selscallevel = null;
          _act_setdate = null;
          _act_setprinter = null;
          _act_setting = null;
          _bixolon = null;
          _dbutils = null;
          _externalprinter = null;
          _formutils = null;
          _keyboard_mdl = null;
          _keypassword_mdl = null;
          _showmenu = null;
          _xuiviewsutils = null;
}
public static anywheresoftware.b4a.keywords.Common __c;
public static anywheresoftware.b4j.objects.JFX jfxLib;
public static anywheresoftware.b4j.objects.Form form;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI xuiHelper;
public static anywheresoftware.b4j.objects.LabelWrapper _lblnumber;
/**
 * Last value accepted with the select key, and the starting text of the label on each _show.
 */
public static double enteredNumber;
  
  
  
public static b4j.example.paper_static _paper_static;
public static b4j.example.pageorientation_static _pageorientation_static;
public static b4j.example.printer_static _printer_static;
public static b4j.example.printerjob_static _printerjob_static;
public static b4j.example.dateutils _dateutils;
public static b4j.example.cssutils _cssutils;
public static bpr.rmac.ir.main _main;
public static bpr.rmac.ir.mycode _mycode;
public static bpr.rmac.ir.printermdl _printermdl;
public static bpr.rmac.ir.act_bachnumber _act_bachnumber;
public static bpr.rmac.ir.act_calibrationmode _act_calibrationmode;
public static bpr.rmac.ir.act_materialsetting _act_materialsetting;
public static bpr.rmac.ir.act_rebooting _act_rebooting;
public static bpr.rmac.ir.act_selectshift _act_selectshift;
public static bpr.rmac.ir.act_selformulla _act_selformulla;
public static bpr.rmac.ir.act_seloperator _act_seloperator;
public static bpr.rmac.ir.act_selscallevel _act_selscallevel;
public static bpr.rmac.ir.act_setdate _act_setdate;
public static bpr.rmac.ir.act_setprinter _act_setprinter;
public static bpr.rmac.ir.act_setting _act_setting;
public static bpr.rmac.ir.bixolon _bixolon;
public static bpr.rmac.ir.dbutils _dbutils;
public static bpr.rmac.ir.externalprinter _externalprinter;
public static bpr.rmac.ir.formutils _formutils;
public static bpr.rmac.ir.keyboard_mdl _keyboard_mdl;
public static bpr.rmac.ir.keypassword_mdl _keypassword_mdl;
public static bpr.rmac.ir.showmenu _showmenu;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils;

public static Class<?> getObject() {
return numkey_mdl.class;
}
public static String  _btnclose_click() throws Exception{
// Every key handler calls main._setbazer with 100, here before closing and in the digit handler
// after the edit.
bpr.rmac.ir.main._setbazer(100);
bpr.rmac.ir.numkey_mdl.form.Close();
return "";
}
public static String  _btnrmove_click() throws Exception{
int _l = 0;
bpr.rmac.ir.main._setbazer(100);
_l = 0;
// Deletes one character at a time while more than one remains and turns the last one into 0, so
// the label never goes empty: 12.5 becomes 12., then 12, then 1, then 0.
_l = bpr.rmac.ir.numkey_mdl._lblnumber.getText().length();
if (_l>1) { 
bpr.rmac.ir.numkey_mdl._lblnumber.setText(bpr.rmac.ir.numkey_mdl._lblnumber.getText().substring((int) (0),(int) (_l-1)));
 }else {
bpr.rmac.ir.numkey_mdl._lblnumber.setText(BA.NumberToString(0));
 };
return "";
}
public static String  _btnselect_click() throws Exception{
bpr.rmac.ir.main._setbazer(100);
// A trailing point, as in 12., parses as 12.0, so selecting right after pressing the point key
// still gives a number.
bpr.rmac.ir.numkey_mdl.enteredNumber = (double)(Double.parseDouble(bpr.rmac.ir.numkey_mdl._lblnumber.getText()));
bpr.rmac.ir.numkey_mdl.form.Close();
return "";
}
public static String  _form_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// On gaining focus the form is passed to formutils._setformactive with true; losing focus does
// nothing here.
bpr.rmac.ir.numkey_mdl._formutils._setformactive(bpr.rmac.ir.numkey_mdl.form,__c.True);
 };
return "";
}
public static String  _form_mousedragged(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _mouseevent) throws Exception{
return "";
}
public static String  _numbuttons_click() throws Exception{
anywheresoftware.b4j.objects.ButtonWrapper _btn = null;
double _shown = 0;
_btn = new anywheresoftware.b4j.objects.ButtonWrapper();
// The pressed button is found from the event sender, so one handler serves all keypad buttons; its
// text picks the case, with 0 to 9 mapping to cases 0 to 9, the point to case 10 and any other
// text to the default, which changes nothing.
_btn = (anywheresoftware.b4j.objects.ButtonWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ButtonWrapper(), (javafx.scene.control.Button)(anywheresoftware.b4a.keywords.Common.Sender(bpr.rmac.ir.numkey_mdl.ba))));
switch (BA.switchObjectToInt(_btn.getText(),BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),".")) {
case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
// _shown is the value shown before this key; enteredNumber changes only on Select. Text "0."
// parses to 0 but contains a point, so pressing 7 gives "0.7", not "7".
_shown = (double)(Double.parseDouble(bpr.rmac.ir.numkey_mdl._lblnumber.getText()));
// a lone zero is replaced by the digit; after a decimal point digits are appended
if (_shown==0 && bpr.rmac.ir.numkey_mdl._lblnumber.getText().indexOf(".")<0) { 
bpr.rmac.ir.numkey_mdl._lblnumber.setText(_btn.getText());
 }else {
// Worked cases: 5 and key 3 gives 53, and 0.0 and key 7 gives 0.07, because the point keeps the
// zeros in place.
bpr.rmac.ir.numkey_mdl._lblnumber.setText(bpr.rmac.ir.numkey_mdl._lblnumber.getText()+_btn.getText());
 };
  break;
}
case 10: {
// only one decimal point is allowed
if (bpr.rmac.ir.numkey_mdl._lblnumber.getText().indexOf(".")<0) { 
// 12 becomes 12., while pressing the point again on 12.5 leaves it unchanged.
bpr.rmac.ir.numkey_mdl._lblnumber.setText(bpr.rmac.ir.numkey_mdl._lblnumber.getText()+_btn.getText());
 };
  break;
}
default: {
 break;
}
}
;
bpr.rmac.ir.main._setbazer(100);
return "";
}
public static String  _process_globals() throws Exception{
jfxLib = new anywheresoftware.b4j.objects.JFX();
form = new anywheresoftware.b4j.objects.Form();
xuiHelper = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lblnumber = new anywheresoftware.b4j.objects.LabelWrapper();
enteredNumber = 0;
return "";
}
public static String  _show() throws Exception{
// The form is initialized at 1024 by 800, styled and filled with L_NumKey on every call before
// being shown; the transparent style and back color leave only the layout's own views visible.
bpr.rmac.ir.numkey_mdl.form.Initialize(bpr.rmac.ir.numkey_mdl.ba,"Form",(double) (1024),(double) (800));
bpr.rmac.ir.numkey_mdl.form.SetFormStyle("TRANSPARENT");
bpr.rmac.ir.numkey_mdl.form.getRootPane().LoadLayout(bpr.rmac.ir.numkey_mdl.ba,"L_NumKey");
bpr.rmac.ir.numkey_mdl.form.setAlwaysOnTop(__c.True);
bpr.rmac.ir.numkey_mdl.form.setBackColor(bpr.rmac.ir.numkey_mdl.jfxLib.Colors.Transparent);
// The label starts from the last selected value, so reopening the keypad continues from it rather
// than from 0.
bpr.rmac.ir.numkey_mdl._lblnumber.setText(BA.NumberToString(enteredNumber));
// Blocks until the form closes, so the caller can read enteredNumber right after _show returns.
bpr.rmac.ir.numkey_mdl.form.ShowAndWait();
return "";
}
}
