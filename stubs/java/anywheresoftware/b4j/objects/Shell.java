// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): an outside program run in the background, reporting its end as an event.
package anywheresoftware.b4j.objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Shell {
    private String eventName;
    private final ArrayList<String> command = new ArrayList<>();
    private String workingDirectory = System.getProperty("user.dir");

    /** exe is looked up on PATH; each item of args is passed as one argument (no shell). */
    public void Initialize(String eventName, String exe, List args) {
        this.eventName = eventName.toLowerCase();
        command.clear();
        command.add(exe);
        if (args != null && args.IsInitialized())
            for (int i = 0; i < args.getSize(); i++)
                command.add(String.valueOf(args.Get(i)));
    }

    /** The same as Initialize: the arguments are never joined into one command line here. */
    public void InitializeDoNotHandleQuotes(String eventName, String exe, List args) {
        Initialize(eventName, exe, args);
    }

    public void setWorkingDirectory(String dir) {
        workingDirectory = dir;
    }

    /**
     * Starts the program on a background thread and returns at once. When it ends, raises
     * event_ProcessCompleted(success, exitCode, stdout, stderr) on the JavaFX thread: success is
     * false when the program could not start (exitCode -1, the reason in stderr) or ran past
     * timeoutMs (-1: no limit) and was stopped. Text read from the program's stderr is also raised
     * as event_StdErr(bytes, length) when the module has that sub.
     */
    public void Run(BA ba, long timeoutMs) {
        ArrayList<String> cmd = new ArrayList<>(command);
        String dir = workingDirectory, event = eventName;
        Thread t = new Thread(() -> {
            boolean success = false;
            int exitCode = -1;
            ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
            try {
                Process p = new ProcessBuilder(cmd).directory(new java.io.File(dir)).start();
                p.getOutputStream().close();
                Thread outReader = reader(p.getInputStream(), out, null, null);
                Thread errReader = reader(p.getErrorStream(), err,
                        ba.subExists(event + "_stderr") ? ba : null, event + "_stderr");
                boolean ended = true;
                if (timeoutMs < 0)
                    p.waitFor();
                else
                    ended = p.waitFor(timeoutMs, TimeUnit.MILLISECONDS);
                if (!ended) {
                    p.destroyForcibly().waitFor();
                    err.write(("Timeout: stopped after " + timeoutMs + " ms\n").getBytes(StandardCharsets.UTF_8));
                }
                outReader.join(2000);
                errReader.join(2000);
                exitCode = p.exitValue();
                success = ended;
            } catch (IOException | InterruptedException e) {
                byte[] b = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                err.write(b, 0, b.length);
            }
            ba.raiseEventFromDifferentThread(this, event + "_processcompleted", success, exitCode,
                    text(out), text(err));
        }, "Shell " + cmd.get(0));
        t.setDaemon(true);
        t.start();
    }

    private static String text(ByteArrayOutputStream b) {
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Copies the stream into sink until its end; each chunk is also raised as event on ba when ba is given. */
    private Thread reader(InputStream in, ByteArrayOutputStream sink, BA ba, String event) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            int n;
            try (in) {
                while ((n = in.read(buf)) > 0) {
                    sink.write(buf, 0, n);
                    if (ba != null)
                        ba.raiseEventFromDifferentThread(this, event, java.util.Arrays.copyOf(buf, n), n);
                }
            } catch (IOException e) {
                // the stream was closed when the process was stopped
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
