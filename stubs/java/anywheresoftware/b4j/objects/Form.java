// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): a window (JavaFX Stage) whose root is an AnchorPane; raises
// <event>_Closed, <event>_FocusChanged and <event>_MouseDragged on its module.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Form extends AbsObjectWrapper<Stage> {
    private PaneWrapper.ConcretePaneWrapper rootPane;

    /** Creates a new window of the given size; its events are raised as eventName_xxx. */
    public void Initialize(BA ba, String eventName, double width, double height) {
        init(ba, new Stage(), eventName, width, height);
    }

    /** Wraps the program's primary stage; its events are raised as MainForm_xxx. */
    public void initWithStage(BA ba, Stage stage, double width, double height) {
        init(ba, stage, "MainForm", width, height);
    }

    private void init(BA ba, Stage stage, String eventName, double width, double height) {
        String ev = eventName.toLowerCase();
        AnchorPane root = new AnchorPane();
        root.setPrefSize(width, height);
        root.resize(width, height);
        Scene scene = new Scene(root, width, height);
        stage.setScene(scene);
        rootPane = new PaneWrapper.ConcretePaneWrapper();
        rootPane.setObject(root);
        stage.setOnHidden(e -> ba.raiseEvent(this, ev + "_closed"));
        stage.focusedProperty().addListener((o, was, now) -> ba.raiseEvent(this, ev + "_focuschanged", now));
        if (ba.subExists(ev + "_mousedragged"))
            scene.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> ba.raiseEvent(this, ev + "_mousedragged",
                    AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.MouseEventWrapper(), e)));
        setObject(stage);
    }

    public PaneWrapper.ConcretePaneWrapper getRootPane() {
        return rootPane;
    }

    public void Show() {
        getObject().show();
    }

    /** Shows the window modal to the program and returns after it is closed. */
    public void ShowAndWait() {
        Stage s = getObject();
        if (s.getModality() == Modality.NONE && !s.isShowing()) {
            try {
                s.initModality(Modality.APPLICATION_MODAL);
            } catch (IllegalStateException shownBefore) {
                // a stage that was shown once keeps its modality
            }
        }
        s.showAndWait();
    }

    public void Close() {
        getObject().close();
    }

    public void setTitle(String title) {
        getObject().setTitle(title);
    }

    /** DECORATED, UNDECORATED, TRANSPARENT, UTILITY or UNIFIED; only before the window is first shown. */
    public void SetFormStyle(String style) {
        try {
            getObject().initStyle(StageStyle.valueOf(style.toUpperCase()));
        } catch (IllegalStateException shownBefore) {
            System.err.println("SetFormStyle(" + style + ") ignored: the window was already shown");
        }
    }

    public void setAlwaysOnTop(boolean onTop) {
        getObject().setAlwaysOnTop(onTop);
    }

    /** Fills the window (scene and root pane) with an ARGB color. */
    public void setBackColor(int argb) {
        Color c = Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
        getObject().getScene().setFill(c);
        rootPane.getObject().setBackground(new Background(new BackgroundFill(c, null, null)));
    }
}
