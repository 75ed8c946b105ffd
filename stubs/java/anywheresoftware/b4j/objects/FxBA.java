// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the BA of a JavaFX program's modules.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.application.Application;

public class FxBA extends BA {
    /** The running JavaFX application, set by main.start. */
    public static Application application;

    public FxBA(String packageName, String className, Object eventsTarget) {
        super(packageName, className, eventsTarget);
    }
}
