/*
 * Prints weighing reports, either to a serial ESC/POS-style printer held in the shared _escprinter
 * or, when no serial port is configured, as lines sent through main._send_udprint. A configured
 * printer means main._printserial has at least four characters, and each print method checks this
 * first. The methods share _escprinter, _bachcount and state kept in mycode and main, such as the
 * current material, the running total weight and the material index. _process_globals must create
 * _escprinter before _openport initializes it. A batch prints in this order: _printnextreport adds
 * the batch header before the first material and one line per material, then _total prints the
 * footer. _printreport reprints a stored report from tbl_report.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

/**
 * Every member is static, so the whole module shares one printer object and one batch counter;
 * mostCurrent and ba exist for the runtime, and ba is the context handed to Sleep,
 * _escprinter._initialize and the exception logging.
 */
public class printermdl {
	public static printermdl mostCurrent = new printermdl();
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.printermdl", null);
	public static Common __c = null;
	/**
	 * Stays null until _process_globals runs, so any print or open call made before that has no
	 * printer object to use.
	 */
	public static escposprinter _escprinter = null;
	/**
	 * Batch counter that mirrors the BachCount key in bpr.dat: _printbachreport reloads it from
	 * that file, and _total advances it and writes it back.
	 */
	public static int _bachcount = 0;
	public static int _rebootrequire = 0;
	public static paper_static _paper_static = null;
	public static pageorientation_static _pageorientation_static = null;
	public static printer_static _printer_static = null;
	public static printerjob_static _printerjob_static = null;
	public static dateutils _dateutils = null;
	public static cssutils _cssutils = null;
	public static main _main = null;
	public static mycode _mycode = null;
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
	public static keypassword_mdl _keypassword_mdl = null;
	public static numkey_mdl _numkey_mdl = null;
	public static showmenu _showmenu = null;
	public static xuiviewsutils _xuiviewsutils = null;

	static {
		// Registers this module's subs with ba. Only when ba is a ShellBA does it also raise the
		// SHELL and CREATE events that announce the module.
		ba.loadHtSubs(printermdl.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.printermdl", ba);
		}
	}

	/**
	 * This class object is passed as the event target when _escprinter is initialized in
	 * _openport.
	 */
	public static Class<?> getObject() {
		return printermdl.class;
	}

	/**
	 * Pushes three lines, each a single space and a newline, to move the paper on. It does nothing
	 * when no serial printer is configured.
	 */
	public static String  _printfeed() throws Exception{
		// A serial name shorter than four characters counts as no printer, the same test the other
		// methods use.
		if (main._printserial.length()<4) {return "";};
		_escprinter._printtext(" \n");
		_escprinter._printtext(" \n");
		_escprinter._printtext(" \n");
		return "";
	}

	/**
	 * Starts the resumable open sequence. Because of the Sleep inside it, _openport returns before
	 * the printer is initialized and the heat density is set, which happens about 500 ms later.
	 */
	public static void  _openport() throws Exception{
		new ResumableSub_OpenPort(null).resume(ba, null);
	}

	/**
	 * A state machine: each case is one step, state -1 ends it, and catchState names the case that
	 * handles an exception thrown while the try region is active.
	 */
	public static class ResumableSub_OpenPort extends anywheresoftware.b4a.BA.ResumableSub {
		public ResumableSub_OpenPort(bpr.rmac.ir.printermdl parent) {
			this.parent = parent;
		}
		bpr.rmac.ir.printermdl parent;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						break;

					case 1:
						// Goes on to open the port (state 4) only when a serial printer is
						// configured; otherwise it goes to state 3, which stops.
						this.state = 4;
						if (main._printserial.length()<4) {
							this.state = 3;
						}
						break;

					case 3:
						// Returning without a pending Sleep ends the sub, because nothing calls
						// resume again.
						this.state = 4;
						return;

					case 4:
						this.state = 9;
						// From here until state 9, an exception thrown in states 6 or 10 sends
						// control to state 8, which logs it, and the sub does not fail.
						this.catchState = 8;
						this.state = 6;
						break;

					case 6:
						this.state = 9;
						this.catchState = 8;
						_escprinter._initialize(ba,printermdl.getObject(),"printer1");
						// Sleep schedules a later resume, and state 10 makes that resume continue
						// with the heat-density step.
						anywheresoftware.b4a.keywords.Common.Sleep(ba,this,500);
						this.state = 10;
						return;
					case 10:
						this.state = 9;
						// The heat density is set only after the 500 ms pause that follows
						// initialization.
						_escprinter._set_heat_density();
						break;

					case 8:
						this.state = 9;
						this.catchState = 0;
						// Logs the stored exception message, then state 9 clears catchState and
						// ends the machine.
						anywheresoftware.b4a.keywords.Common.LogImpl("11966089",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
						break;
					case 9:
						this.state = -1;
						this.catchState = 0;
						break;
					}
				}
				catch (Exception e) {
					// With catchState 0 no handler is active, so the exception goes to the caller.
					// Otherwise control jumps to the handler case and the exception is stored so
					// LastException can read it.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Prints the centered batch header: the counter read from bpr.dat, the batch number, the
	 * current date and time, and the formula name with the scale percent. Alignment is set back to
	 * left at the end.
	 */
	public static String  _printbachreport() throws Exception{
String _str = "";
		if (main._printserial.length()<4) {return "";};
		anywheresoftware.b4a.keywords.Common.LogImpl("11703940","printBach-----------",0);
		try {
			// The setting is parsed as a double and then truncated to int, so both "3" and "3.0"
			// give 3. When the key is missing, the default "1" gives 1.
			_bachcount = (int)(Double.parseDouble(mycode._readsetting("bpr.dat","BachCount",BA.NumberToString(1))));
			_str = mycode._readsetting("bpr.dat","bachnumber","");
			_escprinter._setalignment(1);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachcount))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Date(DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Time(DateTime.getNow())))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._percent))+"%"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._setalignment(0);
		} 
       catch (Exception e19) {
			// A failure such as a non-numeric BachCount is only logged. Lines printed before the
			// failure stay on paper, and the method still returns normally.
			ba.setLastException(e19);anywheresoftware.b4a.keywords.Common.LogImpl("11703959",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
		};
		return "";
	}

	/**
	 * Reprints the stored report whose row equals _lastrepno for the batch number saved in
	 * bpr.dat. It prints a header, one entry per matching row through _printmaterial, a count and
	 * kg total, and a signature area.
	 */
	public static String  _printreport(int _lastrepno) throws Exception{
String _str = "";
String _query = "";
SQL.ResultSetWrapper _nw = null;
anywheresoftware.b4a.objects.collections.List _args = null;
long _tot = 0L;
int _count = 0;
mycode._material_ _mat = null;
		_str = mycode._readsetting("bpr.dat","bachnumber","");
		try {
			// This date format is set globally and stays in effect for any later DateTime.Date
			// call, not just the header below.
			DateTime.setDateFormat("yyyy/MM/dd");
			_nw = new SQL.ResultSetWrapper();
			anywheresoftware.b4a.keywords.Common.LogImpl("12097160","LastRepNo="+BA.NumberToString(_lastrepno),0);
			// _lastrepno is an int, so only digits are concatenated into the SQL, while the batch
			// number is bound as the single ? parameter through _args.
			_query = "SELECT * FROM tbl_report where row="+BA.NumberToString(_lastrepno)+" and bachnumber = ?";
			anywheresoftware.b4a.keywords.Common.LogImpl("12097162",_query,0);
			_args = new anywheresoftware.b4a.objects.collections.List();
			_args.Initialize();
			_args.Add(_str);
			_nw = main._database.ExecQuery2(_query,_args);
			_escprinter._setalignment(1);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" < No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastrepno))+" >"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Date(DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Time(DateTime.getNow())))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._percent))+"%"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._setalignment(0);
			_tot = (long) (0);
			_count = (int) (0);
			// Each row becomes a _material_ that is printed at once. _tot sums the targets parsed
			// from the weight column, and _count counts the rows.
			while (_nw.NextRow()) {
				_mat = new mycode._material_();
				// Numeric columns go through _parseweight and are stored back as strings, while
				// text columns go through _nulltoempty.
				_mat.idf = BA.NumberToString(mycode._parseweight(_nw.GetString("formulaid")));
				_mat.row1 = BA.NumberToString(mycode._parseweight(_nw.GetString("row")));
				_mat.materialName = mycode._nulltoempty(_nw.GetString("materialName"));
				_mat.code = mycode._nulltoempty(_nw.GetString("materialcode"));
				_mat.target = mycode._parseweight(_nw.GetString("weight"));
				_mat.bachnumber = BA.NumberToString(mycode._parseweight(_nw.GetString("bachnumber")));
				_mat.wt = mycode._nulltoempty(_nw.GetString("wt"));
				_mat.weight = BA.NumberToString(mycode._parseweight(_nw.GetString("weight")));
				anywheresoftware.b4a.keywords.Common.LogImpl("12097192","shiftdate>>"+_nw.GetString("shiftdate")+"-"+_nw.GetString("time1"),0);
				_printmaterial(_mat);
				_tot = (long) (_tot+_mat.target);
				_count = (int) (_count+1);
			}
			_nw.Close();
			_escprinter._setalignment(0);
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			// _tot is divided by 1000 and formatted with exactly three decimals and no grouping,
			// so rows weighing 1500 and 2250 give 3750 and print as "Totally(kg):3.750".
			_escprinter._printtext("Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_count))+" Totally(kg):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_tot/(double)1000),(int) (1),(int) (3),(int) (3),false)))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._setalignment(1);
			_escprinter._printtext("Sign area "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(" - "+anywheresoftware.b4a.keywords.Common.CRLF);
		} 
        catch (Exception e96) {
			// Any failure, including a query or number-parse error, is logged. The report then
			// ends wherever printing had reached.
			ba.setLastException(e96);anywheresoftware.b4a.keywords.Common.LogImpl("12097211",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
		};
		return "";
	}

	/**
	 * Prints one material line using mycode._strweight as the weight text, either to the serial
	 * printer or through _send_udprint. Unlike _printnextreport, it neither changes totals nor
	 * saves anything.
	 */
	public static String  _printlabel(String _name) throws Exception{
		// The incoming _name is always replaced. In manual mode the radio button picks the label;
		// otherwise a target below _scallevel gives "Weight1" and anything else "Weight2".
		if (main._chkboxmanuel.getChecked()) {
			if (main._rbscale1.getSelected()) {
				_name = "Weight1";
			}else {
				_name = "Weight2";
			};
		}else {
			if (mycode._currentmaterial.target<main._scallevel) {
				_name = "Weight1";
			}else {
				_name = "Weight2";
			};
		};
		// Without a serial printer the label is sent through Send_udprint
		if (main._printserial.length()<4) {
			main._send_udprint(2,2,"_____________________________","","");
			main._send_udprint(2,2,"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.code))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._strweight))+"","","");
			main._send_udprint(2,2,""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.materialName))+"","","");
			anywheresoftware.b4a.keywords.Common.LogImpl("11769493","SetNextReport...",0);
			return "";
		};
		try {
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.code))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._strweight))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.materialName))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			anywheresoftware.b4a.keywords.Common.LogImpl("11769500","SetNextReport...",0);
		} 
       catch (Exception e33) {
			// A print error is logged and swallowed, so the caller cannot tell the label failed.
			ba.setLastException(e33);anywheresoftware.b4a.keywords.Common.LogImpl("11769502",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
		};
		return "";
	}

	/**
	 * Records and prints the weight just taken for the current material: it adds it to the running
	 * total, stores it as the last weight and saves the report before any printer check. A batch
	 * without a printer is still totaled and saved.
	 */
	public static String  _printnextreport() throws Exception{
String _str1 = "";
String _kgtext = "";
		// The label rule is the same as in _printlabel: the radio button in manual mode, otherwise
		// _scallevel decides.
		if (main._chkboxmanuel.getChecked()) {
			if (main._rbscale1.getSelected()) {
				_str1 = "Weight1";
			}else {
				_str1 = "Weight2";
			};
		}else {
			if (mycode._currentmaterial.target<main._scallevel) {
				_str1 = "Weight1";
			}else {
				_str1 = "Weight2";
			};
		};
		mycode._totalweight = mycode._totalweight+main._selectedweight;
		// The weight is divided as a double and shown with three decimals, so 12345 becomes
		// "12.345 Kg".
		_kgtext = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(main._selectedweight/(double)1000),(int) (1),(int) (3),(int) (3),false)+" Kg";
		mycode._lastweight = main._selectedweight;
		// The save happens before the printer check, so the no-printer return below does not skip
		// it.
		mycode._savereport();
		if (main._printserial.length()<4) {
			return "";
		};
		try {
			// The batch header is printed only while _idkalaof_list is 0, so it appears once,
			// ahead of the first material line.
			if (mycode._idkalaof_list==0) {
				_printbachreport();};
			_escprinter._printtext("____________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.code))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str1))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kgtext))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._currentmaterial.materialName))+""+anywheresoftware.b4a.keywords.Common.CRLF);
			anywheresoftware.b4a.keywords.Common.LogImpl("11835041","SetNextReport...",0);
		} 
       catch (Exception e45) {
			// Print errors are logged with an "error print" prefix. The total and the saved report
			// above are kept anyway.
			ba.setLastException(e45);anywheresoftware.b4a.keywords.Common.LogImpl("11835044","error print "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
		};
		return "";
	}

	/**
	 * Prints a separator, the code with the wt label and weight in kg, and the material name. The
	 * two branches differ only in the spacing after the code: three spaces when target is
	 * positive, two otherwise.
	 */
	public static String  _printmaterial(mycode._material_ _mat) throws Exception{
		if (_mat.target>0) {
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			// _mat.weight must be a numeric string, because Double.parseDouble throws on anything
			// else. For example, "2500" prints as "2.500 Kg".
			_escprinter._printtext("Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.wt))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_mat.weight)/(double)1000),(int) (1),(int) (3),(int) (3),false)))+" Kg"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName))+""+anywheresoftware.b4a.keywords.Common.CRLF);
		}else {
			_escprinter._printtext("______________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext("Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.wt))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_mat.weight)/(double)1000),(int) (1),(int) (3),(int) (3),false)))+" Kg"+anywheresoftware.b4a.keywords.Common.CRLF);
			_escprinter._printtext(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName))+""+anywheresoftware.b4a.keywords.Common.CRLF);
		};
		return "";
	}

	/**
	 * Prints the batch footer: the material count taken from _idkalaof_list, the accumulated total
	 * weight in kg with three decimals, and a signature area. It then advances the batch counter
	 * and saves it.
	 */
	public static String  _total() throws Exception{
		// The no-printer path sends the totals through _send_udprint, but still reloads, advances and
		// saves BachCount (the batch header that reloads it runs only with a printer).
		if (main._printserial.length()<4) {
			main._send_udprint(2,2,"____________________________","","");
			main._send_udprint(2,2,"Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._idkalaof_list))+" Totally(kg):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(mycode._totalweight/(double)1000),(int) (1),(int) (3),(int) (3),false)))+"","","");
			main._send_udprint(2,2," ","","");
			main._send_udprint(2,2," ","","");
			main._send_udprint(2,2,"Sign area ","","");
			main._send_udprint(2,2," ","","");
			main._send_udprint(2,2," ","","");
			main._loadbachcount();
			// The counter goes up by one and is written to the BachCount key that _printbachreport
			// reads, so 7 is saved as 8.
			_bachcount = (int) (_bachcount+1);
			mycode._writesetting("bpr.dat","BachCount",BA.NumberToString(_bachcount));
			main._loadbachcount();
			return "";
		};
		_escprinter._setalignment(0);
		_escprinter._printtext("____________________________"+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._printtext("Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mycode._idkalaof_list))+" Totally(kg):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(mycode._totalweight/(double)1000),(int) (1),(int) (3),(int) (3),false)))+""+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._setalignment(1);
		_escprinter._printtext("Sign area "+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
		_escprinter._printtext(" "+anywheresoftware.b4a.keywords.Common.CRLF);
		// This path adds one to the value already held in _bachcount, without reloading it first.
		_bachcount = (int) (_bachcount+1);
		mycode._writesetting("bpr.dat","BachCount",BA.NumberToString(_bachcount));
		main._loadbachcount();
		return "";
	}

	/**
	 * Creates the shared printer object and sets the counter to zero. It has to run before
	 * _openport or any print method.
	 */
	public static String  _process_globals() throws Exception{
		_escprinter = new escposprinter();
		_bachcount = 0;
		return "";
	}

	/**
	 * Builds one printer set-up sequence and hands it to _escprinter with the IBM437 code page
	 * name.
	 */
	public static String  _initprinter() throws Exception{
String _init_print = "";
String _init_thai_cs = "";
String _init_utf = "";
		// ESC @ resets the printer
		_init_print = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"@";
		_init_thai_cs = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"7"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (4)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (60)));
		_init_utf = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"E"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
		_init_utf = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"E0";
		// The pieces are joined in a fixed order: the reset, the sequence built above, a visible "
		// Initialize Printer" text, a line feed (character 10), and then the final _init_utf
		// value.
		_init_print = _init_print+_init_thai_cs;
		_init_print = _init_print+" Initialize Printer";
		_init_print = _init_print+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
		_init_print = _init_print+_init_utf;
		_escprinter._setcodepage(_init_print,"IBM437");
		return "";
	}
}
