// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the language keywords (Sleep, Wait For, logging, number and string helpers).
package anywheresoftware.b4a.keywords;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.application.Platform;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static anywheresoftware.b4a.objects.streams.File File;
    public static anywheresoftware.b4a.keywords.DateTime DateTime;
    public static anywheresoftware.b4a.keywords.Regex Regex;

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sleep-timer");
        t.setDaemon(true);
        return t;
    });
    private static double density = 1;

    /** The value returned by a sub that can pause; Wait For waits for it. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** The last caught exception. */
    public static class ExceptionWrapper extends AbsObjectWrapper<Throwable> {
        public String getMessage() {
            Throwable e = getObject();
            if (e == null)
                return "";
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /** Resumes rs on the JavaFX thread after ms milliseconds; never blocks. */
    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        scheduler.schedule(() -> resumeLater(ba, rs, null), Math.max(0, ms), TimeUnit.MILLISECONDS);
    }

    /** Resumes rs with the awaited sub's return value once that sub has completed. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, ResumableSubWrapper w) {
        // The event name is ignored and w must hold a resumable sub, so this stub can only wait
        // for a sub to complete, unlike B4X, where Wait For can wait for any event raised by name.
        BA.ResumableSub awaited = w.getObject();
        if (awaited.completed) {
            resumeLater(ba, rs, new Object[] { awaited.returnValue });
        } else {
            awaited.waiter = rs;
            awaited.waiterBA = ba;
        }
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        rs.completed = true;
        rs.returnValue = value;
        if (rs.waiter != null) {
            BA.ResumableSub waiter = rs.waiter;
            rs.waiter = null;
            resumeLater(rs.waiterBA, waiter, new Object[] { value });
        }
    }

    private static void resumeLater(BA ba, BA.ResumableSub rs, Object[] result) {
        Platform.runLater(() -> {
            try {
                rs.resume(ba, result);
            } catch (Exception e) {
                BA.printException(e, true);
            }
        });
    }

    public static void LogImpl(String tag, String text, int color) {
        System.out.println(text);
    }

    public static void LogDebug(String text) {
        System.out.println(text);
    }

    public static void ExitApplication() {
        Platform.exit();
        System.exit(0);
    }

    public static void StopMessageLoop(BA ba) {
        Platform.exit();
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        f.setGroupingSize(3);
        f.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return f.format(number);
    }

    /** The text of a $"..."$ placeholder; only the empty format is used by this program. */
    public static String SmartStringFormatter(String format, Object value) {
        // Any non-empty format throws in this stub, unlike B4X, whose smart strings also accept
        // formats such as number, date and time.
        if (!format.isEmpty())
            throw new IllegalArgumentException("Unsupported smart string format: " + format);
        return BA.ObjectToString(value);
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    public static double Round2(double number, int decimalPlaces) {
        double shift = Math.pow(10, decimalPlaces);
        return Math.round(number * shift) / shift;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
        anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
        list.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return list;
    }

    public static String BytesToString(byte[] data, int offset, int length, String charset) {
        return new String(data, offset, length, Charset.forName(charset));
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper w = new ExceptionWrapper();
        w.setObject(ba.getLastException());
        return w;
    }

    /** Sets the screen density from its dpi (96 dpi = 1). */
    public static void setDensity(double dpi) {
        density = dpi > 0 ? dpi / 96 : 1;
    }

    public static int DipToCurrent(int length) {
        return (int) Math.round(length * density);
    }
}
