/*
 * Shows a small modal form where the operator views, edits, resets and saves a number kept in the
 * bpr.dat setting "bachnumber" and mirrored in main._bachnumbertext. _process_globals must create
 * the form and text field before _show lays them out and blocks in ShowAndWait. Clicking the field
 * round-trips its text through keyboard_mdl. The select handler saves and closes, the back handler
 * closes without saving, and the zero handler resets the value to 1 after confirmation.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_bachnumber {
	public static act_bachnumber mostCurrent = new act_bachnumber();
	public static BA ba;

	static {

		// Each screen class gets its own BA, and loadHtSubs registers this class's static subs
		// with it so the layout's event names can reach the handlers below.
		ba = new FxBA("bpr.rmac.ir",

				"bpr.rmac.ir.act_bachnumber", null);

		ba.loadHtSubs(act_bachnumber.class);

		// SHELL and CREATE are raised here only under a shell BA; in a normal run neither event
		// fires from this block.
		if (ba.getClass().getName().endsWith("ShellBA")) {

			ba.raiseEvent2(null, true, "SHELL", false);

			ba.raiseEvent2(null, true, "CREATE", true,

					"bpr.rmac.ir.act_bachnumber", ba);

		}

	}

	public static Common __c = null;

	public static JFX jfxHelper = null;

	public static Form mainForm = null;

	/**
	 * Text field from the L_Bach layout whose text is the number being edited; the select and
	 * reset handlers read the value from here.
	 */
	public static TextInputControlWrapper.TextFieldWrapper _lblbach = null;

	public static paper_static _paper_static = null;

	public static pageorientation_static _pageorientation_static = null;

	public static printer_static _printer_static = null;

	public static printerjob_static _printerjob_static = null;

	public static dateutils _dateutils = null;

	public static cssutils _cssutils = null;

	public static bpr.rmac.ir.main _main = null;

	public static bpr.rmac.ir.mycode _mycode = null;

	public static bpr.rmac.ir.printermdl _printermdl = null;

	public static bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;

	public static bpr.rmac.ir.act_materialsetting _act_materialsetting = null;

	public static bpr.rmac.ir.act_rebooting _act_rebooting = null;

	public static bpr.rmac.ir.act_selectshift _act_selectshift = null;

	public static bpr.rmac.ir.act_selformulla _act_selformulla = null;

	public static bpr.rmac.ir.act_seloperator _act_seloperator = null;

	public static bpr.rmac.ir.act_selscallevel _act_selscallevel = null;

	public static bpr.rmac.ir.act_setdate _act_setdate = null;

	public static bpr.rmac.ir.act_setprinter _act_setprinter = null;

	public static bpr.rmac.ir.act_setting _act_setting = null;

	public static bpr.rmac.ir.bixolon _bixolon = null;

	public static bpr.rmac.ir.dbutils _dbutils = null;

	public static bpr.rmac.ir.externalprinter _externalprinter = null;

	public static bpr.rmac.ir.formutils _formutils = null;

	public static bpr.rmac.ir.keyboard_mdl _keyboard_mdl = null;

	public static bpr.rmac.ir.keypassword_mdl _keypassword_mdl = null;

	public static bpr.rmac.ir.numkey_mdl _numkey_mdl = null;

	public static bpr.rmac.ir.showmenu _showmenu = null;

	public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;

	public static Class<?> getObject() {

		return act_bachnumber.class;

	}

	public static String _frm1_focuschanged(boolean _hasfocus) throws Exception {

		if (_hasfocus) {

			_formutils._setformactive(mainForm, true);

		}

		return "";

	}

	public static String _lblbach_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {

		// The text is handed over through keyboard_mdl._selectednumber before _show(3) and read
		// back after it, so the field ends up with whatever that shared field holds when the
		// keyboard returns.
		_keyboard_mdl._selectednumber = _lblbach.getText();

		_keyboard_mdl._show(3);

		_lblbach.setText(_keyboard_mdl._selectednumber);

		return "";

	}

	public static String _lblback_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {

		_main._setbazer(100);

		mainForm.Close();

		return "";

	}

	public static String _lblselect_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {

		try {

			// The value is logged, written to bpr.dat and copied into main before the form closes.
			// If any step throws, the catch logs it and the form stays open, and earlier steps may
			// already have taken effect.
			_mycode._appendlog("Update bachnumber from lcd :" + _lblbach.getText());

			_mycode._writesetting("bpr.dat", "bachnumber", _lblbach.getText());

			_main._bachnumbertext = _lblbach.getText();

			_main._setbazer(100);

			_main._updateui();

			mainForm.Close();

		} catch (Exception e12) {

			ba.setLastException(e12);

			__c.LogImpl("12490377", "Error...", 0);

		}

		return "";

	}

	public static String _lblzerobachno_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {

		int _answer = 0;

		// Only a POSITIVE response resets; choosing No or dismissing the dialog leaves the setting
		// and the field unchanged.
		_answer = jfxHelper.Msgbox2(mainForm, "Are you sure?", "reset No", "Yes", "", "No", jfxHelper.MSGBOX_CONFIRMATION);

		if (_answer == jfxHelper.DialogResponse.POSITIVE) {

			// The number is stored as text, so the setting holds the string form of 1.
			_mycode._writesetting("bpr.dat", "bachnumber", BA.NumberToString(1));

			_lblbach.setText(BA.NumberToString(1));

			// Unlike the select handler, the reset neither calls main._updateui nor closes the
			// form.
			_main._bachnumbertext = _lblbach.getText();

			_main._setbazer(100);

		}

		return "";

	}

	public static String _process_globals() throws Exception {

		jfxHelper = new JFX();

		mainForm = new Form();

		_lblbach = new TextInputControlWrapper.TextFieldWrapper();

		return "";

	}

	public static String _show() throws Exception {

		mainForm.Initialize(ba, "FRM1", 480, 320);

		mainForm.SetFormStyle("TRANSPARENT");

		mainForm.getRootPane().LoadLayout(ba, "L_Bach");

		// The field is filled from main before ShowAndWait, which blocks until a handler calls
		// Close, so _show returns only after the form is dismissed.
		_lblbach.setText(_main._bachnumbertext);

		mainForm.ShowAndWait();

		return "";

	}
}
