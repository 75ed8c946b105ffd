// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the base wrapper of a JavaFX node, a plain node wrapper and the mouse event wrapper.
package anywheresoftware.b4j.objects;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
    public void setVisible(boolean visible) {
        getObject().setVisible(visible);
    }

    public boolean getVisible() {
        return getObject().isVisible();
    }

    /** The tag is kept in the node's userData. */
    public void setTag(Object tag) {
        getObject().setUserData(tag);
    }

    public void RequestFocus() {
        getObject().requestFocus();
    }

    public void RemoveNodeFromParent() {
        Parent p = getObject().getParent();
        if (p instanceof Pane)
            ((Pane) p).getChildren().remove(getObject());
    }

    /** Moves and sizes the node; over duration milliseconds when duration is positive. */
    public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
        Node n = getObject();
        Region r = n instanceof Region ? (Region) n : null;
        if (duration <= 0) {
            n.setLayoutX(left);
            n.setLayoutY(top);
            if (r != null) {
                r.setPrefSize(width, height);
                r.resize(width, height);
            }
            return;
        }
        ArrayList<KeyValue> values = new ArrayList<>();
        values.add(new KeyValue(n.layoutXProperty(), left));
        values.add(new KeyValue(n.layoutYProperty(), top));
        if (r != null) {
            values.add(new KeyValue(r.prefWidthProperty(), width));
            values.add(new KeyValue(r.prefHeightProperty(), height));
        }
        new Timeline(new KeyFrame(Duration.millis(duration), values.toArray(new KeyValue[0]))).play();
    }

    /** A wrapper of any node. */
    public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
    }

    /** The data of a mouse event. */
    public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
        public int getClickCount() {
            return getObject().getClickCount();
        }
    }
}
