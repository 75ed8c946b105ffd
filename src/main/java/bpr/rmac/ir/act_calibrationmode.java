/*
 * Runs a password-gated calibration screen that trades six-string command packets with a remote
 * device over UDP. _show loads the layout with only the key pane visible, and a matching password
 * in the lblSelect handler swaps it for the main pane. Each button handler builds a six-element
 * String array, serializes it through _main._serializer and sends it to _main's remote address and
 * port. The handlers reveal buttons in turn: Get Data shows Send, Send shows Save Data after about
 * ten seconds, Tare shows Get Data after one second, and Reset hides all three. The widgets are
 * static fields shared by every handler.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_calibrationmode {

	public static act_calibrationmode mostCurrent = new act_calibrationmode();
	/**
	 * The runtime context passed to layout loading, form initialization and every Sleep in the
	 * resumable handlers below.
	 */
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_calibrationmode", null);

	public static Common __c;
	public static JFX _fx;
	public static Form _mainform;
	public static TextInputControlWrapper.TextFieldWrapper _txtpassword;
	public static PaneWrapper.ConcretePaneWrapper _panekeys;
	public static PaneWrapper.ConcretePaneWrapper _mainpane;
	public static TextInputControlWrapper.TextFieldWrapper _txtdivition;
	public static TextInputControlWrapper.TextFieldWrapper _txtpoint;
	public static TextInputControlWrapper.TextFieldWrapper _txtvazne;
	public static TextInputControlWrapper.TextFieldWrapper _txtfull;
	public static LabelWrapper _lblweight;
	public static boolean _formopen;
	public static TextInputControlWrapper.TextFieldWrapper _txtnozeroweight;
	public static ButtonWrapper _btngetdata;
	public static ButtonWrapper _btnsend;
	public static ButtonWrapper _btnsavedata;
	public static ButtonWrapper _btnreset;
	public static ButtonWrapper _btntare;
	public static paper_static _paper_static;
	public static pageorientation_static _pageorientation_static;
	public static printer_static _printer_static;
	public static printerjob_static _printerjob_static;
	public static dateutils _dateutils;
	public static cssutils _cssutils;
	public static main _main;
	public static mycode _mycode;
	public static printermdl _printermdl;
	public static act_bachnumber _act_bachnumber;
	public static act_materialsetting _act_materialsetting;
	public static act_rebooting _act_rebooting;
	public static act_selectshift _act_selectshift;
	public static act_selformulla _act_selformulla;
	public static act_seloperator _act_seloperator;
	public static act_selscallevel _act_selscallevel;
	public static act_setdate _act_setdate;
	public static act_setprinter _act_setprinter;
	public static act_setting _act_setting;
	public static bixolon _bixolon;
	public static dbutils _dbutils;
	public static externalprinter _externalprinter;
	public static formutils _formutils;
	public static keyboard_mdl _keyboard_mdl;
	public static keypassword_mdl _keypassword_mdl;
	public static numkey_mdl _numkey_mdl;
	public static showmenu _showmenu;
	public static xuiviewsutils _xuiviewsutils;

	static {
		// Registers this class's handlers with ba. Only when ba's class name ends in ShellBA are
		// the SHELL and CREATE events raised here.
		ba.loadHtSubs(act_calibrationmode.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_calibrationmode", ba);
		}
		// Every field starts out null. The widget instances come from _process_globals, so it must
		// run before _show or any handler touches a widget.
		__c = null;
		_fx = null;
		_mainform = null;
		_txtpassword = null;
		_panekeys = null;
		_mainpane = null;
		_txtdivition = null;
		_txtpoint = null;
		_txtvazne = null;
		_txtfull = null;
		_lblweight = null;
		_formopen = false;
		_txtnozeroweight = null;
		_btngetdata = null;
		_btnsend = null;
		_btnsavedata = null;
		_btnreset = null;
		_btntare = null;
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
		_numkey_mdl = null;
		_showmenu = null;
		_xuiviewsutils = null;
	}

	public static Class<?> getObject() {
		return act_calibrationmode.class;
	}

	/**
	 * The reply is not read here. The handler only sends "Get" with five single-space placeholders
	 * and then makes btnSend available.
	 */
	public static String  _btngetdata_click() throws Exception{
SocketWrapper.UDPSocket.UDPPacket _up = new SocketWrapper.UDPSocket.UDPPacket();
String _s1 = "Get";
String _s2 = " ";
String _s3 = " ";
String _s4 = " ";
String _s5 = " ";
String _s6 = " ";
_up.Initialize(_main._serializer._serialize((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),_main._udpremoteaddress,_main._udpremoteport);
_main._udpsocket.Send(_up);
_main._setbazer((int) (50));
_btnsend.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}

	/**
	 * Each Sleep stores the next state and returns, and the framework later calls resume again, so
	 * the loop counter and packet fields must live here rather than as locals.
	 */
	public static class ResumableSub_btnSend_Click extends BA.ResumableSub {
		public ResumableSub_btnSend_Click(bpr.rmac.ir.act_calibrationmode parent) {
			this.parent = parent;
		}
		bpr.rmac.ir.act_calibrationmode parent;
		SocketWrapper.UDPSocket.UDPPacket _up = null;
		String _s1 = "";
		String _s2 = "";
		String _s3 = "";
		String _s4 = "";
		String _s5 = "";
		String _s6 = "";
		int _i = 0;
		int step14;
		int limit14;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Only divition, vazne and point must be non-empty. The full and no-zero-weight fields may be sent
// blank.
if (parent._txtdivition.getText().equals("") || parent._txtvazne.getText().equals("") || parent._txtpoint.getText().equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
bpr.rmac.ir.act_calibrationmode._fx.Msgbox(bpr.rmac.ir.act_calibrationmode._mainform,"Press Get Data Or Enter Data","");
// This return has no pending Sleep, so resume is never called again: no packet is sent and
// btnSaveData stays hidden.
if (true) return ;

case 4:
this.state = 5;
_up = new SocketWrapper.UDPSocket.UDPPacket();
_s1 = "";
_s2 = "";
_s3 = "";
_s4 = "";
_s5 = "";
_s6 = "";
// Slot order in the packet is command word, divition, point, full, vazne, no-zero-weight.
_s1 = "Set";
_s2 = parent._txtdivition.getText();
_s3 = parent._txtpoint.getText();
_s4 = parent._txtfull.getText();
_s5 = parent._txtvazne.getText();
_s6 = parent._txtnozeroweight.getText();
_up.Initialize(parent._main._serializer._serialize((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),parent._main._udpremoteaddress,parent._main._udpremoteport);
parent._main._udpsocket.Send(_up);
if (true) break;

case 5:
// ten rounds of a one-second sleep followed by a beep
this.state = 8;
step14 = 1;
limit14 = (int) (10);
_i = (int) (1) ;
this.state = 9;
if (true) break;

case 9:
this.state = 8;
// With step 1 and limit 10, _i runs 1 through 10, which gives ten sleeps. When _i reaches 11 the
// test fails and control falls to state 8.
if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
this.state = 7;
}
if (true) break;

case 7:
this.state = 10;
Common.Sleep(ba,this,(int) (1000));
this.state = 11;
// Returning here yields to the event loop. Sleep calls resume with state 11 once 1000 ms have
// passed.
return;
case 11:
this.state = 10;
parent._main._setbazer((int) (50));
 if (true) break;

case 10:
this.state = 9;
_i = ((int)(0 + _i + step14)) ;
 if (true) break;

case 8:
this.state = -1;
// Save Data appears only after the whole loop, roughly ten seconds after the Set packet.
parent._btnsavedata.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;
            }
        }
}
}
public static void  _btnsend_click() throws Exception{
// A null parent still works because every field reached through parent is static.
ResumableSub_btnSend_Click rsub = new ResumableSub_btnSend_Click(null);
rsub.resume(ba, null);
}

/**
 * Uses a 1000 argument to _setbazer, where the other handlers use 50.
 */
public static String  _btnkeypad_click() throws Exception{
_mycode._runcommand();
_main._setbazer((int) (1000));
return "";
}
/**
 * Sends "restart" with the current field values and a fixed sixth slot. Hiding the three buttons
 * means Tare must run again before Get Data returns.
 */
public static String  _btnreset_click() throws Exception{
SocketWrapper.UDPSocket.UDPPacket _up = new SocketWrapper.UDPSocket.UDPPacket();
String _s1 = "restart";
String _s2 = _txtdivition.getText();
String _s3 = _txtpoint.getText();
String _s4 = _txtfull.getText();
String _s5 = _txtvazne.getText();
String _s6 = "hx001";
_up.Initialize(_main._serializer._serialize((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),_main._udpremoteaddress,_main._udpremoteport);
_main._udpsocket.Send(_up);
_main._setbazer((int) (50));
_btngetdata.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnsavedata.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnsend.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Uses the same "tare" command word as the Tare button, but carries the four field values instead
 * of single spaces.
 */
public static String  _btnsavedata_click() throws Exception{
SocketWrapper.UDPSocket.UDPPacket _up = new SocketWrapper.UDPSocket.UDPPacket();
String _s1 = "tare";
String _s2 = _txtdivition.getText();
String _s3 = _txtpoint.getText();
String _s4 = _txtfull.getText();
String _s5 = _txtvazne.getText();
String _s6 = "hx001";
_up.Initialize(_main._serializer._serialize((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),_main._udpremoteaddress,_main._udpremoteport);
_main._udpsocket.Send(_up);
_main._setbazer((int) (50));
return "";
}
public static void  _btntare_click() throws Exception{
ResumableSub_BtnTare_Click rsub = new ResumableSub_BtnTare_Click(null);
rsub.resume(ba, null);
}
public static class ResumableSub_BtnTare_Click extends BA.ResumableSub {
	public ResumableSub_BtnTare_Click(bpr.rmac.ir.act_calibrationmode parent) {
		this.parent = parent;
	}
	bpr.rmac.ir.act_calibrationmode parent;
	SocketWrapper.UDPSocket.UDPPacket _up = null;
	String _s1 = "";
	String _s2 = "";
	String _s3 = "";
	String _s4 = "";
	String _s5 = "";
	String _s6 = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
return;

case 0:
this.state = -1;
_up = new SocketWrapper.UDPSocket.UDPPacket();
_s1 = "tare";
_s2 = " ";
_s3 = " ";
_s4 = " ";
_s5 = " ";
_s6 = "hx001";
_up.Initialize(parent._main._serializer._serialize((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),parent._main._udpremoteaddress,parent._main._udpremoteport);
parent._main._udpsocket.Send(_up);
parent._main._setbazer((int) (50));
// After the packet is sent, the one-second wait runs first, and only then does case 1 reveal
// btngetdata.
Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
parent._btngetdata.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;
            }
        }
}
}
public static String  _frm1_closed() throws Exception{
// _formopen is true only from _show until the form closes.
_formopen = __c.False;
return "";
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
// The title is reapplied and the form brought to the front only when focus arrives. Losing focus does nothing.
if (_hasfocus) { 
_formutils._applyformstyle(_mainform,"");
_formutils._setformactive(_mainform,__c.True);
 };
return "";
}
/**
 * Splits a comma-separated reply. Terms 0 and 1 are ignored. When there are fewer than eleven
 * terms, no field is touched.
 */
public static String  _loadvaluesfromstring(String _s) throws Exception{
String[] _terms = null;
_terms = __c.Regex.Split(",",_s);
// For example, the reply "a,b,5,2,30,10,c,d,e,f,0" has eleven terms, giving divition 5, point 2,
// full 30, vazne 10 and no-zero-weight 0. Terms 6 to 9 are skipped.
if (_terms.length>10) { 
_txtdivition.setText(_terms[(int) (2)]);
_txtpoint.setText(_terms[(int) (3)]);
_txtfull.setText(_terms[(int) (4)]);
_txtvazne.setText(_terms[(int) (5)]);
_txtnozeroweight.setText(_terms[(int) (10)]);
 };
return "";
}
public static String  _label1_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Closing the form lets ShowAndWait in _show return and fires the FRM1 closed handler that clears
// _formopen.
_mainform.Close();
return "";
}
public static String  _lblback_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Behaves the same as label1: either label closes the form.
_mainform.Close();
return "";
}
public static void  _lblselect_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
ResumableSub_lblSelect_MouseClicked rsub = new ResumableSub_lblSelect_MouseClicked(null,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_lblSelect_MouseClicked extends BA.ResumableSub {
	public ResumableSub_lblSelect_MouseClicked(bpr.rmac.ir.act_calibrationmode parent,NodeWrapper.MouseEventWrapper _eventdata) {
		this.parent = parent;
		this._eventdata = _eventdata;
	}
	bpr.rmac.ir.act_calibrationmode parent;
	NodeWrapper.MouseEventWrapper _eventdata;
	int _i = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// The check is an exact, case-sensitive match against the value _mycode._readsetting returns for
// CalibrationPassword in bpr.dat, with a third argument also passed.
if (parent._txtpassword.getText().equals(parent._mycode._readsetting("bpr.dat","CalibrationPassword","123123**#"))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
parent._main._setbazer((int) (50));
// Hiding the key pane and showing the main pane is what unlocks the calibration controls. _show
// reverses this on every open.
parent._panekeys.setVisible(__c.False);
parent._mainpane.setVisible(__c.True);
if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
// wrong password: beep five times before clearing the field
this.state = 9;
// The wait is 5 × 100 ms sleep ≈ 500 ms before the field clears; the beeps do not wait.
step6 = 1;
limit6 = (int) (5);
_i = 1 ;
this.state = 11;
if (true) break;

case 11:
this.state = 9;
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) {
this.state = 8;
}
if (true) break;

case 12:
this.state = 11;
// Moves to the next pass. After the fifth pass _i becomes 6 and case 11 routes to state 9.
_i = ((int)(0 + _i + step6)) ;
if (true) break;

case 8:
this.state = 12;
parent._main._setbazer((int) (50));
__c.Sleep(ba,this,(int) (100));
this.state = 13;
return;
case 13:
this.state = 12;
 if (true) break;

case 9:
this.state = 10;
// The field is cleared only after the beep loop ends, so the wrong entry stays visible for about
// half a second.
parent._txtpassword.setText("");
 if (true) break;

case 10:
this.state = -1;
 if (true) break;
            }
        }
}
/**
 * These loop bounds are instance fields of the enclosing class, set fresh in case 6 before every
 * loop.
 */
int step6;
int limit6;
}
/**
 * Creates fresh widget wrappers and sets _formopen false. LoadLayout in _show then binds these
 * wrappers to the layout's controls.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_mainform = new Form();
_txtpassword = new TextInputControlWrapper.TextFieldWrapper();
_panekeys = new PaneWrapper.ConcretePaneWrapper();
_mainpane = new PaneWrapper.ConcretePaneWrapper();
_txtdivition = new TextInputControlWrapper.TextFieldWrapper();
_txtpoint = new TextInputControlWrapper.TextFieldWrapper();
_txtvazne = new TextInputControlWrapper.TextFieldWrapper();
_txtfull = new TextInputControlWrapper.TextFieldWrapper();
_lblweight = new LabelWrapper();
_formopen = __c.False;
_txtnozeroweight = new TextInputControlWrapper.TextFieldWrapper();
_btngetdata = new ButtonWrapper();
_btnsend = new ButtonWrapper();
_btnsavedata = new ButtonWrapper();
_btnreset = new ButtonWrapper();
_btntare = new ButtonWrapper();
return "";
}
public static String  _show() throws Exception{
// "FRM1" is the event prefix that routes the close and focus events to _frm1_closed and
// _frm1_focuschanged. The form is 480 by 320.
_mainform.Initialize(ba,"FRM1",(double) (480),(double) (320));
_mainform.getRootPane().LoadLayout(ba,"L_CalibrationMode");
// The pane visibility and the empty password field are reset on every open, so the password is
// asked for again each time.
_panekeys.setVisible(__c.True);
_mainpane.setVisible(__c.False);
_formopen = __c.True;
_txtpassword.setText("");
// Blocks until the form closes, so _show returns only after one of the back labels or the window
// closes it.
_mainform.ShowAndWait();
return "";
}
public static String  _txtdivition_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// The keypad is seeded with the field's current text. Whatever _keypassword_mdl._password holds
// once _show returns is written back, including an unchanged value.
_keypassword_mdl._password = _txtdivition.getText();
_keypassword_mdl._show();
_txtdivition.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtfull_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Uses the same keypad round trip as the divition field.
_keypassword_mdl._password = _txtfull.getText();
_keypassword_mdl._show();
_txtfull.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtnozeroweight_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Uses the same keypad round trip, here for the value sent in the sixth slot of Set packets.
_keypassword_mdl._password = _txtnozeroweight.getText();
_keypassword_mdl._show();
_txtnozeroweight.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtpassword_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Uses the same keypad round trip. The result is checked only when lblSelect is clicked.
_keypassword_mdl._password = _txtpassword.getText();
_keypassword_mdl._show();
_txtpassword.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtpoint_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Uses the same keypad round trip as the divition field.
_keypassword_mdl._password = _txtpoint.getText();
_keypassword_mdl._show();
_txtpoint.setText(_keypassword_mdl._password);
return "";
}
public static String  _txtvazne_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Uses the same keypad round trip as the divition field.
_keypassword_mdl._password = _txtvazne.getText();
_keypassword_mdl._show();
_txtvazne.setText(_keypassword_mdl._password);
return "";
}
}
