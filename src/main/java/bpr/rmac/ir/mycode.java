/*
 * Runs a batch weighing cycle. The active formula's enabled materials are loaded from the database
 * into a shared list. Two 200 ms timers then take turns: one waits for the scale to read zero, and
 * the other waits for the weight to settle inside the current material's target tolerance. Each
 * settled weight is printed, written to tbl_report and counted toward the material's repeats, and
 * the list index then moves on. After the last material the total and batch report are printed and
 * the index wraps to zero. State is shared through static fields and the main module; settings are
 * key/value maps rewritten whole under the "RMAC" data folder. _process_globals must create the
 * timers and list before _startapp initializes them and enables the zero check.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.Shell;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class mycode {
    /**
     * The resumable subs are built with a null parent, so each parent.field access resolves to a
     * static field of this class and never touches this instance.
     */
    public static mycode mostCurrent = new mycode();
    /**
     * Dispatcher for this module: timers, Sleep, WaitFor and raised events all run their callbacks
     * through it on the message loop.
     */
    public static BA ba = new FxBA("", "bpr.rmac.ir.mycode", null);

    static {
        // Registers this class's subs so events such as the timer ticks can be dispatched to them
        // by name.
        ba.loadHtSubs(mycode.class);
        // Only when the dispatcher is a ShellBA subclass does it raise the SHELL and CREATE events
        // that register the module with it.
        if ((ba.getClass().getName()).endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.mycode", ba);
        }
    }

    public static Class<?> getObject() {
        return mycode.class;
    }

    public static anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Id of the active formula, taken from the last matching row in _get_formula and mirrored to
     * the "formula" setting.
     */
    public static int _formulaid = 0;
    public static String _formulaname = "";
    /**
     * Number of formulas as text, rewritten on every _get_formula call.
     */
    public static String _formulacount = "";
    /**
     * Set when a weight is accepted to that weight divided by 1000 with exactly three decimals.
     */
    public static String _strweight = "";
    /**
     * Material now being weighed; replaced in the last step of each materials load and stamped
     * with operator, shift, date and batch data before a report row is saved.
     */
    public static bpr.rmac.ir.mycode._material_ _currentmaterial = null;
    /**
     * Weight accepted by _recordweight; it is the value written to the weight column of
     * tbl_report.
     */
    public static double _lastweight = 0;
    /**
     * Shared by _isweightstable and _iszero. Each adds one per qualifying reading and resets it to
     * 0 when its condition fails, so only consecutive readings count. The timers hand over to each
     * other, so the count carries from one phase into the next.
     */
    public static int _stablecount = 0;
    public static anywheresoftware.b4a.objects.Timer _checkweighttimer = null;
    public static anywheresoftware.b4a.objects.Timer _checkzerotimer = null;
    public static boolean _appready = false;
    /**
     * _iszero needs the counter above this limit, so with 4 it returns true on the fifth
     * consecutive qualifying tick, about one second at 200 ms.
     */
    public static int _zerocountlimit = 0;
    /**
     * One-based count of records taken for the current material; a material is finished once this
     * goes past its repeat value.
     */
    public static int _repeatcounter = 0;
    /**
     * Zero-based index of the current material in _kalalist_formul; it wraps to 0 after the last
     * material of a batch.
     */
    public static int _idkalaof_list = 0;
    /**
     * Formula id read back from the "formula" setting, used to filter the materials query.
     */
    public static int _formulaid2 = 0;
    /**
     * Enabled materials of the active formula in query order; cleared and refilled on every load.
     */
    public static anywheresoftware.b4a.objects.collections.List _kalalist_formul = null;
    /**
     * Running sum of accepted weights in the current batch, reset to 0 when the batch completes.
     */
    public static double _totalweight = 0;
    /**
     * Set once a weight is accepted while materials remain. It is consumed by _iszero, which tares
     * once in manual mode or after a confirmed negative reading.
     */
    public static boolean _istarerequested = false;
    public static paper_static _paper_static = null;
    public static pageorientation_static _pageorientation_static = null;
    public static printer_static _printer_static = null;
    public static printerjob_static _printerjob_static = null;
    public static dateutils _dateutils = null;
    public static cssutils _cssutils = null;
    public static bpr.rmac.ir.main _main = null;
    public static bpr.rmac.ir.printermdl _printermdl = null;
    public static bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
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

    /**
     * Each log line is prefixed with the current date and time. The date uses whatever global date
     * format was set last: yyyy-MM-dd after _startapp, yyyy/MM/dd after any _savereport.
     */
    public static String _appendlog(String _text) throws Exception {
        File.OutputStreamWrapper _out = null;
        byte[] _bytes = null;
        _text = DateTime.Date(DateTime.getNow()) + "-" + DateTime.Time(DateTime.getNow()) + " -> " + _text + "\n";
        Common.LogImpl("", _text, 0);
        _out = new File.OutputStreamWrapper();
        // The true argument opens logs.txt for appending, so each call adds one line after the
        // earlier ones.
        _out = File.OpenOutput(File.DirData("RMAC"), "logs.txt", true);
        // the byte count of the UTF-8 text can differ from its character count
        _bytes = _text.getBytes("UTF8");
        _out.WriteBytes(_bytes, 0, _bytes.length);
        _out.Close();
        return "";
    }

    public static void _complete(int _complet) throws Exception {
    }

    /**
     * Every operator row with Active=1 is copied into the "opratorname" setting and into
     * _currentmaterial, together with the saved shift. With several active rows the last one wins;
     * with none, the current values stay. Any failure is logged and not rethrown.
     */
    public static String _getactiveoprator() throws Exception {
        SQL.ResultSetWrapper _cursor = null;
        Common.LogImpl("", "GetActiveOprator...", 0);
        try {
            _cursor = new SQL.ResultSetWrapper();
            _cursor = main._database.ExecQuery("SELECT * FROM oprators WHERE Active=1");
            while (_cursor.NextRow()) {
                // Logs the columns at indexes 1 and 2 of each row as a quick trace.
                Common.LogImpl("", _cursor.GetString2(1) + "-" + _cursor.GetString2(2), 0);
                _writesetting("bpr.dat", "opratorname", _cursor.GetString("opratorname"));
                _currentmaterial.operatorName = _cursor.GetString("opratorname");
                _currentmaterial.shift = _readsetting("bpr.dat", "shift", "");
                Common.LogImpl("", ">>>>>>>" + _currentmaterial.operatorName + _currentmaterial.shift, 0);
                // Runs once per matching row, after the operator and shift are already stored.
                main._loadshift();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", "GetActiveOprator error" + Common.LastException(ba).getMessage(), 0);
        }
        return "";
    }

    /**
     * The count is refreshed first. The loop keeps the last active row, so with no active formula
     * the previous id and name (initially 1 and "") are still written to bpr.dat and returned.
     */
    public static int _get_formula() throws Exception {
        SQL.ResultSetWrapper _rs = null;
        _get_formulacount();
        _rs = new SQL.ResultSetWrapper();
        _rs = main._database.ExecQuery("SELECT * FROM formulaslist WHERE active=1");
        while (_rs.NextRow()) {
            _formulaid = _rs.GetInt("idf");
            _formulaname = _rs.GetString("fname");
        }
        _writesetting("bpr.dat", "formula", BA.NumberToString(_formulaid));
        _writesetting("bpr.dat", "formulaname", _formulaname);
        Common.LogImpl("", "formuaID=" + BA.NumberToString(_formulaid) + " > " + _formulaname, 0);
        return _formulaid;
    }

    public static String _get_formulacount() throws Exception {
        SQL.ResultSetWrapper _rs = null;
        _rs = new SQL.ResultSetWrapper();
        _rs = main._database.ExecQuery("SELECT count(*) FROM formulaslist");
        while (_rs.NextRow()) {
            // GetInt2(0) reads the single count column by position.
            _formulacount = BA.NumberToString(_rs.GetInt2(0));
        }
        Common.LogImpl("", "formulaCount=" + _formulacount, 0);
        return "";
    }

    /**
     * Starts the material load. The caller gets control back at the first Sleep or WaitFor. On the
     * normal path there is none, so the whole load, including the swap of _currentmaterial,
     * finishes before this returns.
     */
    public static void _getactiveformula_materials() throws Exception {
        ResumableSub_GetActiveFormula_Materials rsub = new ResumableSub_GetActiveFormula_Materials(null);
        rsub.resume(ba, null);
    }

    /**
     * Works as a state machine. state selects the next step; a break loops on to it, and a return
     * suspends until Sleep or WaitFor resumes the same object with result. catchState names the
     * step to jump to when a step throws.
     */
    public static class ResumableSub_GetActiveFormula_Materials extends BA.ResumableSub {
        public ResumableSub_GetActiveFormula_Materials(bpr.rmac.ir.mycode parent) {
            this.parent = parent;
        }

        bpr.rmac.ir.mycode parent;
        SQL.ResultSetWrapper _cursor = null;
        bpr.rmac.ir.mycode._material_ _m = null;
        bpr.rmac.ir.mycode._material_ _material1 = null;
        int _bachcopy = 0;
        int _res = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            Common.LogImpl("", "GetActiveFormula_Materials", 0);
                            Common.LogImpl("", BA.NumberToString(parent._idkalaof_list), 0);
                            // Parsed as a double and then cast, so a saved value such as "3.0"
                            // still gives 3; a missing setting gives 1.
                            parent._formulaid2 = (int) (Double.parseDouble(_readsetting("bpr.dat", "formula", BA.NumberToString(1))));
                            _cursor = new SQL.ResultSetWrapper();
                            // Joins each formula entry to its material row and keeps only entries
                            // of the chosen formula; the id is concatenated as a plain number.
                            _cursor = main._database.ExecQuery("select * from formulaskala,materials WHERE materials.row1 = formulaskala.idkala AND idf=" + BA.NumberToString(parent._formulaid2));
                            break;

                        // _process_globals creates the list without initializing it, so the first
                        // load initializes it here before clearing it.
                        case 1:
                            this.state = 6;
                            if (!parent._kalalist_formul.IsInitialized()) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 6;
                            parent._kalalist_formul.Initialize();
                            break;

                        case 6:
                            this.state = 7;
                            // The list is cleared on every load so it holds only the current
                            // formula's materials, even when the same formula is reloaded.
                            parent._kalalist_formul.Clear();
                            break;

                        case 7:
                            this.state = 14;
                            if (_cursor.NextRow()) {
                                this.state = 9;
                            }
                            break;

                        case 9:
                            this.state = 10;
                            // Every column goes through _parseweight or _nulltoempty, so a
                            // missing, "null" or non-numeric value becomes 0 or "" instead of
                            // throwing.
                            _m = new bpr.rmac.ir.mycode._material_();
                            _m.id = BA.NumberToString(_parseweight(_cursor.GetString("id")));
                            _m.idf = BA.NumberToString(_parseweight(_cursor.GetString("idf")));
                            _m.row1 = BA.NumberToString(_parseweight(_cursor.GetString("row1")));
                            _m.materialName = _nulltoempty(_cursor.GetString("materialName"));
                            _m.code = _nulltoempty(_cursor.GetString("code"));
                            _m.repeat = (int) (_parseweight(_cursor.GetString("repeat")));
                            // The stored target is scaled by main._percent and rounded to a whole
                            // number. For example, target 1500 at 80 percent gives 1500 * 0.8 =
                            // 1200.
                            _m.target = _parseweight(_cursor.GetString("target")) * (main._percent / 100.0);
                            _m.target = Common.Round2(_m.target, 0);
                            // Half-width of the accepted band around the target, used by
                            // _isweightstable.
                            _m.telorance = _parseweight(_cursor.GetString("telorance"));
                            // Number of consecutive in-range readings needed before a weight is
                            // accepted.
                            _m.slepTim = _parseweight(_cursor.GetString("TimeStop"));
                            _m.enable = (int) (_parseweight(_cursor.GetString("enable")));
                            _m.target = Common.Round(_m.target);
                            Common.LogImpl("", BA.NumberToString(_m.repeat) + "-" + _m.materialName, 0);
                            break;

                        case 10:
                            this.state = 13;
                            // Only rows with enable equal to 1 reach the list; any other value
                            // skips the material.
                            if (_m.enable == 1) {
                                this.state = 12;
                            }
                            break;

                        case 12:
                            this.state = 13;
                            parent._kalalist_formul.Add(_m);
                            break;

                        case 13:
                            this.state = 7;
                            break;

                        // From here on a failure jumps to step 27, which sounds the buzzer and
                        // then still runs the final step.
                        case 14:
                            this.state = 28;
                            _cursor.Close();
                            this.catchState = 27;
                            this.state = 16;
                            break;

                        case 16:
                            this.state = 17;
                            this.catchState = 27;
                            break;

                        case 17:
                            this.state = 20;
                            // With no enabled materials, the operator sees a warning and a 1000
                            // buzzer call, then the sub sleeps 5 seconds.
                            if (parent._kalalist_formul.getSize() == 0) {
                                this.state = 19;
                            }
                            break;

                        case 19:
                            this.state = 20;
                            main._weighttext = "Check material1";
                            main._setbazer(1000);
                            Common.Sleep(ba, this, 5000);
                            this.state = 29;
                            return;

                        case 20:
                            this.state = 25;
                            // If the index is still inside the list, the material at that index is
                            // picked; otherwise the batch is finished.
                            if (parent._idkalaof_list <= parent._kalalist_formul.getSize() - 1) {
                                this.state = 22;
                            } else {
                                this.state = 24;
                            }
                            break;

                        case 22:
                            this.state = 25;
                            _material1 = (bpr.rmac.ir.mycode._material_) parent._kalalist_formul.Get(parent._idkalaof_list);
                            break;

                        // The batch is finished: print the total and feed the paper, reset the
                        // index and running total, then pass the saved BachCount minus one to
                        // _printreport.
                        case 24:
                            this.state = 25;
                            printermdl._total();
                            printermdl._printfeed();
                            parent._idkalaof_list = 0;
                            parent._totalweight = 0;
                            _bachcopy = (int) (Double.parseDouble(_readsetting("bpr.dat", "BachCount", BA.NumberToString(1))));
                            printermdl._printreport(_bachcopy - 1);
                            // Suspends until the object returned by main._setbazer(100) raises its
                            // "complete" event.
                            Common.WaitFor("complete", ba, this, main._setbazer(100));
                            this.state = 30;
                            return;

                        case 25:
                            this.state = 28;
                            break;

                        // Error path: waits for one buzzer to complete, sounds a second one in
                        // step 32, then goes on to the final step.
                        case 27:
                            this.state = 28;
                            this.catchState = 0;
                            Common.WaitFor("complete", ba, this, main._setbazer(100));
                            this.state = 32;
                            return;

                        // The step every path ends in. It publishes the picked material as
                        // _currentmaterial with the saved operator name and refreshes the UI.
                        case 28:
                            this.state = -1;
                            this.catchState = 0;
                            Common.LogImpl("", "-------------" + _material1.materialName, 0);
                            _material1.operatorName = _readsetting("bpr.dat", "opratorname", "");
                            parent._currentmaterial = _material1;
                            main._updateui();
                            break;

                        case 29:
                            this.state = 20;
                            return;

                        // Resumes after the end-of-batch buzzer, pauses 100 ms, then picks the
                        // material at the reset index 0 as the first of the next batch.
                        case 30:
                            this.state = 25;
                            _res = (Integer) result[0];
                            Common.Sleep(ba, this, 100);
                            this.state = 31;
                            return;

                        case 31:
                            this.state = 25;
                            _material1 = (bpr.rmac.ir.mycode._material_) parent._kalalist_formul.Get(parent._idkalaof_list);
                            break;

                        case 32:
                            this.state = 28;
                            _res = (Integer) result[0];
                            main._setbazer(100);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Process-completion handler: only when the process failed is its error output logged; exit
     * code and standard output are ignored.
     */
    public static String _js_processcompleted(boolean _success, int _exitcode, String _stdout, String _stderr) throws Exception {
        if (_success == anywheresoftware.b4a.keywords.Common.False) {
            Common.LogImpl("", _stderr, 0);
        }
        return "";
    }

    // replaces the Persian digits with the ASCII digits
    public static String _tolatindigits(String _text) throws Exception {
        String _persiandigits = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
        for (int _i = 0; _i <= 9; _i++) {
            _text = _text.replace(_persiandigits.substring(_i, _i + 1), BA.NumberToString(_i));
        }
        return _text;
    }

    /**
     * Returns 0 for the literal text "null" or anything Double.parseDouble rejects. A real null
     * also ends in the catch, because calling equals on it throws. A result of 0 therefore cannot
     * be told apart from a real zero.
     */
    public static double _parseweight(String _wtstr1) throws Exception {
        try {
            if ((_wtstr1).equals("null")) {
                return 0;
            }
            return Double.parseDouble(_wtstr1);
        } catch (Exception e) {
            ba.setLastException(e);
            return 0;
        }
    }

    public static String _nulltoempty(String _text) throws Exception {
        // Treats both a Java null and the text "null" as empty.
        if (_text == null || (_text).equals("null")) {
            return "";
        }
        return _text;
    }

    /**
     * Module defaults, set before any other sub runs. The timers and the list are only created
     * here; _startapp initializes the timers and the first load initializes the list.
     */
    public static String _process_globals() throws Exception {
        _formulaid = 1;
        _formulaname = "";
        _formulacount = BA.NumberToString(1);
        _strweight = main.decodeString(new byte[]{}, 811266);
        _currentmaterial = new bpr.rmac.ir.mycode._material_();
        _lastweight = 1;
        _stablecount = 0;
        _checkweighttimer = new anywheresoftware.b4a.objects.Timer();
        _checkzerotimer = new anywheresoftware.b4a.objects.Timer();
        // _lastweight starts at 1 and the zero limit at 4. The cycle starts at the first material,
        // on its first repeat.
        _appready = anywheresoftware.b4a.keywords.Common.True;
        _zerocountlimit = 4;
        _repeatcounter = 1;
        _idkalaof_list = 0;
        _formulaid2 = 0;
        _kalalist_formul = new anywheresoftware.b4a.objects.collections.List();
        _totalweight = 0;
        _istarerequested = anywheresoftware.b4a.keywords.Common.False;
        return "";
    }

    /**
     * A reading counts when it lies in the inclusive band target plus or minus tolerance. The
     * weight is accepted once more such readings in a row have been seen than slepTim. For
     * example, with target 1000, tolerance 20 and slepTim 5, readings 980 to 1020 count, and the
     * sixth in a row returns true. Any reading outside the band resets the counter.
     */
    public static boolean _isweightstable() throws Exception {
        try {
            // A target no larger than its tolerance would make the band reach zero or below, so it
            // is rejected as "Low Weight" without touching the counter.
            if (_currentmaterial.target <= _currentmaterial.telorance) {
                main._weighttext = "Low Weight";
                return false;
            }
            if (main._selectedweight >= (_currentmaterial.target - _currentmaterial.telorance) && main._selectedweight <= (_currentmaterial.target + _currentmaterial.telorance)) {
                _stablecount = _stablecount + 1;
                Common.LogImpl("", BA.NumberToString(_stablecount), 0);
                if (_stablecount > _currentmaterial.slepTim) {
                    return true;
                }
                return false;
            }
            _stablecount = 0;
            return false;
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", "" + Common.LastException(ba).getMessage(), 0);
            return false;
        }
    }

    /**
     * Three cases are checked in order. An exact zero while materials remain must repeat past the
     * limit. A negative reading when the index equals the list size must also repeat, then
     * triggers a tare. Any other reading resets the counter and may apply a pending tare.
     */
    public static boolean _iszero() throws Exception {
        try {
            if (main._selectedweight == 0 && _idkalaof_list < _kalalist_formul.getSize()) {
                _stablecount = _stablecount + 1;
                if (_stablecount > _zerocountlimit) {
                    return true;
                }
                return false;
            }
            if (main._selectedweight < 0 && _idkalaof_list == _kalalist_formul.getSize()) {
                _stablecount = _stablecount + 1;
                if (_stablecount > _zerocountlimit) {
                    // Tares the scale and clears the pending request so the same request is not
                    // applied twice.
                    main._btntare_click();
                    _istarerequested = false;
                    return true;
                }
                return false;
            }
            // In manual mode a pending tare is applied as soon as the reading is neither zero nor
            // the negative end-of-list case.
            if (main._chkboxmanuel.getChecked() && _istarerequested) {
                main._btntare_click();
                _istarerequested = false;
            }
            _stablecount = 0;
            return false;
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", "" + Common.LastException(ba).getMessage(), 0);
            return false;
        }
    }

    /**
     * Reads the whole map file on every call. The default is returned when the file or the key is
     * missing, and stored values come back as text.
     */
    public static String _readsetting(String _fileaddress, String _setting, String _defaultitem) throws Exception {
        anywheresoftware.b4a.objects.collections.Map _items = null;
        _items = new anywheresoftware.b4a.objects.collections.Map();
        _items.Initialize();
        if (File.Exists(File.DirData("RMAC"), _fileaddress)) {
            _items = File.ReadMap(File.DirData("RMAC"), _fileaddress);
            if (_items.ContainsKey((Object) (_setting))) {
                return BA.ObjectToString(_items.Get((Object) (_setting)));
            } else {
                return _defaultitem;
            }
        } else {
            return _defaultitem;
        }
    }

    /**
     * Records the accepted weight. It prints the batch header before the first material (index 0),
     * refreshes the operator, adds the weight to the batch total, prints both labels and saves a
     * report row.
     */
    public static String _recordweight() throws Exception {
        if (_idkalaof_list == 0) {
            printermdl._printbachreport();
        }
        _getactiveoprator();
        _totalweight = _totalweight + main._selectedweight;
        _lastweight = main._selectedweight;
        // The label receives the text "true" or "false". Because _isweightstable is called again,
        // _stablecount also goes up once more here.
        printermdl._printlabel(BA.ObjectToString(_isweightstable()));
        externalprinter._printlabel(false);
        _savereport();
        return "";
    }

    /**
     * Rewrites the file only when the key is present, so removing a missing key leaves the file
     * untouched.
     */
    public static String _removesetting(String _fileaddress, String _setting) throws Exception {
        anywheresoftware.b4a.objects.collections.Map _items = null;
        _items = new anywheresoftware.b4a.objects.collections.Map();
        _items.Initialize();
        if (File.Exists(File.DirData("RMAC"), _fileaddress)) {
            _items = File.ReadMap(File.DirData("RMAC"), _fileaddress);
            if (_items.ContainsKey((Object) (_setting))) {
                _items.Remove((Object) (_setting));
                File.WriteMap(File.DirData("RMAC"), _fileaddress, _items);
            }
        }
        return "";
    }

    public static String _runcommand() throws Exception {
        Shell _shell = null;
        _shell = new Shell();
        // Builds a process for "cmd" and passes the arguments as given, without adding quotes
        // around them.
        _shell.InitializeDoNotHandleQuotes("", "cmd", Common.ArrayToList(new Object[]{(Object) (""), (Object) ("")}));
        // Runs the process asynchronously, with -1 passed as the timeout.
        _shell.Run(ba, (long) (-1));
        main._setbazer(1000);
        return "";
    }

    /**
     * Stamps _currentmaterial with the current date, time, formula, batch count, shift and scale,
     * then inserts one tbl_report row. An insert failure is only logged, so weighing continues
     * without that row.
     */
    public static String _savereport() throws Exception {
        String _msg1 = "";
        String _msg = "";
        String _bachnumber = "";
        String _wt = "";
        Common.LogImpl("", "SetReport........................", 0);
        // Changes the global date format for every later DateTime.Date call, including log lines,
        // until _startapp sets yyyy-MM-dd again.
        DateTime.setDateFormat("yyyy/MM/dd");
        _currentmaterial.Date1 = DateTime.Date(DateTime.getNow());
        _currentmaterial.time1 = DateTime.Time(DateTime.getNow());
        _currentmaterial.idf = _readsetting("bpr.dat", "formula", BA.NumberToString(1));
        // Overwrites the material's row1 value with the printer module's batch count, and that
        // number is what goes into the report's row column.
        _currentmaterial.row1 = BA.NumberToString(printermdl._bachcount);
        _currentmaterial.shift = _readsetting("bpr.dat", "shift", "");
        _bachnumber = _readsetting("bpr.dat", "bachnumber", "");
        // The wt column records which scale was selected: "Weight1" for the first radio button,
        // "Weight2" otherwise.
        if (main._rbscale1.getSelected()) {
            _wt = "Weight1";
        } else {
            _wt = "Weight2";
        }
        _msg1 = "SELECT MAX(id) as id FROM tbl_report";
        // The highest report id is only logged. An empty table returns null, which _parseweight
        // turns into 0 rather than throwing.
        Common.LogImpl("", BA.NumberToString(_parseweight(main._database.ExecQuerySingleResult(_msg1))), 0);
        try {
            _msg = "INSERT INTO tbl_report (row,materialName,materialcode,weight,target,operaor,shiftdate,time1,formulaid,shift,wt,bachnumber) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            Common.LogImpl("", _msg, 0);
            // The twelve values must stay in the same order as the column list above. The weight
            // column gets _lastweight, not a field of the material.
            main._database.ExecNonQuery2(_msg, Common.ArrayToList(new Object[]{
                    _currentmaterial.row1, _currentmaterial.materialName, _currentmaterial.code,
                    _lastweight, _currentmaterial.target, _currentmaterial.operatorName,
                    _currentmaterial.Date1, _currentmaterial.time1, _currentmaterial.idf,
                    _currentmaterial.shift, _wt, _bachnumber}));
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", Common.LastException(ba).getMessage(), 0);
        }
        return "";
    }

    /**
     * Makes the given formula the only active one and restarts the cycle. The caller gets control
     * back at the first 100 ms sleep.
     */
    public static void _set_formula(String _idf1) throws Exception {
        ResumableSub_Set_Formula rsub = new ResumableSub_Set_Formula(null, _idf1);
        rsub.resume(ba, null);
    }

    public static class ResumableSub_Set_Formula extends BA.ResumableSub {
        public ResumableSub_Set_Formula(bpr.rmac.ir.mycode parent, String _idf1) {
            this.parent = parent;
            this._idf1 = _idf1;
        }

        bpr.rmac.ir.mycode parent;
        String _idf1;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = -1;
                        // Every formula is cleared first, so after the next step exactly the rows
                        // with the given idf are active.
                        main._database.ExecNonQuery("UPDATE `formulaslist` SET `active`=0");
                        Common.Sleep(ba, this, 100);
                        this.state = 1;
                        return;

                    case 1:
                        this.state = -1;
                        main._database.ExecNonQuery2("UPDATE `formulaslist` SET `active`=1 WHERE idf=?", Common.ArrayToList(new Object[]{_idf1}));
                        // The logged id is still the previous formula, because _formulaid is only
                        // refreshed by _get_formula inside _startapp.
                        Common.LogImpl("", "formuaID=" + BA.NumberToString(parent._formulaid), 0);
                        _startapp();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Resets and restarts the cycle: it sets up the timers, loads the formula, operator and
     * materials, then turns on the zero check once the buzzer finishes.
     */
    public static void _startapp() throws Exception {
        ResumableSub_StartApp rsub = new ResumableSub_StartApp(null);
        rsub.resume(ba, null);
    }

    public static class ResumableSub_StartApp extends BA.ResumableSub {
        public ResumableSub_StartApp(bpr.rmac.ir.mycode parent) {
            this.parent = parent;
        }

        bpr.rmac.ir.mycode parent;
        int _res = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            break;

                        case 1:
                            this.state = 12;
                            this.catchState = 11;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 11;
                            // The event names tmrCheckWeight and tmrCheckZero make the timers call
                            // _tmrcheckweight_tick and _tmrcheckzero_tick every 200 ms. Both
                            // timers start disabled so neither fires before the data is loaded.
                            parent._checkweighttimer.Initialize(ba, "tmrCheckWeight", (long) (200));
                            parent._checkzerotimer.Initialize(ba, "tmrCheckZero", (long) (200));
                            parent._checkweighttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                            parent._checkzerotimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                            // These formats set the date and time text used from now on in the
                            // logs and report rows, until _savereport changes the date format.
                            DateTime.setDateFormat("yyyy-MM-dd");
                            DateTime.setTimeFormat("HH:mm:ss");
                            break;

                        case 4:
                            this.state = 9;
                            if (!File.Exists(File.DirData("RMAC"), "")) {
                                this.state = 6;
                            } else {
                                this.state = 8;
                            }
                            break;

                        case 6:
                            this.state = 9;
                            Common.LogImpl("", "Copy db to appdir", 0);
                            File.Copy(File.getDirAssets(), "", File.DirData("RMAC"), "");
                            break;

                        case 8:
                            this.state = 9;
                            Common.LogImpl("", File.DirData("RMAC"), 0);
                            break;

                        // Each restart begins a new batch at index 0 and repeat 1, and removes the
                        // saved "matid" setting.
                        case 9:
                            this.state = 12;
                            _get_formula();
                            _writesetting("bpr.dat", "idkalaoflist", "1");
                            _removesetting("bpr.dat", "matid");
                            parent._repeatcounter = 1;
                            parent._idkalaof_list = 0;
                            _getactiveoprator();
                            _getactiveformula_materials();
                            Common.WaitFor("complete", ba, this, main._setbazer(500));
                            this.state = 13;
                            return;

                        // A failure in the setup steps is logged here, and the sub ends without
                        // enabling the zero timer.
                        case 11:
                            this.state = 12;
                            this.catchState = 0;
                            Common.LogImpl("", Common.LastException(ba).getMessage(), 0);
                            break;

                        case 12:
                            this.state = -1;
                            this.catchState = 0;
                            break;

                        case 13:
                            this.state = 12;
                            _res = (Integer) result[0];
                            main._setbazer(100);
                            // Only the zero check is enabled: a new cycle first waits for the
                            // scale to read zero before looking for a stable weight.
                            parent._checkzerotimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
                            parent._appready = anywheresoftware.b4a.keywords.Common.True;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Runs on each weight timer tick. Nothing happens until _isweightstable returns true. An
     * accepted weight is recorded, counted, and may advance to the next material or finish the
     * batch.
     */
    public static void _tmrcheckweight_tick() throws Exception {
        ResumableSub_tmrCheckWeight_tick rsub = new ResumableSub_tmrCheckWeight_tick(null);
        rsub.resume(ba, null);
    }

    public static class ResumableSub_tmrCheckWeight_tick extends BA.ResumableSub {
        public ResumableSub_tmrCheckWeight_tick(bpr.rmac.ir.mycode parent) {
            this.parent = parent;
        }

        bpr.rmac.ir.mycode parent;
        int _res = 0;
        int _bachcopy = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 15;
                        if (_isweightstable()) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // For example, 1234 becomes "1.234", with at least one integer digit and
                        // exactly three decimals and no grouping.
                        parent._strweight = Common.NumberFormat2(main._selectedweight / 1000.0, 1, 3, 3, false) + "";
                        // The timer is stopped first, so no new tick can record the same weight
                        // again during the waits below.
                        parent._checkweighttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                        // The load finishes synchronously on its normal path, so _currentmaterial
                        // is re-picked from the list at the current index before _recordweight
                        // uses it.
                        _getactiveformula_materials();
                        _recordweight();
                        Common.WaitFor("complete", ba, this, main._setbazer(1000));
                        this.state = 16;
                        return;

                    case 16:
                        this.state = 4;
                        _res = (Integer) result[0];
                        Common.Sleep(ba, this, 1100);
                        this.state = 17;
                        return;

                    case 17:
                        this.state = 4;
                        parent._repeatcounter = parent._repeatcounter + 1;
                        break;

                    // A material is finished when the repeat count is below the counter. For
                    // example, with repeat 2, the first record raises the counter to 2 (2 < 2 is
                    // false, weigh again). The second raises it to 3, which finishes the material.
                    case 4:
                        this.state = 11;
                        if (parent._currentmaterial.repeat < parent._repeatcounter) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        parent._repeatcounter = 1;
                        parent._idkalaof_list = parent._idkalaof_list + 1;
                        break;

                    case 7:
                        this.state = 10;
                        // Past the last material of a non-empty list: print the total and report,
                        // and wrap the index to 0 for the next batch.
                        if (parent._idkalaof_list > parent._kalalist_formul.getSize() - 1 && parent._kalalist_formul.getSize() > 0) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 10;
                        printermdl._total();
                        printermdl._printfeed();
                        parent._idkalaof_list = 0;
                        parent._totalweight = 0;
                        Common.WaitFor("complete", ba, this, main._setbazer(100));
                        this.state = 18;
                        return;

                    case 18:
                        this.state = 10;
                        _res = (Integer) result[0];
                        _bachcopy = (int) (Double.parseDouble(_readsetting("bpr.dat", "BachCount", BA.NumberToString(1))));
                        printermdl._printreport(_bachcopy - 1);
                        break;

                    case 10:
                        this.state = 11;
                        break;

                    case 11:
                        this.state = 14;
                        // A tare is requested whenever the index is inside the list, which after a
                        // wrap to 0 includes the start of the next batch.
                        if (parent._idkalaof_list < parent._kalalist_formul.getSize()) {
                            this.state = 13;
                        }
                        break;

                    case 13:
                        this.state = 14;
                        parent._istarerequested = anywheresoftware.b4a.keywords.Common.True;
                        break;

                    case 14:
                        this.state = 15;
                        // Hands control back to the zero check, so the next weighing waits for the
                        // scale to be emptied first.
                        parent._checkzerotimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
                        parent._appready = anywheresoftware.b4a.keywords.Common.True;
                        break;

                    case 15:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on each zero timer tick. Once _iszero confirms zero, it stops itself, sounds the
     * buzzer, reloads the materials and enables the weight check. Otherwise it keeps the weight
     * check off and stays enabled to test again.
     */
    public static void _tmrcheckzero_tick() throws Exception {
        ResumableSub_tmrCheckZero_tick rsub = new ResumableSub_tmrCheckZero_tick(null);
        rsub.resume(ba, null);
    }

    public static class ResumableSub_tmrCheckZero_tick extends BA.ResumableSub {
        public ResumableSub_tmrCheckZero_tick(bpr.rmac.ir.mycode parent) {
            this.parent = parent;
        }

        bpr.rmac.ir.mycode parent;
        int _res = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 6;
                        if (_iszero()) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        Common.LogImpl("", "Set Zero ------- 0", 0);
                        // Stopped before the waits so no second tick can start another zero
                        // confirmation.
                        parent._checkzerotimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                        parent._appready = anywheresoftware.b4a.keywords.Common.False;
                        Common.WaitFor("complete", ba, this, main._setbazer(100));
                        this.state = 7;
                        return;

                    case 7:
                        this.state = 6;
                        _res = (Integer) result[0];
                        main._setbazer(200);
                        _getactiveformula_materials();
                        Common.Sleep(ba, this, 100);
                        this.state = 8;
                        return;

                    case 8:
                        this.state = 6;
                        // Enabled only after the materials reload, so the first weight check uses
                        // the refreshed current material.
                        parent._checkweighttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
                        break;

                    case 5:
                        this.state = 6;
                        parent._checkweighttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                        break;

                    case 6:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Read-modify-write: the whole map is loaded if the file exists, one key is added or replaced,
     * and the full map is written back. This creates the file on first use.
     */
    public static String _writesetting(String _fileaddress, String _setting, String _itemvalue) throws Exception {
        anywheresoftware.b4a.objects.collections.Map _items = null;
        _items = new anywheresoftware.b4a.objects.collections.Map();
        _items.Initialize();
        if (File.Exists(File.DirData("RMAC"), _fileaddress)) {
            _items = File.ReadMap(File.DirData("RMAC"), _fileaddress);
        }
        _items.Put((Object) (_setting), (Object) (_itemvalue));
        File.WriteMap(File.DirData("RMAC"), _fileaddress, _items);
        return "";
    }

    /**
     * One material row of a formula, also used as the data for a report row and its labels. An
     * object made with new but not passed to Initialize keeps Java defaults (null strings,
     * IsInitialized false), as in _process_globals and the load step.
     */
    public static class _material_ {
        public boolean IsInitialized;
        public String id;
        /**
         * Holds materials.row1 after loading; _savereport replaces it with the printer module's
         * batch count.
         */
        public String row1;
        public String materialName;
        public String code;
        public String unit;
        public String operatorName;
        public String shift;
        public String Date1;
        public String time1;
        public String idf;
        public String bachnumber;
        public String wt;
        public String weight;
        /**
         * Scaled, whole-number target used for the accepted band and the report.
         */
        public double target;
        public double telorance;
        public double slepTim;
        public int opID;
        public int enable;
        /**
         * Number of records to take for this material before moving on.
         */
        public int repeat;

        public void Initialize() {
            IsInitialized = true;
            id = "";
            row1 = "";
            materialName = "";
            code = "";
            unit = "";
            operatorName = "";
            shift = "";
            Date1 = "";
            time1 = "";
            idf = "";
            bachnumber = "";
            wt = "";
            weight = "";
            target = 0;
            telorance = 0;
            slepTim = 0;
            opID = 0;
            enable = 0;
            repeat = 0;
        }

        @Override
        public String toString() {
            // BA.TypeToString builds a text listing of the fields for logging.
            return BA.TypeToString(this, false);
        }
    }

    public static class _setting_ {
        public boolean IsInitialized;
        public String PortrName;
        public String Coname;
        public String Comment;
        public String PaperWith;
        public String PaperHeight;
        public String PrinterName;
        public String weight;
        public String BoudRate;

        /**
         * Sets the flag and every text field to "", the same pattern as _material_.Initialize.
         */
        public void Initialize() {
            IsInitialized = true;
            PortrName = "";
            Coname = "";
            Comment = "";
            PaperWith = "";
            PaperHeight = "";
            PrinterName = "";
            weight = "";
            BoudRate = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
