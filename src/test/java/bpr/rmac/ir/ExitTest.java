package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The exit job: ExitApplication ends the JVM, so each path runs the program in a process of its own
 * (ExitLauncher), with its own working folder and home. Runs in a surefire execution of its own.
 */
class ExitTest {
    @ParameterizedTest
    @ValueSource(strings = { "doubleClick", "closeWindow", "exitapp", "update" })
    void theExitPathEndsTheProgramWithCodeZero(String path) throws Exception {
        Path dir = Paths.get(System.getProperty("user.dir")).resolveSibling("exit-" + path);
        Files.createDirectories(dir.resolve("run"));
        for (int i = 0; i < 50 && Files.exists(Paths.get("/dev/ttyUSB0"), LinkOption.NOFOLLOW_LINKS); i++)
            Thread.sleep(100); // the serial printer of the process before is still going
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + dir.resolve("home"),
                ExitLauncher.class.getName(), path).directory(dir.resolve("run").toFile())
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        boolean ended = p.waitFor(120, TimeUnit.SECONDS);
        if (!ended)
            p.destroyForcibly().waitFor();
        String out = Files.readString(dir.resolve("out.txt"));
        assertTrue(ended, path + " did not end:\n" + out);
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("EXIT: started") && out.contains("EXIT: process ends"), out);
        assertFalse(out.contains("EXIT: still running"), out);
        if (path.equals("doubleClick"))
            assertTrue(out.contains("EXIT: closed Are you sure?\n") && out.contains("EXIT: running after close"), out);
    }
}
