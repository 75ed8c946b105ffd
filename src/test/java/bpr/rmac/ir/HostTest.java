/*
 * Drives the device menu items that start shell commands and checks what each one runs. Before all
 * tests, a public static method is put into main.ba.htSubs under "_processcompleted", so the
 * output of every finished nameless shell lands in ended; it is removed after all tests. Before
 * and after each test, forms are closed, the progress timer is stopped and the progress bar and
 * menu are hidden, so progress() and ended reflect only the current test. Tests either dismiss the
 * confirmation and expect nothing to run, or answer Yes and wait for the command's log line or for
 * an entry in ended.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.stage.Window;

/** The menu items that run Windows commands (their stand-ins: stubs/bin). */
class HostTest {
    /** stdout + stderr of the commands that main runs with nameless shells. */
    private static final List<String> ended = new CopyOnWriteArrayList<>();

    /** main has no sub for their end: the test listens in its place. */
    public static void processCompleted(boolean success, int exitCode, String out, String err) {
        // Both streams are joined into one entry, so a test can search for a command name without
        // knowing which stream printed it; the copy-on-write list lets the test thread read while
        // this method adds.
        ended.add(out + err);
    }

    @BeforeAll
    static void start() throws Exception {
        Station.start();
        // getMethod finds public methods only, and these exact parameter types must match the
        // signature, or the lookup throws NoSuchMethodException.
        Method m = HostTest.class.getMethod("processCompleted", boolean.class, int.class, String.class, String.class);
        m.setAccessible(true);
        // Registered on the FX thread, so that when main raises the end of a nameless shell under
        // this name, it finds this method.
        Station.fxRun(() -> main.ba.htSubs.put("_processcompleted", m));
    }

    @AfterAll
    static void stop() throws Exception {
        // Unregistering keeps later test classes that share the started Station from feeding a
        // list nobody reads.
        Station.fxRun(() -> main.ba.htSubs.remove("_processcompleted"));
    }

    @BeforeEach
    @AfterEach
    void hideProgressAndMenu() throws Exception {
        // Also called directly between the two items of
        // systemOffAndSystemResetRunShutdownAndShowTheProgress, so each item starts from a hidden
        // bar and an empty list.
        Station.closeForms();
        Station.fxRun(() -> {
            main._progresstimer.setEnabled(false);
            main._progressbar1.setVisible(false);
            main._pnlmenu.setVisible(false);
        });
        // Cleared after the reset, so output from a command that ended late in an earlier test
        // can't satisfy this test's await.
        ended.clear();
    }

    private static boolean progress() throws Exception {
        return Station.fx(() -> main._progressbar1.getVisible());
    }

    @Test
    void closingTheirQuestionRunsNothing() throws Exception {
        try (Station.Log log = new Station.Log()) {
            // Each pair holds a menu label and the exact question it must ask.
            String[][] items = { { "Active HotSpot", "Are you sure turn on Automatic an Start System?" },
                    { "Reset App", "Are you sure?" }, { "System OFF", "Are you sure?" }, { "System Reset", "Are you sure?" } };
            for (String[] item : items) {
                Station.menu(item[0]);
                // closeMessage dismisses the dialog without answering, so no command may follow.
                assertEquals(item[1], Station.closeMessage());
                // Waiting until only one window is left keeps the next item's dialog from being
                // taken for this one's.
                Station.awaitFx("the menu closed", () -> !main._pnlmenu.getVisible() && Window.getWindows().size() == 1);
            }
            // The fixed pause gives any command that was started anyway time to end before its
            // absence is asserted.
            Thread.sleep(2000);
            assertEquals(List.of(), ended);
            assertFalse(progress());
            assertFalse(log.text().contains("hostednetwork"));
        }
    }

    @Test
    void activeHotSpotRunsTheStartScriptAndStopHotSpotTheStopScript() throws Exception {
        try (Station.Log log = new Station.Log()) {
            Station.menu("Active HotSpot");
            Station.answer("Yes");
            Station.await("the hosted network started", () -> log.text().contains("The hosted network started."));
            assertTrue(log.text().contains("netsh wlan set hostednetwork mode=allow ssid="), log.text());
            assertTrue(progress());
            assertFalse(log.text().contains("The hosted network stopped."));
            Station.menu("Stop HotSpot");
            Station.await("the hosted network stopped", () -> log.text().contains("The hosted network stopped."));
        }
    }

    @Test
    void resetAppRunsRunAppAgainAndShowsTheProgress() throws Exception {
        Station.menu("Reset App");
        assertEquals("Are you sure?", Station.answer("Yes"));
        // ended fills only when the registered callback fires, that is, when the shell has exited.
        Station.await("java -jar RunAppAgain.jar to end", () -> !ended.isEmpty());
        assertTrue(ended.get(0).contains("RunAppAgain.jar"), ended.get(0));
        assertTrue(progress());
    }

    @Test
    void systemOffAndSystemResetRunShutdownAndShowTheProgress() throws Exception {
        for (String item : new String[] { "System OFF", "System Reset" }) {
            hideProgressAndMenu();
            Station.menu(item);
            Station.answer("Yes");
            Station.await(item + ": shutdown to end", () -> !ended.isEmpty());
            assertTrue(ended.get(0).startsWith("shutdown "), item + ": " + ended.get(0));
            assertTrue(progress(), item);
        }
    }
}
