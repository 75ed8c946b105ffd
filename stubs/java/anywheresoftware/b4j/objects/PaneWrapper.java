// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX pane, which loads layout files.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.layout.Pane;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
    /** Creates a new empty pane whose events are raised as eventName_xxx. */
    public void Initialize(BA ba, String eventName) {
        Pane p = new Pane();
        setObject(p);
        LayoutBuilder.connectEvents(ba, p, eventName.toLowerCase());
    }

    /** Loads Files/layoutName.fxml into this pane (see LayoutBuilder). */
    public void LoadLayout(BA ba, String layoutName) throws Exception {
        LayoutBuilder.loadLayout(ba, getObject(), layoutName);
    }

    public double getWidth() {
        return getObject().getWidth();
    }

    public double getHeight() {
        return getObject().getHeight();
    }

    /** An image of the pane as it is drawn now. */
    public ImageViewWrapper.ImageWrapper Snapshot() {
        ImageViewWrapper.ImageWrapper img = new ImageViewWrapper.ImageWrapper();
        img.setObject(getObject().snapshot(null, null));
        return img;
    }

    public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
    }
}
