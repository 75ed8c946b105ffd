// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX progress indicator, and of a ProgressBar.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;

public class ProgressIndicatorWrapper<T extends ProgressIndicator> extends NodeWrapper<T> {
    /** The progress, 0 to 1. */
    public double getProgress() {
        return getObject().getProgress();
    }

    public void setProgress(double progress) {
        getObject().setProgress(progress);
    }

    public static class ProgressBarWrapper extends ProgressIndicatorWrapper<ProgressBar> {
    }
}
