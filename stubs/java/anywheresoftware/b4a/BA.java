// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the BA of a module or class instance, events raised by sub name, and the value helpers that the generated code calls.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import javafx.application.Platform;

public class BA {
    public static String packageName = "bpr.rmac.ir";
    /** The node or object that raised the event being handled (Common.Sender). */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    /** Sub name in lower case, without the leading underscore, to the module's method. */
    public HashMap<String, Method> htSubs;
    /** The module's class name, e.g. bpr.rmac.ir.main. */
    public final String className;
    /** The class instance whose subs and fields this BA serves; null for a static module. */
    public final Object eventsTarget;
    private Exception lastException;

    public BA(String packageName, String className, Object eventsTarget) {
        this.className = className;
        this.eventsTarget = eventsTarget;
    }

    public Class<?> getModuleClass() throws ClassNotFoundException {
        return eventsTarget != null ? eventsTarget.getClass() : Class.forName(className);
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            String n = m.getName();
            if (n.startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.putIfAbsent(n.substring(1).toLowerCase(), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase());
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Calls the sub named event when the module has it; does nothing otherwise. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase());
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
        } catch (InvocationTargetException e) {
            printException(e.getCause(), true);
            return null;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException("Cannot raise " + event, e);
        } finally {
            senderHolder.set(previous);
        }
    }

    /** Raises the event on the JavaFX thread; used by timers, sockets and processes. */
    public void raiseEventFromDifferentThread(Object sender, String event, Object... params) {
        runOnUiThread(() -> raiseEvent(sender, event, params));
    }

    public static void runOnUiThread(Runnable r) {
        if (Platform.isFxApplicationThread())
            r.run();
        else
            Platform.runLater(r);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static void printException(Throwable e, boolean all) {
        e.printStackTrace();
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    /** The index of the first value equal to test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test == null ? values[i] == null : test.equals(values[i]))
                return i;
            if (test instanceof Number && values[i] instanceof Number
                    && ((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
                return i;
        }
        return -1;
    }

    /** Type fields as "[name=value, ...]". */
    public static String TypeToString(Object o, boolean isObject) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (sb.length() > 1)
                    sb.append(", ");
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    /** A class instance that receives its events through callSub. */
    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A list that For Each and index loops can read. */
    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** A sub that can pause (Sleep, Wait For) and be resumed at its saved state. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        /** Set by ReturnFromResumableSub. */
        public boolean completed;
        public Object returnValue;
        /** The sub that waits for this one to complete, and its BA. */
        public ResumableSub waiter;
        public BA waiterBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
