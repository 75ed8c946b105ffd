package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.Form;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

class MainWindowTest {
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @AfterEach
    void restore() throws Exception {
        Station.closeForms();
        Station.weigh(0, 0);
        Station.signal(true);
    }

    /** The background colour of a signal lamp. */
    private static Color lamp(String id) throws Exception {
        return Station.fx(() -> (Color) ((Region) Station.find(id, null)).getBackground().getFills().get(0).getFill());
    }

    private static void clickUntil(String id, String text, String view, String expected) throws Exception {
        Station.click(id, text);
        Station.await(view + " " + expected, () -> expected.equals(Station.text(view)));
    }


    @Test
    void theLcdShowsTheChosenScaleAndTheLampsShowEachBoardsSignal() throws Exception {
        boolean scale2 = Station.fx(() -> mycode._currentmaterial.target >= main._scallevel);
        Station.weigh(0.612, 2.0);
        String lcd = scale2 ? "2.000" : "0.612";
        Station.await("the LCD", () -> lcd.equals(Station.text("lblLCD")));
        assertEquals("wne0.612kg", Station.text("lbl_inputSerial1"));
        assertEquals("wnf2.000kg", Station.text("lbl_inputSerial2"));
        assertEquals(lcd, Station.get("/lcd"));
        Station.signal(false);
        Station.await("no signal", () -> "Scale 1 No Signal".equals(Station.text("lbl_inputSerial1"))
                && "Scale 2 No Signal".equals(Station.text("lbl_inputSerial2")) && "No Signal".equals(Station.text("lblLCD")));
        assertEquals(Color.web("#ff4a4a"), lamp("lbl_inputSerial1"));
        Station.signal(true);
        Station.await("the signal back", () -> lcd.equals(Station.text("lblLCD"))
                && Color.web("#80df1f").equals(lamp("lbl_inputSerial1")) && Color.web("#80df1f").equals(lamp("lbl_inputSerial2")));
    }

    @Test
    void nextMaterialPrintsTheWeightSavesItAndShowsTheNextMaterial() throws Exception {
        int index = Station.fx(() -> mycode._idkalaof_list);
        double total = Station.fx(() -> mycode._totalweight);
        String material = Station.fx(() -> mycode._currentmaterial.materialName);
        String next = Station.fx(() -> ((mycode._material_) mycode._kalalist_formul
                .Get((index + 1) % mycode._kalalist_formul.getSize())).materialName);
        int printed = Station.printed().length();
        String lastId = Station.rows("SELECT COALESCE(MAX(id), 0) FROM tbl_report").get(0).get(0);
        try {
            Station.weigh(0.612, 0.612);
            Station.await("the weight", () -> "0.612".equals(Station.text("lblLCD")));
            Station.click("lblNextMaterial");
            Station.await(next, () -> next.equals(Station.text("lblF_Material")));
            java.util.regex.Pattern line = java.util.regex.Pattern.compile("Weight\\d:0\\.612 Kg\n" + material);
            Station.await("the ticket line", () -> line.matcher(Station.printed().substring(printed)).find());
            assertEquals(java.util.List.of(material, "612"),
                    Station.rows("SELECT materialName, weight FROM tbl_report ORDER BY id DESC LIMIT 1").get(0));
        } finally {
            Station.weigh(0, 0);
            Station.exec("DELETE FROM tbl_report WHERE id > ?", Long.parseLong(lastId));
            Station.fxRun(() -> {
                mycode._idkalaof_list = index;
                mycode._totalweight = total;
                mycode._getactiveformula_materials();
            });
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void theMenuStepsWrapsShowsHidesAndOpensEachItemsForm() throws Exception {
        Station.fxRun(() -> main._menuindex = 0);
        clickUntil("lblUp", null, "lblMenu", "Developer Setting");
        clickUntil("lblDwn", null, "lblMenu", "print Last Report");
        clickUntil("lblDwn", null, "lblMenu", "Select Formulla");
        Station.click("lblMenu");
        Station.shows("pnlMenu");
        Station.click("btnHideMenu");
        Station.await("the menu hidden", () -> !Station.showing("pnlMenu"));
        Object[][] items = { { "Select Formulla", "lblUpF", (Callable<Form>) () -> act_selformulla._mainform },
                { "Select Operator", "btnSave", (Callable<Form>) () -> act_seloperator._mainform },
                { "Select shift", "btnShift", (Callable<Form>) () -> act_selectshift._mainform },
                { "Bach Number", "lblZeroBachNo", (Callable<Form>) () -> act_bachnumber.mainForm },
                { "Sel Scale Level", "lblLevel", (Callable<Form>) () -> act_selscallevel._mainform },
                { "calibration Mode", "paneKeys", (Callable<Form>) () -> act_calibrationmode._mainform },
                { "Set Date", "lblFullDate", (Callable<Form>) () -> act_setdate.mainForm },
                { "SelectPrinter", "ListView1", (Callable<Form>) () -> act_setprinter._mainform } };
        for (Object[] item : items) {
            Station.click("lblMenu");
            Station.shows("pnlMenu");
            Station.click("btnsMenu", (String) item[0]);
            Station.shows((String) item[1]);
            assertSame(((Callable<Form>) item[2]).call().getObject(),
                    Station.fx(() -> Station.find((String) item[1], null).getScene().getWindow()), (String) item[0]);
            Station.closeForms();
            Station.await(item[0] + " done", () -> !Station.showing("pnlMenu"));
        }
    }

    @Test
    void theTicketNumberStepsWithinTheBatchCountAndItsReportPrints() throws Exception {
        String count = Station.fx(() -> mycode._readsetting("bpr.dat", "BachCount", "1"));
        String bach = Station.fx(() -> mycode._readsetting("bpr.dat", "bachnumber", ""));
        try {
            Station.fxRun(() -> {
                mycode._writesetting("bpr.dat", "BachCount", "3");
                main._loadbachcount();
            });
            assertEquals("2", Station.text("lblFaktorNo"));
            for (String[] s : new String[][] { { "+", "3" }, { "+", "3" }, { "-", "2" }, { "-", "1" }, { "-", "1" } }) {
                Station.click("btnsMenu", s[0]);
                assertEquals(s[1], Station.text("lblFaktorNo"), s[0]);
            }
            Station.exec("INSERT INTO tbl_report (id, row, materialName, weight, wt, bachnumber) VALUES (-7, 1, 'Flour', 4321, 'Weight2', ?)", bach);
            java.util.List<java.util.List<String>> rows = Station.rows("SELECT weight FROM tbl_report WHERE row=1 AND bachnumber=?", bach);
            double kg = rows.stream().mapToDouble(r -> Double.parseDouble(r.get(0))).sum() / 1000;
            String footer = String.format(java.util.Locale.US, "Number:%d Totally(kg):%.3f", rows.size(), kg);
            int printed = Station.printed().length();
            Station.click("btnsMenu", "print Last Report");
            Station.await("the report", () -> Station.printed().substring(printed).contains(footer));
            String report = Station.printed().substring(printed);
            assertTrue(report.contains(" < No : 1 >") && report.contains("Weight2:4.321 Kg\nFlour"), report);
        } finally {
            Station.exec("DELETE FROM tbl_report WHERE id=-7");
            Station.fxRun(() -> {
                mycode._writesetting("bpr.dat", "BachCount", count);
                main._loadbachcount();
            });
        }
    }

    @Test
    void autoZeroTogglesItsLampAndTheSwitch() throws Exception {
        boolean on = Station.fx(() -> main._autozeroon);
        for (boolean now : new boolean[] { !on, on }) {
            Station.click("AutoZeroPan");
            Station.awaitFx("auto zero " + now, () -> main._autozeroon == now);
            assertEquals(now, Station.showing("lblCheckedAutoZero"));
            assertEquals(!now, Station.showing("lblEnableAutoZero"));
        }
    }

    @Test
    void manualModeChoosesTheScaleByItsRadioButtonsAndTareReachesTheBoards() throws Exception {
        Station.forgetPackets();
        Station.click("btnTare");
        assertEquals("tare", Station.packetFromProgram("tare")[0]);
        Station.weigh(0.5, 2.0);
        try {
            Station.click("chkBoxManuel");
            Station.shows("pnlManualPrint");
            for (String[] s : new String[][] { { "rbScale2", "2.000", "Scale 2" }, { "rbScale1", "0.500", "Scale 1" } }) {
                Station.click(s[0]);
                Station.await(s[0], () -> s[1].equals(Station.text("lblLCD")) && s[2].equals(Station.text("btnScaleNumber")));
            }
        } finally {
            Station.click("rbScale1");
            if (Station.fx(() -> main._chkboxmanuel.getChecked()))
                Station.click("chkBoxManuel");
            Station.await("manual mode off", () -> !Station.showing("pnlManualPrint"));
        }
    }

    @Test
    void theScaleNumberButtonInitializesThePrinter() throws Exception {
        int printed = Station.printed().length();
        Station.click("btnScaleNumber");
        Station.await("the printer init", () -> Station.printed().substring(printed)
                .contains("\u001b@\u001b7\u0004< Initialize Printer\n\u001bE0"));
    }
}
