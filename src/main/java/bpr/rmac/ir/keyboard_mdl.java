/*
 * Drives a modal on-screen keyboard window whose text field starts with a value the caller leaves
 * in the static _selectednumber and reads back from it afterwards. _process_globals must run first
 * to create the form and view wrappers. _show then builds a transparent, always-on-top form, loads
 * the main layout and four keyboard tabs, prefills the text field, selects the requested tab and
 * blocks in ShowAndWait. Key buttons share one click handler that appends their caption, remove
 * trims the last character, select copies the field into _selectednumber before closing, and close
 * leaves _selectednumber unchanged.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class keyboard_mdl {
	/**
	 * The view fields reached through this holder are static, so every access through it reads and
	 * writes the same class-level storage.
	 */
	public static keyboard_mdl mostCurrent = new keyboard_mdl();
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.keyboard_mdl", null);

	// Runs before the field defaults below are applied
	static {
		// Builds the sub table for this module's event handlers; under a shell BA it also raises
		// the SHELL and CREATE events at once, passing this module's name and BA.
		ba.loadHtSubs(keyboard_mdl.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.keyboard_mdl", ba);
		}
	}

	public static Common __c = null;
	public static JFX _jfx = null;
	public static Form _form = null;
	public static B4XViewWrapper.XUI _xui = null;
	/**
	 * Carries the value both ways: _show writes it into the text field on open and
	 * _btnselect_click overwrites it on confirm, so after _show returns it holds either the
	 * confirmed text or the value it had before opening.
	 */
	public static String _selectednumber = "";
	public static TextInputControlWrapper.TextFieldWrapper _lblnumber = null;
	public static TabPaneWrapper _tabpane1 = null;
	public static paper_static _paper_static = null;
	public static pageorientation_static _pageorientation_static = null;
	public static printer_static _printer_static = null;
	public static printerjob_static _printerjob_static = null;
	public static dateutils _dateutils = null;
	public static cssutils _cssutils = null;
	public static main _main = null;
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
	public static keypassword_mdl _keypassword_mdl = null;
	public static numkey_mdl _numkey_mdl = null;
	public static showmenu _showmenu = null;
	public static xuiviewsutils _xuiviewsutils = null;
	
	public static Class<?> getObject() {
		return keyboard_mdl.class;
	}

	public static String _btnclose_click() throws Exception{
		// Closes without touching _selectednumber, so the caller keeps the value from before the
		// window opened once ShowAndWait in _show returns.
		main._setbazer(100);
		keyboard_mdl._form.Close();
		return "";
	}
	public static String _btnopenkey_click() throws Exception{
		// After _mycode._runcommand returns, focus goes back to the text field so typing continues
		// there.
		_mycode._runcommand();
		keyboard_mdl.mostCurrent._lblnumber.RequestFocus();
		return "";
	}
	public static String _btnrmove_click() throws Exception{
		int _x = 0;
		main._setbazer(100);
		_x = keyboard_mdl.mostCurrent._lblnumber.getText().length();
		// Drops the last character when there are at least two, e.g. "123" becomes "12"; with one
		// character or none the text is set to "", so "7" becomes "" and "" stays "".
		if (_x>1) {
			keyboard_mdl.mostCurrent._lblnumber.setText(keyboard_mdl.mostCurrent._lblnumber.getText().substring((int) (0),(int) (_x-1)));
		}else {
			keyboard_mdl.mostCurrent._lblnumber.setText("");
		};
		return "";
	}
	public static String _btnselect_click() throws Exception{
		main._setbazer(100);
		// The field text is stored before closing, so it is already set when ShowAndWait in _show
		// returns to the caller.
		keyboard_mdl._selectednumber = keyboard_mdl.mostCurrent._lblnumber.getText();
		keyboard_mdl._form.Close();
		return "";
	}
	public static String _buttons_click() throws Exception{
		Object _s = null;
		anywheresoftware.b4j.objects.ButtonWrapper _b = null;
		// One handler serves every key button: the sender is cast to a JavaFX Button, so wiring
		// this handler to any other node type makes the cast throw.
		_s = anywheresoftware.b4a.keywords.Common.Sender(keyboard_mdl.ba);
		_b = new anywheresoftware.b4j.objects.ButtonWrapper();
		_b = (anywheresoftware.b4j.objects.ButtonWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ButtonWrapper(), (javafx.scene.control.Button)(_s)));
		// Appends the caption as is, e.g. field "12" plus key "3" gives "123"; a caption of
		// several characters appends all of them.
		keyboard_mdl.mostCurrent._lblnumber.setText(keyboard_mdl.mostCurrent._lblnumber.getText()+_b.getText());
		main._setbazer(100);
		return "";
	}
	public static String _form_focuschanged(boolean _hasfocus) throws Exception{
		if (_hasfocus) {
			// Only gaining focus is acted on; losing focus does nothing here.
			_formutils._setformactive(keyboard_mdl._form,true);
		}
		return "";
	}
	public static String _process_globals() throws Exception{
		keyboard_mdl._jfx = new anywheresoftware.b4j.objects.JFX();
		keyboard_mdl._form = new anywheresoftware.b4j.objects.Form();
		keyboard_mdl._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
		keyboard_mdl._selectednumber = "";
		// These wrappers start empty and are used by _show only after its LoadLayout calls have
		// run.
		keyboard_mdl.mostCurrent._lblnumber = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
		keyboard_mdl.mostCurrent._tabpane1 = new anywheresoftware.b4j.objects.TabPaneWrapper();
		return "";
	}
	public static String _show(int _tab) throws Exception{
		// The form is initialized anew at 1400 by 800 on every call, so each _show opens a fresh
		// window rather than reshowing the last one.
		keyboard_mdl._form.Initialize(keyboard_mdl.ba,"Form",(double) (1400),(double) (800));
		keyboard_mdl._form.SetFormStyle("TRANSPARENT");
		keyboard_mdl._form.getRootPane().LoadLayout(keyboard_mdl.ba,"L_KeyboardMAin");
		keyboard_mdl._form.setAlwaysOnTop(true);
		keyboard_mdl._form.setBackColor(keyboard_mdl._jfx.Colors.Transparent);
		// Runs after the main layout is loaded, so the field is filled with whatever
		// _selectednumber held before this call.
		keyboard_mdl.mostCurrent._lblnumber.setText(keyboard_mdl._selectednumber);
		// Tabs are added in this order, so _tab values 0 to 3 select Latin 1, Latin 2, Farsi and
		// Numberic in turn.
		keyboard_mdl.mostCurrent._tabpane1.LoadLayout(keyboard_mdl.ba,"L_KeyboardEn","Latin 1");
		keyboard_mdl.mostCurrent._tabpane1.LoadLayout(keyboard_mdl.ba,"L_KeyboardEn2","Latin 2");
		keyboard_mdl.mostCurrent._tabpane1.LoadLayout(keyboard_mdl.ba,"L_KeyboardFa"," Farsi ");
		keyboard_mdl.mostCurrent._tabpane1.LoadLayout(keyboard_mdl.ba,"L_KeyboardNu","Numberic");
		keyboard_mdl.mostCurrent._tabpane1.setSelectedIndex(_tab);
		// Blocks until a close or select handler closes the form; only then does _show return,
		// with _selectednumber holding the result.
		keyboard_mdl._form.ShowAndWait();
		return "";
	}
}
