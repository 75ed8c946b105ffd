// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): a timer that raises <event>_Tick on the JavaFX thread while it is enabled.
package anywheresoftware.b4a.objects;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;

public class Timer {
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "timers");
        t.setDaemon(true);
        return t;
    });
    private BA ba;
    private String sub;
    private long interval;
    private ScheduledFuture<?> task;
    /** Counts re-arms so that a tick queued before a stop or restart is dropped. */
    private int generation;

    /** The timer starts disabled. */
    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.sub = eventName.toLowerCase() + "_tick";
        this.interval = interval;
    }

    public synchronized boolean getEnabled() {
        return task != null;
    }

    public synchronized void setEnabled(boolean enabled) {
        generation++;
        if (task != null)
            task.cancel(false);
        task = null;
        if (enabled) {
            int gen = generation;
            task = scheduler.scheduleWithFixedDelay(() -> BA.runOnUiThread(() -> tick(gen)), Math.max(1, interval),
                    Math.max(1, interval), TimeUnit.MILLISECONDS);
        }
    }

    private void tick(int gen) {
        synchronized (this) {
            if (gen != generation)
                return;
        }
        ba.raiseEvent(this, sub);
    }

    /** A new interval; an enabled timer restarts with it. */
    public synchronized void setInterval(long interval) {
        this.interval = interval;
        if (task != null)
            setEnabled(true);
    }
}
