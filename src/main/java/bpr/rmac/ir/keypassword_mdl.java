/*
 * Shows a 1024 by 800 transparent keypad form and collects the text typed on it into the static
 * _password string. _process_globals creates the form, the JFX helper and the text field, so it
 * must run before _show. _show loads the layout and blocks in ShowAndWait. Every keypad key shares
 * _buttons_click, which appends the key's caption, and the remove handler trims the last
 * character. Either close or select copies the field text into _password and closes the form, so
 * _show returns with _password set.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import javafx.scene.control.Button;

public class keypassword_mdl {
	public static keypassword_mdl mostCurrent = new keypassword_mdl();
	/**
	 * One BA serves the whole module, and the static initializer below loads its sub table before
	 * any handler can be raised.
	 */
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.keypassword_mdl", null);
	static {
		ba.loadHtSubs(keypassword_mdl.class);
		// In the debugger shell the module is announced and created through events.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.keypassword_mdl", ba);
		}
	}

	public static Common __c = null;
	public static JFX jfx = null;
	public static Form mainForm = null;
	public static B4XViewWrapper.XUI xui = null;
	public static String _password = "";
	public static TextInputControlWrapper.TextFieldWrapper _txtpassword = null;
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
	public static keyboard_mdl _keyboard_mdl = null;
	public static numkey_mdl _numkey_mdl = null;
	public static showmenu _showmenu = null;
	public static xuiviewsutils _xuiviewsutils = null;

	public static Class<?> getObject() {
		return keypassword_mdl.class;
	}

	/**
	 * Does the same as _btnselect_click: it keeps the current text in _password, even when that
	 * text is empty, and closing the form ends the ShowAndWait in _show.
	 */
	public static String _btnclose_click() throws Exception {
		main._setbazer(100);
		_password = _txtpassword.getText();
		mainForm.Close();
		return "";
	}

	public static String _btnrmove_click() throws Exception {
		int cnt = 0;
		main._setbazer(100);
		cnt = _txtpassword.getText().length();
		// Remove the last entered character
		if (cnt > 1) {
			// For "123", cnt is 3 and substring(0, 2) leaves "12". A one-character or empty field
			// takes the else branch and is cleared.
			_txtpassword.setText(_txtpassword.getText().substring(0, cnt - 1));
		} else {
			_txtpassword.setText("");
		}
		return "";
	}

	public static String _btnselect_click() throws Exception {
		main._setbazer(100);
		_password = _txtpassword.getText();
		mainForm.Close();
		return "";
	}

	public static String _buttons_click() throws Exception {
		// Common.Sender returns the button that raised the event, so this one handler serves every
		// keypad key, and the wrapper gives access to the key's caption.
		ButtonWrapper jbtn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
				(Button) Common.Sender(ba));
		_txtpassword.setText(_txtpassword.getText() + jbtn.getText());
		main._setbazer(100);
		return "";
	}

	/**
	 * The handler acts only when the form gains focus and does nothing when it loses focus.
	 */
	public static String _form_focuschanged(boolean hasFocus) throws Exception {
		if (hasFocus) {
			formutils._setformactive(mainForm, true);
		}
		return "";
	}

	public static String _process_globals() throws Exception {
		jfx = new JFX();
		mainForm = new Form();
		xui = new B4XViewWrapper.XUI();
		_password = "";
		_txtpassword = new TextInputControlWrapper.TextFieldWrapper();
		return "";
	}

	public static String _show() throws Exception {
		// The event prefix "Form" links focus changes to _form_focuschanged. The transparent style
		// and back colour leave only the loaded layout visible.
		mainForm.Initialize(ba, "Form", 1024.0, 800.0);
		mainForm.SetFormStyle("TRANSPARENT");
		mainForm.getRootPane().LoadLayout(ba, "L_PassWordKey");
		mainForm.setAlwaysOnTop(true);
		mainForm.setBackColor(jfx.Colors.Transparent);
		// The call blocks until a close or select handler calls mainForm.Close, so a caller can
		// read _password as soon as _show returns.
		mainForm.ShowAndWait();
		return "";
	}
}
