/*
 * Lists every material of the currently loaded formula as a row in a custom list view, and closes
 * when the operator taps the back label or the pane. _process_globals creates the form and list.
 * _show adds one row per entry of mycode._kalalist_formul and blocks in ShowAndWait. Either close
 * handler reloads the formula and calls mycode._startapp before closing, which lets _show return.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_materialsetting {
	public static act_materialsetting mostCurrent = new act_materialsetting();
	public static BA ba;

	static {

		ba = new FxBA("bpr.rmac.ir",

				"bpr.rmac.ir.act_materialsetting", null);

		ba.loadHtSubs(act_materialsetting.class);

		if (ba.getClass().getName().endsWith("ShellBA")) {

			ba.raiseEvent2(null, true, "SHELL", false);

			ba.raiseEvent2(null, true, "CREATE", true,

					"bpr.rmac.ir.act_materialsetting", ba);

		}

	}

	public static Common __c = null;

	public static JFX jfxHelper = null;

	public static Form mainForm = null;

	/**
	 * List view that receives one cls_recmaterialsetting panel per material, with the record
	 * object kept as the row value.
	 */
	public static customlistview _clv1 = null;

	public static paper_static _paper_static = null;

	public static pageorientation_static _pageorientation_static = null;

	public static printer_static _printer_static = null;

	public static printerjob_static _printerjob_static = null;

	public static dateutils _dateutils = null;

	public static cssutils _cssutils = null;

	public static bpr.rmac.ir.main _main = null;

	public static bpr.rmac.ir.mycode _mycode = null;

	public static bpr.rmac.ir.printermdl _printermdl = null;

	public static bpr.rmac.ir.act_bachnumber _act_bachnumber = null;

	public static bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;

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

		return act_materialsetting.class;

	}

	/**
	 * Gaining focus clears the form title and brings the form to the front through formutils; losing focus does
	 * nothing.
	 */
	public static String _frm1_focuschanged(boolean _hasfocus) throws Exception {

		if (_hasfocus) {

			_formutils._applyformstyle(mainForm, "");

			_formutils._setformactive(mainForm, true);

		}

		return "";

	}

	/**
	 * Runs the same steps as _pane1_mouseclicked: the formula is reloaded and _startapp runs while
	 * the form is still open, and Close comes last.
	 */
	public static String _lblback_click() throws Exception {

		_main._setbazer(50);

		_mycode._get_formula();

		_mycode._startapp();

		mainForm.Close();

		return "";

	}

	public static String _pane1_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {

		_main._setbazer(50);

		_mycode._get_formula();

		_mycode._startapp();

		mainForm.Close();

		return "";

	}

	/**
	 * Must run before _show, which initializes mainForm and adds to _clv1 without creating them.
	 */
	public static String _process_globals() throws Exception {

		jfxHelper = new JFX();

		mainForm = new Form();

		_clv1 = new customlistview();

		return "";

	}

	public static String _show() throws Exception {

		int _i = 0;

		bpr.rmac.ir.cls_recmaterialsetting _mdlrec = null;

		// Width and height pass through DipToCurrent, so 480 by 320 scales with the display
		// density.
		mainForm.Initialize(ba, "FRM1", __c.DipToCurrent(480), __c.DipToCurrent(320));

		mainForm.getRootPane().LoadLayout(ba, "L_Materialsettinag");

		__c.LogImpl("14128772", "List Materials...", 0);

		try {

			// one list row per material of the loaded formula
			{

				final int step10 = 1;

				// limit10 is the size minus one. With 3 materials _i runs 0, 1, 2; with an empty
				// list the limit is -1, so no row is added.
				final int limit10 = (int) (_mycode._kalalist_formul.getSize() - 1);

				_i = (int) (0);

				for (; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int) (0 + _i + step10))) {

					_mdlrec = new bpr.rmac.ir.cls_recmaterialsetting();

					// Each list entry is cast to mycode._material_; an entry of another type
					// throws, and the catch below handles it.
					_mdlrec._initialize(ba,
							(bpr.rmac.ir.mycode._material_) (_mycode._kalalist_formul.Get(_i)));

					_clv1._add((B4XViewWrapper) (AbsObjectWrapper
							.ConvertToWrapper(
									new B4XViewWrapper(),
									_mdlrec._getpanbk().getObject())),
									_mdlrec);

				}
			}

		} catch (Exception e23) {

			// A failure stops adding rows but is only logged; the form still opens with the rows
			// added before it.
			ba.setLastException(e23);

			__c.LogImpl("14128780", "GetActiveOprator error" + __c.LastException(ba).getMessage(), 0);

		}

		mainForm.ShowAndWait();

		return "";

	}
}
