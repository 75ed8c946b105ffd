/*
 * Drives the password-locked menu forms of the running program as a user would: a menu item opens
 * a form, password types on its keypad, and only the right password brings up mainPane. Tests then
 * click views and check field texts, bpr.dat settings, packets sent to the scale board, System.out
 * lines and report rows. Settings a test changes are put back in finally. After each test the
 * other forms are closed and both scales return to 0 kg.
 */
package bpr.rmac.ir;

import static bpr.rmac.ir.FormsTest.is;
import static bpr.rmac.ir.FormsTest.returns;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Pane;

/** The password-locked forms of the menu: calibration and developer setting, with the password keypad. */
class SettingFormsTest {
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @AfterEach
    void closeForms() throws Exception {
        Station.closeForms();
        Station.weigh(0, 0);
    }

    @Test
    void calibrationNeedsItsPasswordThenGetsSetsTaresAndRestartsTheBoard() throws Exception {
        Station.menu("calibration Mode");
        // A wrong password empties the field and leaves the form's mainPane hidden.
        password("123");
        is("txtPassword", "");
        assertFalse(Station.showing("mainPane"), "a wrong password opened calibration");
        // Once CalibrationPassword is set, the built-in password below is refused; the finally
        // block removes the setting again.
        Station.setting("CalibrationPassword", "1357");
        try {
            password("123123**#");
            is("txtPassword", "");
            assertFalse(Station.showing("mainPane"), "the built-in password opened calibration after it was changed");
            password("1357");
        } finally {
            Station.setting("CalibrationPassword", null);
        }
        Station.shows("mainPane");
        assertFalse(Station.showing("paneKeys"));
        // The calibration form shows scale 2: 0.612 kg set on scale 2 appears in lblWeight.
        Station.weigh(0, 0.612);
        is("lblWeight", "0.612");
        // Clears older packets so packetFromProgram finds the Get sent by this click.
        Station.forgetPackets();
        Station.click("btnGetData");
        assertEquals(List.of("Get", " ", " ", " ", " ", " "), List.of(Station.packetFromProgram("Get")));
        Station.click("btnSend");
        // Send with empty fields is refused with this message.
        assertEquals("Press Get Data Or Enter Data", Station.answer("OK"));
        // An eight-item reply is too short to fill the fields. The later 0.613 weight shows that
        // packets after it were read before txtDivition is checked.
        Station.packet("Get,hx001,9,9,9,9,0.000,0.612");
        Station.weigh(0, 0.613);
        is("lblWeight", "0.613");
        assertEquals("", Station.text("txtDivition"), "a short reply filled the fields");
        // From an eleven-item reply, counting from 0, items 2 to 5 (5, 2, 30000, 1000) fill the
        // four fields and item 10 (20) fills txtNoZeroWeight.
        Station.packet("Get,hx001,5,2,30000,1000,0.000,0.612,0,0,20");
        is("txtNoZeroWeight", "20");
        assertEquals(List.of("5", "2", "30000", "1000"), List.of(Station.text("txtDivition"), Station.text("txtPoint"),
                Station.text("txtFull"), Station.text("txtVazne")));
        Station.click("btnSend");
        // Set sends the four fields and the no-zero weight. Tare and restart below end with the
        // board id hx001 taken from the reply.
        assertEquals(List.of("Set", "5", "2", "30000", "1000", "20"), List.of(Station.packetFromProgram("Set")));
        Station.click("btnTare");
        assertEquals(List.of("tare", " ", " ", " ", " ", "hx001"), List.of(Station.packetFromProgram("tare")));
        Station.click("btnReset");
        assertEquals(List.of("restart", "5", "2", "30000", "1000", "hx001"), List.of(Station.packetFromProgram("restart")));
    }

    @Test
    void thePasswordKeypadAppendsKeysRemovesTheLastAndReturnsTheText() throws Exception {
        Station.menu("calibration Mode");
        Station.click("txtPassword");
        FormsTest.press("Buttons", "1", "2", "3");
        is("txtPassword", "123");
        // btnRmove drops only the last character, so 123 becomes 12.
        Station.click("btnRmove");
        is("txtPassword", "12");
        FormsTest.press("Buttons", "*", "$", "#", "-", ".");
        is("txtPassword", "12*$#-.");
        Station.click("btnSelect");
        returns("txtPassword", "12*$#-.");
        Station.click("txtPassword");
        FormsTest.press("Buttons", "9");
        // The keypad reopens empty, so after 9 the second removal works on empty text and leaves
        // it empty.
        Station.click("btnRmove");
        Station.click("btnRmove");
        is("txtPassword", "");
        FormsTest.press("Buttons", "0");
        Station.click("btnClose");
        returns("txtPassword", "0");
    }

    @Test
    void developerSettingNeedsItsPasswordThenSavesTheDeviceNameAndThePrefixes() throws Exception {
        String name = Station.setting("DeviceName");
        try {
            Station.setting("SettingPassword", "2468");
            Station.menu("Developer Setting");
            // The built-in setting password is refused once SettingPassword is set.
            password("123123*$#");
            is("txtPassword", "");
            assertFalse(Station.showing("mainPane"), "the built-in password opened the developer setting after it was changed");
            password("2468");
            Station.shows("mainPane");
            assertFalse(Station.showing("panePasword"));
            Station.click("txtDeviceName");
            FormsTest.press("Buttons", "s", "t", "1");
            Station.click("btnSelect");
            returns("txtDeviceName", "st1");
            Station.click("btnSaveDeviceName");
            // Polls bpr.dat until the saved name appears; /ping then reports it after the colon.
            Station.await("DeviceName", () -> "st1".equals(Station.setting("DeviceName")));
            assertEquals("Device is up : st1", Station.get("/ping"));
            // wne is the prefix Station.start wrote; removing its last letter and pressing x makes
            // wnx.
            is("txtPerfix1", "wne");
            Station.click("txtPerfix1");
            Station.click("btnRmove");
            FormsTest.press("Buttons", "x");
            Station.click("btnSelect");
            returns("txtPerfix1", "wnx");
            Station.click("btnSavePerfix");
            Station.await("perfix1", () -> "wnx".equals(Station.setting("perfix1")));
            // perfix2 keeps wnf, and the program's static prefix follows the save at once.
            assertEquals("wnf", Station.setting("perfix2"));
            assertEquals("wnx", main._serialprefix1);
            // A packet with the new prefix is read as scale 1, so 0.250kg becomes main._weight1
            // 0.25.
            Station.packet("wnx0.250kg");
            Station.await("scale 1 read with the new prefix", () -> Station.fx(() -> main._weight1 == 0.25));
        } finally {
            Station.setting("SettingPassword", null);
            Station.setting("DeviceName", name);
            // Puts the prefixes back in bpr.dat and in main, so later tests get the wne and wnf
            // packets of the simulated boards read again.
            Station.fxRun(() -> {
                mycode._writesetting("bpr.dat", "perfix1", "wne");
                mycode._writesetting("bpr.dat", "perfix2", "wnf");
                main._serialprefix1 = "wne";
                main._serialprefix2 = "wnf";
            });
        }
    }

    @Test
    void wifiConnectNeedsASsidOver3AndAPasswordOver5CharactersThenWritesTheProfileAndRunsNetsh() throws Exception {
        String ssid = Station.setting("ssid"), pw = Station.setting("password");
        Path xml = Station.RUN.resolve("wifi.xml");
        Station.Log out = new Station.Log();
        try {
            // Deleting the profile first lets its absence show that a refused attempt wrote
            // nothing.
            Files.deleteIfExists(xml);
            Station.menu("Developer Setting");
            password("123123*$#");
            Station.shows("mainPane");
            // An SSID of 3 characters, a password of 5, and both empty are each refused, while
            // abcd with 123456 is accepted below.
            String[][] refused = { { "abc", "123456" }, { "abcd", "12345" }, { "", "" } };
            for (String[] r : refused) {
                type("txtSSID", r[0]);
                type("txtPW", r[1]);
                Station.click("btnWifiConnect");
                // An empty fx block runs after the click's runLater block, so the file check waits
                // until the click has been handled.
                Station.fx(() -> null);
                assertFalse(Files.exists(xml), "connected with ssid '" + r[0] + "' and password '" + r[1] + "'");
            }
            type("txtSSID", "abcd");
            type("txtPW", "123456");
            Station.click("btnWifiConnect");
            // Waits for the closing tag so the whole profile is written before its contents are
            // checked.
            Station.await("wifi.xml", () -> Files.readString(xml).contains("</WLANProfile>"));
            assertTrue(Files.readString(xml).contains("<name>abcd</name>") && Files.readString(xml).contains(
                    "<keyMaterial>123456</keyMaterial>"), Files.readString(xml));
            assertEquals("abcd", Station.setting("ssid"));
            assertEquals("123456", Station.setting("password"));
            // The program logs the netsh commands on System.out, which the Log copies.
            Station.await("netsh", () -> out.text().contains("netsh wlan add profile filename=\"c:\\rmac\\wifi.xml\""));
            Station.await("netsh connect", () -> out.text().contains("netsh wlan connect name=mywifi"));
        } finally {
            out.close();
            Station.setting("ssid", ssid);
            Station.setting("password", pw);
        }
    }

    @Test
    void clearReportsAsksThenDeletesTheReportsAndResetsTheBatchCounter() throws Exception {
        // A probe row and BachCount 7, loaded into the program, make the clearing visible.
        Station.fxRun(() -> main._database.ExecNonQuery("INSERT INTO tbl_report (materialName, weight) VALUES ('probe', 1)"));
        Station.setting("BachCount", "7");
        Station.fxRun(main::_loadbachcount);
        Station.menu("Developer Setting");
        password("123123*$#");
        Station.shows("mainPane");
        Station.click("btnClearReports");
        // The first answer keeps the reports: the probe row is still there once the box has closed
        // and its sub finished.
        Station.answer("خیر");
        Station.noDialog();
        assertFalse(Station.rows("SELECT * FROM tbl_report WHERE materialName='probe'").isEmpty());
        Station.click("btnClearReports");
        Station.answer("بله");
        Station.await("no reports", () -> Station.rows("SELECT * FROM tbl_report").isEmpty());
        Station.await("BachCount 1", () -> "1".equals(Station.setting("BachCount")));
        String serial = Station.fx(() -> main._printserial);
        try {
            // With no serial printer set, totalling a batch still advances BachCount from 1 to 2;
            // the serial is restored afterwards.
            Station.fxRun(() -> {
                main._printserial = "";
                printermdl._total();
            });
        } finally {
            Station.fxRun(() -> main._printserial = serial);
        }
        assertEquals("2", Station.setting("BachCount"), "the batch after the clearing, totalled with no serial printer");
    }

    @Test
    void runBridgeRunsItsScriptThroughCmd() throws Exception {
        try (Station.Log out = new Station.Log()) {
            Station.menu("Developer Setting");
            password("123123*$#");
            Station.click("btnRegedit");
            // The line shows up in the copied System.out once the program runs the script.
            Station.await("the bridge", () -> out.text().contains(">java -jar b4j-bridge.jar"));
        }
    }

    @Test
    void theSerialPortListShowsThePrinterPortAndSaveKeepsItWhileTheProgramRunsOn() throws Exception {
        Station.menu("Developer Setting");
        password("123123*$#");
        Station.shows("mainPane");
        // /dev/ttyUSB0 is the socat pty that Station.start links for the printer.
        assertTrue(Station.fx(() -> combo().getItems().contains("/dev/ttyUSB0")), "/dev/ttyUSB0 is not listed");
        Station.fxRun(() -> combo().getSelectionModel().select(combo().getItems().indexOf("/dev/ttyUSB0")));
        Station.click("btnSavePosSerialName");
        Station.await("PrintSerial", () -> "/dev/ttyUSB0".equals(Station.setting("PrintSerial")));
        // After saving the printer port the program goes on: /ping answers and 0.5 kg on scale 1
        // shows on the LCD.
        assertTrue(Station.get("/ping").startsWith("Device is up"));
        Station.weigh(0, 0.5);
        is("lblLCD", "0.500");
    }

    /** Types the password on the keypad that txtPassword opens, then presses Enter. */
    static void password(String pw) throws Exception {
        Station.click("txtPassword");
        // Waits for the keypad before typing, since its keys exist only once it shows.
        Station.shows("btnRmove");
        // Each character presses the Buttons view whose text is that character.
        for (char c : pw.toCharArray())
            Station.click("Buttons", String.valueOf(c));
        Station.click("btnSelect");
        returns("txtPassword", pw);
        Station.click("lblSelect");
    }

    private static ComboBox<?> combo() {
        // cmbSerial is a Pane whose first child is the ComboBox itself.
        return (ComboBox<?>) ((Pane) Station.find("cmbSerial", null)).getChildrenUnmodifiable().get(0);
    }

    /** Types into the text field of a custom view, as the system keyboard does. */
    private static void type(String id, String text) throws Exception {
        // Sets the text directly, with no keypad; the view is a Pane that holds the text field as
        // its first child.
        Station.fxRun(() -> ((TextInputControl) ((Pane) Station.find(id, null)).getChildrenUnmodifiable().get(0))
                .setText(text));
    }
}
