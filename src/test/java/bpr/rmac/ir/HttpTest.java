/*
 * Calls each HTTP handler over the network with Station's helpers and checks both the text answers
 * and the side effects in the database, the settings, the working folders and the FX views. post
 * decodes a raw answer as UTF-8, sql sends a form to /SqlNonQuery, query sends a serialized map to
 * /SqlQuery and turns the answer back into an object, and command posts to /Commands with its own
 * key. Tests that change rows, settings or files undo them in finally blocks, and each test ends
 * with the forms closed and both scales at zero.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/** Each HTTP handler that AppInitialize registers, called on port 51044 as the device's clients do. */
class HttpTest {
    /**
     * KEY is accepted by the data handlers, while /Commands takes COMMANDS_KEY and refuses KEY, as
     * handlersRefuseAWrongApiKey checks.
     */
    private static final String KEY = Station.API_KEY, OCTET = "application/octet-stream",
            FORM = "application/x-www-form-urlencoded";

    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @AfterEach
    void restore() throws Exception {
        Station.closeForms();
        // Zeroing both scales gives the next test a known LCD text to start from.
        Station.weigh(0, 0);
    }

    private static String post(String path, String type, byte[] body) throws Exception {
        return new String(Station.post(path, type, body).body(), StandardCharsets.UTF_8);
    }

    private static String sql(String query) throws Exception {
        return Station.postMap("/SqlNonQuery", "apikey", KEY, "query", query);
    }

    private static Object query(String query) throws Exception {
        byte[] answer = Station.post("/SqlQuery", OCTET, Station.writeObject("apikey", KEY, "query", query)).body();
        // An answer starting with 'E' is taken as error text such as "Error : ..."; any other
        // answer is read as a serialized object, and an empty answer would throw at this index.
        if (answer[0] == 'E')
            return new String(answer, StandardCharsets.UTF_8);
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize3(answer, false);
        // Reading from position 0 decodes the whole answer, which is a list of row maps for a
        // successful query.
        return raf.ReadObject(0);
    }

    private static String command(String query, String key, String value) throws Exception {
        return Station.postMap("/Commands", "apikey", Station.COMMANDS_KEY, "query", query, key, value);
    }

    @Test
    void getBackupLinksACopyOfTheDatabaseAndTheLog() throws Exception {
        String page = Station.get("/GetBackup");
        // The link is a backup file name that starts with BK and ends in .bak, with no quote or
        // slash in it.
        java.util.regex.Matcher bak = Pattern.compile("href=\"(BK[^\"/]*\\.bak)\"").matcher(page);
        assertTrue(bak.find() && page.contains("href=\"logs.txt\""), page);
        // A served backup must start with the SQLite file header to count as a database copy.
        assertTrue(Station.get("/" + bak.group(1)).startsWith("SQLite format 3"));
        assertTrue(Station.get("/logs.txt").contains("Create Download Link"));
    }

    @Test
    void fileUploadSavesTheRawBodyUnderItsFileNameInTheWorkingFolder() throws Exception {
        Path saved = Station.RUN.resolve("upload.txt");
        try {
            assertEquals("File saved : upload.txt", post("/FileUpload?name=upload.txt", OCTET, "hello".getBytes()));
            assertEquals("hello", Files.readString(saved));
        } finally {
            Files.deleteIfExists(saved);
        }
    }

    @Test
    void loginSucceedsOnlyWhenTheQueryFindsAnOperator() throws Exception {
        assertEquals("Login successfully.", Station.postMap("/login", "apikey", KEY, "query",
                "SELECT * FROM oprators WHERE opratorname='Ali Karimi'"));
        assertEquals("Error : User name or Password is invalid.", Station.postMap("/login", "apikey", KEY, "query",
                "SELECT * FROM oprators WHERE opratorname='Nobody'"));
    }

    @Test
    void aMaterialAddedAndPutInFormulaAShowsInTheMaterialList() throws Exception {
        String material = Station.postMap("/AddMaterial", "apikey", KEY, "materialName", "Pepper", "code", "M199");
        assertTrue(material.startsWith("Material added : "), material);
        // The 17 characters of "Material added : " are skipped to leave the new row1; id starts as
        // "-1", so the cleanup DELETE is still valid SQL if the formula item was never added.
        String row1 = material.substring(17), id = "-1";
        try {
            String item = Station.postMap("/AddFormulaItem", "apikey", KEY, "idf", 1, "idkala", Integer.valueOf(row1),
                    "repeat", 1, "target", 9000, "telorance", 20, "TimeStop", 3, "enable", 1);
            assertTrue(item.startsWith("Formula item added : "), item);
            // The 21 characters of "Formula item added : " are skipped to leave the new item's id.
            id = item.substring(21);
            Station.fxRun(mycode::_getactiveformula_materials);
            // A size of 4 means formula A's three materials plus Pepper at index 3, the same count
            // of three that the cleanup waits to see again.
            Station.await("Pepper in the list", () -> Station.fx(() -> mycode._kalalist_formul.getSize() == 4
                    && "Pepper".equals(((mycode._material_) mycode._kalalist_formul.Get(3)).materialName)));
            Station.click("lblSettingMaterial");
            // A target of 9000 is shown as "9.000 Kg", i.e. divided by 1000 with three decimals.
            Station.awaitFx("Pepper's row", () -> Station.find("lblF_Material", "Pepper") != null
                    && Station.find("lblTarget", "9.000 Kg") != null);
        } finally {
            Station.closeForms();
            // Copied into a local that is never reassigned, so the FX lambda can capture it.
            String item = id;
            Station.fxRun(() -> {
                main._database.ExecNonQuery("DELETE FROM formulaskala WHERE id=" + item);
                main._database.ExecNonQuery("DELETE FROM materials WHERE row1=" + row1);
                mycode._getactiveformula_materials();
            });
            Station.await("Formula A's list", () -> Station.fx(() -> mycode._kalalist_formul.getSize() == 3));
        }
    }

    @Test
    void reportShowsTheRecordsBetweenFromAndTo() throws Exception {
        try {
            // Rows dated either side of the range: only RepNew, 2001/02/01, lies between
            // 2001/01/15 and 2001/03/01.
            assertEquals("true", sql("INSERT INTO tbl_report (materialName, shiftdate) VALUES ('RepOld', '2001/01/01'),"
                    + " ('RepNew', '2001/02/01')"));
            String page = Station.get("/Report?from=2001/01/15&to=2001/03/01");
            assertTrue(page.contains("<th>materialName</th>") && page.contains("<td>RepNew</td>"), page);
            assertFalse(page.contains("RepOld"), page);
            // A lone to bound of 2001/01/15 drops RepNew, and with no bounds every row, including
            // RepOld, is listed.
            assertFalse(Station.get("/Report?to=2001/01/15").contains("RepNew"));
            assertTrue(Station.get("/Report").contains("<td>RepOld</td>"));
        } finally {
            sql("DELETE FROM tbl_report WHERE materialName IN ('RepOld', 'RepNew')");
        }
    }

    @Test
    void sqlNonQueryChangesTheDatabaseAndSqlQueryAnswersAListOfRowMaps() throws Exception {
        assertEquals(List.of(Map.of("row1", "1", "materialName", "Flour"), Map.of("row1", "2", "materialName", "Sugar")),
                query("SELECT row1, materialName FROM materials WHERE row1 <= 2 ORDER BY row1"));
        try {
            assertEquals("true", sql("CREATE TABLE http_t (x TEXT)"));
            assertEquals("true", sql("INSERT INTO http_t VALUES ('written')"));
            assertEquals(List.of(Map.of("x", "written")), query("SELECT x FROM http_t"));
        } finally {
            sql("DROP TABLE http_t");
        }
        // After the finally block has dropped the table, a second DROP and a SELECT both answer
        // text starting with "Error : ".
        assertTrue(sql("DROP TABLE http_t").startsWith("Error : "));
        assertTrue(String.valueOf(query("SELECT x FROM http_t")).startsWith("Error : "));
    }

    @Test
    void pingNamesTheDeviceFromItsSettingOrTheDefault() throws Exception {
        String before = Station.setting("DeviceName");
        try {
            Station.setting("DeviceName", "WS-7");
            assertEquals("Device is up : WS-7", Station.get("/ping"));
            // With the setting removed, the name part of the ping answer is empty.
            Station.setting("DeviceName", null);
            assertEquals("Device is up : ", Station.get("/ping"));
        } finally {
            Station.setting("DeviceName", before);
        }
    }

    @Test
    void lcdAndTheWeightCommandAnswerTheLiveWeightText() throws Exception {
        // Both scales show 0.612, so the expected text holds whichever scale the current material
        // chooses.
        Station.weigh(0.612, 0.612);
        Station.await("0.612 on /lcd", () -> "0.612".equals(Station.get("/lcd")));
        assertEquals("0.612", command("weight", "", ""));
        assertEquals("0.612", Station.text("lblLCD"));
    }

    @Test
    void commandsSetAndGetTheShiftAndTheFormula() throws Exception {
        String shift = Station.setting("shift");
        try {
            // With no stored shift, getshift answers the default "A".
            Station.setting("shift", null);
            assertEquals("A", command("getshift", "", ""));
            assertEquals("", command("setshift", "shift", "Night"));
            assertEquals("Night", command("getshift", "", ""));
            assertEquals("Night", Station.text("lblShift"));
            command("setformula", "formula", "2");
            Station.await("Formula B's first material", () -> "Rice".equals(Station.text("lblF_Material")));
            assertEquals("2", command("getformula", "", ""));
            // Only formula 2 may be active after setformula.
            assertEquals(List.of(List.of("2")), Station.rows("SELECT idf FROM formulaslist WHERE active=1"));
        } finally {
            command("setformula", "formula", "1");
            // The timer check makes sure the weighing cycle is running again before later tests
            // rely on it.
            Station.await("Formula A again", () -> "Flour".equals(Station.text("lblF_Material"))
                    && "1".equals(Station.setting("formula")) && mycode._checkweighttimer.getEnabled());
            Station.setting("shift", shift);
            Station.fxRun(main::_loadshift);
        }
    }

    @Test
    void commandsRestartTheCycleClearPrinterJobsAndSetTheDate() throws Exception {
        Station.await("the cycle at Flour", () -> "Flour".equals(Station.text("lblF_Material")));
        // ifnull turns an empty table into 0, so every row with a larger id was written by this
        // test.
        String last = Station.rows("SELECT ifnull(max(id), 0) FROM tbl_report").get(0).get(0);
        try {
            Station.click("lblNextMaterial"); // records Flour as it is: remove its row after
            Station.await("the next material", () -> "Sugar".equals(Station.text("lblF_Material")));
            // A stored matid of 2 must be removed by restart, which is why the wait below expects
            // null.
            Station.setting("matid", "2");
            command("restart", "", "");
            Station.await("the cycle from its first material", () -> "Flour".equals(Station.text("lblF_Material"))
                    && Station.setting("matid") == null && mycode._checkweighttimer.getEnabled());
        } finally {
            Station.fxRun(() -> main._database.ExecNonQuery("DELETE FROM tbl_report WHERE id > " + last));
        }

        command("clearjobs", "", "");
        Station.await("the log line", () -> Files.readString(Station.RMAC.resolve("logs.txt")).contains("Remote Clear Printer Jobs"));

        try (Station.Log log = new Station.Log()) {
            // The date is sent in Persian digits and answered in ASCII digits with dashes;
            // setdate.bat gets a date line in month-day-year order and a time line, and the log
            // must show the script being run.
            assertEquals("1403-02-17 07:08:09", command("setdate", "date", "۱۴۰۳/۰۲/۱۷ ۰۷:۰۸:۰۹"));
            String script = "date 02-17-1403\n\ttime 07:08:09\n\t";
            assertEquals(script, Files.readString(Station.RMAC.resolve("setdate.bat")));
            Station.await("the date script run", () -> log.text().contains("RMAC>date 02-17-1403"));
            // A value in this other form leaves setdate.bat exactly as the previous call wrote it.
            command("setdate", "date", "2024/05/06 07:08:09&shutdown");
            assertEquals(script, Files.readString(Station.RMAC.resolve("setdate.bat")));
        }
    }

    @Test
    void saveBachStoresTheBatchNumberFromTheForm() throws Exception {
        String before = Station.setting("bachnumber");
        try {
            // The batch number arrives as a URL-encoded form field, not as JSON or a raw body.
            assertTrue(post("/savebach", FORM, "bachnumber=B-77".getBytes()).contains("Batch number saved : B-77"));
            assertEquals("B-77", Station.setting("bachnumber"));
            Station.await("B-77 on the screen", () -> "B-77".equals(Station.text("lblBachNo")));
        } finally {
            Station.setting("bachnumber", before);
            Station.fxRun(() -> {
                // The restored setting is read back with "1" as its default and shown again, so
                // the screen matches the stored value.
                main._bachnumbertext = mycode._readsetting("bpr.dat", "bachnumber", "1");
                main._updateui();
            });
        }
    }

    @Test
    void updateDeviceSavesTheBodyAsNewUpdateJar() throws Exception {
        byte[] jar = { 'P', 'K', 3, 4, 0, 9 };
        Path saved = Station.RUN.resolve("newupdate.jar");
        try {
            assertEquals("Update saved as newupdate.jar. Please restart the device to load it.",
                    post("/UpdateDevice", OCTET, jar));
            // The saved file must equal the posted body byte for byte.
            assertArrayEquals(jar, Files.readAllBytes(saved));
        } finally {
            Files.deleteIfExists(saved);
        }
    }

    @Test
    void exitappShowsTheMenuPanelOnTheDevice() throws Exception {
        // Precondition: the menu panel starts hidden, so showing it can only be this request's
        // doing.
        assertFalse(Station.fx(() -> main._pnlmenu.getVisible()));
        try {
            assertTrue(Station.get("/exitapp").contains("<h1>Close App <BR>Please Continue On Device"));
            assertTrue(Station.fx(() -> main._pnlmenu.getVisible()));
        } finally {
            // Hidden through its own button so later tests find the menu closed.
            Station.click("btnHideMenu");
            Station.awaitFx("the menu hidden", () -> !main._pnlmenu.getVisible());
        }
    }

    @Test
    void theStaticPagesAreServed() throws Exception {
        // The empty path is served as index.html; each page must equal the packaged file under
        // /Files exactly.
        for (String page : new String[] { "", "Batch.html", "FileUpload.html", "Update.html" })
            assertEquals(new String(HttpTest.class.getResourceAsStream("/Files/" + (page.isEmpty() ? "index.html" : page))
                    .readAllBytes(), StandardCharsets.UTF_8), Station.get("/" + page), page);
    }

    @Test
    void handlersRefuseAWrongApiKey() throws Exception {
        // Each of the six paths gets a wrong key, plus fields that any of their handlers could act
        // on if the key check were passed.
        for (String path : new String[] { "/login", "/AddMaterial", "/AddFormulaItem", "/SqlQuery", "/SqlNonQuery",
                "/Commands" })
            assertEquals("Error : Api key is invalid.", Station.postMap(path, "apikey", "wrong", "query",
                    "CREATE TABLE key_t (x)", "materialName", "X", "idf", 1), path);
        // KEY itself is refused by /Commands.
        assertEquals("Error : Api key is invalid.", Station.postMap("/Commands", "apikey", KEY, "query", "restart"));
        // Still 5 materials, 5 formula items and no key_t table proves that none of the refused
        // calls changed the database.
        assertEquals(List.of(List.of("5", "5", "0")), Station.rows("SELECT (SELECT count(*) FROM materials),"
                + " (SELECT count(*) FROM formulaskala), (SELECT count(*) FROM sqlite_master WHERE name='key_t')"));
    }
}
