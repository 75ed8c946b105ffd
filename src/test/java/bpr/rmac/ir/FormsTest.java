/*
 * Drives the running program's menu forms through Station, clicking views by id and waiting for
 * label texts, settings and database rows to reach the expected values. All tests share one
 * program started once, so each test that changes a setting, a table or the active formula puts it
 * back in a finally block. Every test ends with the forms closed and the scale at zero. The static
 * helpers at the end wrap Station's polling: is waits for a text, returns also waits for the
 * keyboard to close, and texts collects labels from the newest form.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.streams.File;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.stage.Window;

/** The forms of the main window's menu, opened and driven as a user does: one test a job. */
class FormsTest {
    /**
     * One program serves all tests in the class, so anything a test changes stays for the next
     * test unless that test restores it.
     */
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    /**
     * Leaves no form open and the scale empty, whatever the test did or wherever it failed.
     */
    @AfterEach
    void closeForms() throws Exception {
        Station.closeForms();
        Station.weigh(0, 0);
    }

    /**
     * BachCount is set to 3 first, so the final check for 1 shows that the selection reset it. Up
     * from A and down from A both reach B in this list. The percent steps add or subtract 10, 5 or
     * 1: 100, 110, 115, 116, 106, 101, 100, 110.
     */
    @Test
    void selectFormulaAndPercentActivatesTheFormulaAndScalesItsTargets() throws Exception {
        try {
            Station.setting("BachCount", "3");
            Station.menu("Select Formulla");
            Station.shows("ListView1");
            assertEquals("Formula A", selected());
            String[][] arrows = { { "lblUpF", "Formula B" }, { "lblDwnF", "Formula A" }, { "lblDwnF", "Formula B" } };
            for (String[] a : arrows) {
                Station.click(a[0]);
                Station.await(a[1], () -> a[1].equals(selected()));
            }
            Station.click("btnSelect");
            is("txtDarsad", "100%");
            String[][] steps = { { "add10", "110%" }, { "add5", "115%" }, { "add1", "116%" }, { "deg10", "106%" },
                    { "deg5", "101%" }, { "deg1", "100%" }, { "add10", "110%" } };
            for (String[] s : steps) {
                Station.click(s[0]);
                is("txtDarsad", s[1]);
            }
            Station.click("lblSaveDarsad");
            is("lblF_Material", "Rice");
            // Rice is shown first for Formula B, and 2.475 is its target at 110%, which makes it
            // 2.250 at 100%.
            is("lblTarget", "2.475");
            assertTrue(Station.text("F1N1").endsWith(" - 110%"), Station.text("F1N1"));
            assertEquals(List.of(List.of("Formula B")), Station.rows("SELECT fname FROM formulaslist WHERE active=1"));
            assertEquals("1", Station.setting("BachCount"));
        } finally {
            restartCycle();
        }
    }

    /**
     * Save with the selection cleared must keep the form open. Once Sara Ahmadi is saved, she must
     * be the only row with Active=1, the stored opratorname and the shown name.
     */
    @Test
    void selectOperatorMakesTheChosenOneTheOnlyActiveOneAndShowsIt() throws Exception {
        try {
            Station.menu("Select Operator");
            Station.shows("ListView1");
            assertEquals("Ali Karimi", selected());
            Station.fxRun(() -> list().getSelectionModel().clearSelection());
            Station.click("btnSave");
            assertTrue(Station.formShowing(), "Save with no operator chosen closed the form");
            Station.fxRun(() -> list().getSelectionModel().select("Sara Ahmadi"));
            Station.click("btnSave");
            is("lblActiveOp_Shift", "Sara Ahmadi");
            assertEquals(List.of(List.of("Sara Ahmadi")), Station.rows("SELECT opratorname FROM oprators WHERE Active=1"));
            assertEquals("Sara Ahmadi", Station.setting("opratorname"));
            assertFalse(Station.formShowing());
        } finally {
            Station.fxRun(() -> {
                // The comparison yields 1 for Ali Karimi and 0 for every other row, making him the
                // only active operator again before mycode and the window reload it.
                main._database.ExecNonQuery("UPDATE oprators SET Active=(opratorname='Ali Karimi')");
                mycode._getactiveoprator();
                main._updateui();
            });
        }
    }

    @Test
    void selectShiftSavesThePressedShiftAndShowsIt() throws Exception {
        // The shift setting is read before the test and written back after it, then main reloads
        // it so the label matches.
        String old = Station.setting("shift");
        try {
            Station.menu("Select shift");
            Station.click("btnShift", "B");
            is("lblShift", "B");
            assertEquals("B", Station.setting("shift"));
            assertFalse(Station.formShowing());
        } finally {
            Station.setting("shift", old);
            Station.fxRun(main::_loadshift);
        }
    }

    /**
     * Starting from 500, pressing 0 twice makes 50000 and removing two digits makes 5; both are
     * outside the range and refused with the message. One more 0 makes 5000, which is kept. Saving
     * stores it under SelScalLevel and changes the button from Scale 2 to Scale 1.
     */
    @Test
    void scaleLevelRefusesValuesOutside500To30000AndSavesAnotherThatPicksTheScale() throws Exception {
        try {
            is("btnScaleNumber", "Scale 2");
            Station.menu("Sel Scale Level");
            is("lblLevel", "500");
            Station.click("lblLevel");
            is("lblNumber", "500");
            press("NumButtons", "0", "0");
            Station.click("btnSelect");
            assertEquals("The scale level must be from 500 to 30000.", Station.answer("OK"));
            is("lblLevel", "500");
            Station.click("lblLevel");
            Station.click("btnRmove");
            Station.click("btnRmove");
            is("lblNumber", "5");
            Station.click("btnSelect");
            assertEquals("The scale level must be from 500 to 30000.", Station.answer("OK"));
            is("lblLevel", "500");
            Station.click("lblLevel");
            press("NumButtons", "0");
            Station.click("btnSelect");
            is("lblLevel", "5000");
            Station.click("btnSave");
            Station.await("the level in use", () -> main._scallevel == 5000);
            assertEquals("5000", File.ReadMap(File.DirData("RMAC"), "setting,dat").Get("SelScalLevel"));
            is("btnScaleNumber", "Scale 1");
        } finally {
            // Resets both the level in memory and the stored one to 500.
            Station.fxRun(() -> {
                main._scallevel = 500;
                mycode._writesetting("setting,dat", "SelScalLevel", "500");
            });
        }
    }

    /**
     * From 500 the steps run: remove gives 50, then 5, then 0, since an empty entry shows 0.
     * Pressing 0 keeps the lone 0, 7 replaces it, and 5 and 0 append to give 750. A first point is
     * appended, a second is ignored, and 5 gives 750.5. Select shows 750 on the form, and keys
     * pressed before Close are dropped.
     */
    @Test
    void theNumericKeypadReplacesALoneZeroAndTakesOnePoint() throws Exception {
        Station.menu("Sel Scale Level");
        Station.click("lblLevel");
        String[][] steps = { { null, "50" }, { null, "5" }, { null, "0" }, { "0", "0" }, { "7", "7" }, { "5", "75" },
                { "0", "750" }, { ".", "750." }, { ".", "750." }, { "5", "750.5" } };
        for (String[] s : steps) {
            Station.click(s[0] == null ? "btnRmove" : "NumButtons", s[0]);
            is("lblNumber", s[1]);
        }
        Station.click("btnSelect");
        is("lblLevel", "750");
        Station.click("lblLevel");
        press("NumButtons", "1", "2");
        Station.click("btnClose");
        returns("lblLevel", "750");
    }

    /**
     * The label goes out through the LabelPDF printer. The test waits for label.png and for a PDF
     * under HOME/PDF modified no earlier than a second before the wait began. Once the cycle
     * reaches index 1, printlabel(true) must show 0.800 kg, the second material's target, on the
     * negative label.
     */
    @Test
    void selectedPrinterPrintsALabelOfTheNextRecordedWeight() throws Exception {
        Path pdfs = Paths.get(System.getenv("HOME"), "PDF");
        try {
            Station.menu("SelectPrinter");
            Station.shows("ListView1");
            assertTrue(Station.fx(() -> list().getItems().contains("LabelPDF")), "LabelPDF is not listed");
            Station.fxRun(() -> list().getSelectionModel().clearSelection());
            Station.click("btnSave");
            assertTrue(Station.formShowing(), "Save with no printer chosen closed the form");
            Station.fxRun(() -> list().getSelectionModel().select("LabelPDF"));
            Station.click("btnSave");
            Station.await("the form to close", () -> !Station.formShowing());
            assertEquals("LabelPDF", Station.setting("selectedPrinter"));
            Files.deleteIfExists(Station.RMAC.resolve("label.png"));
            long since = System.currentTimeMillis() - 1000;
            Station.await("Flour waiting", () -> "Flour".equals(Station.text("lblF_Material")) && mycode._checkweighttimer.getEnabled());
            Station.weigh(0, 1.5);
            Station.await("label.png", () -> Files.size(Station.RMAC.resolve("label.png")) > 0);
            Station.await("a label PDF", () -> {
                try (Stream<Path> s = Files.list(pdfs)) {
                    return s.anyMatch(p -> p.toFile().lastModified() >= since && p.toString().endsWith(".pdf"));
                }
            });
            Station.await("the next material", () -> Station.fx(() -> mycode._idkalaof_list == 1));
            Station.fxRun(() -> externalprinter._printlabel(true));
            Station.await("the target on the negative label", () -> Station.fx(
                    () -> externalprinter._lblweightn.getText().equals(" Weight:0.800 Kg") && externalprinter._lblweightn.getVisible()));
        } finally {
            // Clears the printer both in memory and in bpr.dat, so later tests run with no printer
            // selected.
            Station.fxRun(() -> {
                main._selectedprinter = "";
                mycode._writesetting("bpr.dat", "selectedPrinter", "");
            });
            restartCycle();
        }
    }

    /**
     * The typed keys 7 and 4 are appended to the current number. Answering No to the reset
     * question must leave the number unchanged. Yes sets it to 1 in the form and in bachnumber but
     * leaves BachCount at 5.
     */
    @Test
    void batchNumberIsTypedSavedAndShownAndResetsToOneOnYes() throws Exception {
        String old = Station.setting("bachnumber");
        try {
            Station.menu("Bach Number");
            Station.shows("lblBach");
            String seed = Station.text("lblBach");
            Station.click("lblBach");
            press("Buttons", "7", "4");
            Station.click("btnSelect");
            returns("lblBach", seed + "74");
            Station.click("lblSelect");
            is("lblBachNo", seed + "74");
            assertEquals(seed + "74", Station.setting("bachnumber"));
            Station.setting("BachCount", "5");
            Station.menu("Bach Number");
            Station.click("lblZeroBachNo");
            assertEquals("Are you sure?", Station.answer("No"));
            Station.noDialog();
            assertEquals(seed + "74", Station.setting("bachnumber"));
            Station.click("lblZeroBachNo");
            Station.answer("Yes");
            is("lblBach", "1");
            assertEquals("1", Station.setting("bachnumber"));
            assertEquals("5", Station.setting("BachCount"));
        } finally {
            Station.setting("bachnumber", old);
            Station.fxRun(main::_updateui);
        }
    }

    /**
     * Keys from different keyboard tabs append in order, btnRmove drops the last one, and Close
     * returns the old text. The loop presses remove seed.length()+1 times, one more than there are
     * characters, so removing from an empty entry must leave it empty.
     */
    @Test
    void theKeyboardAppendsKeysOfItsTabsRemovesTheLastAndReturnsOnlyOnOk() throws Exception {
        Station.menu("Bach Number");
        Station.shows("lblBach");
        String seed = Station.text("lblBach");
        Station.click("lblBach");
        is("lblNumber", seed);
        press("Buttons", "q", "Q", "ب", "7");
        is("lblNumber", seed + "qQب7");
        Station.click("btnRmove");
        is("lblNumber", seed + "qQب");
        Station.click("btnClose");
        returns("lblBach", seed);
        Station.click("lblBach");
        for (int i = 0; i <= seed.length(); i++)
            Station.click("btnRmove");
        is("lblNumber", "");
        press("Buttons", "w");
        Station.click("btnSelect");
        returns("lblBach", "w");
    }

    /**
     * lblFullDate is split on '/', ' ' and ':' into year, month, day, hour and minute. For each
     * field the loop presses Dec value-low+1 times, one past the lowest value, so the field wraps
     * to its highest; Plus then wraps it back to the lowest. A month of 5 takes 5 presses to reach
     * 12. The year goes up two and down one, a net of one.
     */
    @Test
    void setDateWrapsEachFieldAndWritesTheScriptThatCmdRuns() throws Exception {
        Station.menu("Set Date");
        Station.shows("lblFullDate");
        int[] f = Arrays.stream(Station.text("lblFullDate").split("[/ :]")).mapToInt(Integer::parseInt).toArray();
        String[][] fields = { { "Mount", "12", "1" }, { "Day", "31", "1" }, { "Hour", "23", "0" }, { "Min", "59", "0" } };
        for (int i = 0; i < fields.length; i++) {
            int low = Integer.parseInt(fields[i][2]);
            for (int n = f[i + 1]; n >= low; n--)
                Station.click("lbl" + fields[i][0] + "Dec");
            f[i + 1] = Integer.parseInt(fields[i][1]);
            is("lblFullDate", date(f));
            Station.click("lbl" + fields[i][0] + "Plus");
            f[i + 1] = low;
            is("lblFullDate", date(f));
        }
        Station.click("lblYearPlus");
        Station.click("lblYearPlus");
        Station.click("lblYearDec");
        f[0]++;
        is("lblFullDate", date(f));
        Files.deleteIfExists(Station.RMAC.resolve("setdate.bat"));
        // The Log opened here collects the output in which the cmd prompt lines for the time and
        // date commands are awaited.
        try (Station.Log out = new Station.Log()) {
            Station.click("btnSelect");
            Station.await("setdate.bat", () -> Files.readString(Station.RMAC.resolve("setdate.bat")).contains("time"));
            String bat = Files.readString(Station.RMAC.resolve("setdate.bat"));
            assertTrue(bat.contains("date 01-01-" + f[0] + "\n") && bat.contains("time 00:00\n"), bat);
            Station.await("cmd to run setdatelink.bat", () -> out.text().contains("RMAC>time 00:00"));
            assertTrue(out.text().contains("RMAC>date 01-01-" + f[0]), out.text());
        }
    }

    /**
     * Toggling enable on the first row three times leaves it at 0 with lblChecked empty. Going
     * back then shows Sugar as the current material.
     */
    @Test
    void materialSettingListsTheFormulaAndTakesADisabledMaterialOutOfTheCycle() throws Exception {
        try {
            Station.click("lblSettingMaterial");
            Station.shows("lblEnableMaterial");
            assertEquals(List.of("Flour", "Sugar", "Salt"), texts("lblF_Material"));
            assertEquals(List.of("1.500 Kg", "0.800 Kg", "0.300 Kg"), texts("lblTarget"));
            assertEquals(List.of("\uf00c", "\uf00c", "\uf00c"), texts("lblChecked"));
            for (String enable : new String[] { "0", "1", "0" }) {
                Station.click("lblEnableMaterial");
                Station.await("enable=" + enable, () -> Station.rows("SELECT enable FROM formulaskala WHERE id=1")
                        .equals(List.of(List.of(enable))));
                assertEquals(enable.equals("1") ? "\uf00c" : "", texts("lblChecked").get(0));
            }
            // The third row's GetPanBk sub must return a concrete pane.
            assertTrue(Station.fx(() -> ((cls_recmaterialsetting) act_materialsetting._clv1._values.get(2)).callSub("GetPanBk",
                    null, null)) instanceof anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper);
            Station.click("lblBack");
            is("lblF_Material", "Sugar");
        } finally {
            // Enables every material again before the cycle is restarted.
            Station.fxRun(() -> main._database.ExecNonQuery("UPDATE formulaskala SET enable=1"));
            restartCycle();
        }
    }

    // ---- helpers, also used by SettingFormsTest

    static void is(String id, String text) throws Exception {
        // Polls through Station.await until the view with this id shows exactly this text.
        Station.await(id + " = " + text, () -> text.equals(Station.text(id)));
    }

    static void press(String id, String... texts) throws Exception {
        for (String t : texts)
            Station.click(id, t);
    }

    /** Waits for the keyboard to close and its caller to show the text it returned. */
    static void returns(String id, String text) throws Exception {
        // The keyboard counts as closed once no btnRmove view can be found.
        Station.await(id + " = " + text, () -> Station.text("btnRmove") == null && text.equals(Station.text(id)));
    }

    /** Formula A at 100 % from its first material, nothing totalled. */
    static void restartCycle() throws Exception {
        // The wait needs Flour with target 1500, which is 1.5 kg at 100%.
        Station.weigh(0, 0);
        Station.fxRun(() -> {
            main._percent = 100;
            mycode._totalweight = 0;
            mycode._set_formula("1");
        });
        Station.await("Flour", () -> "Flour".equals(Station.text("lblF_Material")) && mycode._currentmaterial.target == 1500);
    }

    private static String date(int[] f) {
        // Pads every field after the year to two digits, matching the way lblFullDate is written.
        return String.format("%d/%02d/%02d %02d:%02d", f[0], f[1], f[2], f[3], f[4]);
    }

    private static ListView<Object> list() {
        @SuppressWarnings("unchecked")
        ListView<Object> l = (ListView<Object>) Station.find("ListView1", null);
        return l;
    }

    private static Object selected() throws Exception {
        return Station.fx(() -> list().getSelectionModel().getSelectedItem());
    }

    /** The texts of every view with this id in the newest form. */
    private static List<String> texts(String id) throws Exception {
        return Station.fx(() -> {
            List<Window> w = new ArrayList<>(Window.getWindows());
            // The last showing window other than the main one is taken as the form to search.
            w.removeIf(x -> !x.isShowing() || x == main._mainform.getObject());
            List<String> t = new ArrayList<>();
            collect(w.get(w.size() - 1).getScene().getRoot(), id, t);
            return t;
        });
    }

    /**
     * A ScrollPane's content is followed directly rather than through its children. Any match must
     * be a Labeled, or the cast fails.
     */
    private static void collect(Node n, String id, List<String> t) {
        if (id.equals(n.getId()))
            t.add(((javafx.scene.control.Labeled) n).getText());
        if (n instanceof ScrollPane)
            collect(((ScrollPane) n).getContent(), id, t);
        else if (n instanceof Parent)
            for (Node k : ((Parent) n).getChildrenUnmodifiable())
                collect(k, id, t);
    }
}
