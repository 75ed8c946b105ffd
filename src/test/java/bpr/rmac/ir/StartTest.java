/*
 * Checks that, after Station.start, the main window shows the first material and the web folder
 * and report table exist. It also checks that /ping answers with no device name and that the scale
 * UDP port is taken.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @Test
    void theProgramStartsItsWindowDatabaseServerAndScalePort() throws Exception {
        assertTrue(Station.fx(() -> main._mainform.getObject().isShowing()));
        assertEquals("Flour", Station.text("lblF_Material"));
        assertTrue(Files.exists(Station.RUN.resolve("www/index.html")));
        assertEquals(0, Station.rows("SELECT * FROM tbl_report WHERE id < 0").size());
        assertEquals("Device is up : ", Station.get("/ping"));
        // Binding here must fail while the program holds port 51142; a successful bind fails the
        // test.
        try (DatagramSocket s = new DatagramSocket(51142)) {
            throw new AssertionError("UDP port 51142 is free: " + s);
        } catch (SocketException bound) {
            // the program holds the scale port
        }
    }
}
