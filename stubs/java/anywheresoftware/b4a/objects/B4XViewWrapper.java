// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the cross-platform view wrapper over a javafx Node, with its XUI helper and
// font wrapper.
package anywheresoftware.b4a.objects;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.util.Duration;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private Node node() {
        return (Node) getObject();
    }

    /**
     * Fills the background of a Region with an ARGB color. An inline style background would win
     * over the set value, so it is taken out of the style first.
     */
    public void setColor(int color) {
        Region r = (Region) node();
        String style = r.getStyle();
        if (style != null && style.contains("-fx-background-color"))
            r.setStyle(style.replaceAll("-fx-background-color\\s*:[^;]*;?", ""));
        r.setBackground(new Background(new BackgroundFill(toFx(color), CornerRadii.EMPTY, Insets.EMPTY)));
    }

    /** The tag is the node's userData. */
    public Object getTag() {
        return node().getUserData();
    }

    public void setTag(Object tag) {
        node().setUserData(tag);
    }

    public B4XViewWrapper GetView(int index) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(((Parent) node()).getChildrenUnmodifiable().get(index));
        return w;
    }

    /** Adds the node to this pane at the given place and size. */
    public void AddView(Object view, double left, double top, double width, double height) {
        if (view instanceof AbsObjectWrapper)
            view = ((AbsObjectWrapper<?>) view).getObject();
        Node n = (Node) view;
        ((Pane) node()).getChildren().add(n);
        place(n, left, top, width, height);
    }

    /** Moves and resizes the view, at once when duration is 0, else animated over duration ms. */
    public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
        Node n = node();
        if (duration <= 0 || !(n instanceof Region)) {
            place(n, left, top, width, height);
            return;
        }
        Region r = (Region) n;
        new Timeline(new KeyFrame(Duration.millis(duration),
                new KeyValue(r.layoutXProperty(), left), new KeyValue(r.layoutYProperty(), top),
                new KeyValue(r.prefWidthProperty(), width), new KeyValue(r.prefHeightProperty(), height))).play();
    }

    private static void place(Node n, double left, double top, double width, double height) {
        n.relocate(left, top);
        if (n instanceof Region) {
            ((Region) n).setPrefSize(width, height);
            ((Region) n).resize(width, height);
        } else {
            n.resize(width, height);
        }
    }

    /** The laid-out width, or the preferred width while the node has not been laid out yet. */
    public double getWidth() {
        Node n = node();
        if (n instanceof Region) {
            Region r = (Region) n;
            return r.getWidth() > 0 ? r.getWidth() : Math.max(0, r.getPrefWidth());
        }
        return n.getLayoutBounds().getWidth();
    }

    public double getHeight() {
        Node n = node();
        if (n instanceof Region) {
            Region r = (Region) n;
            return r.getHeight() > 0 ? r.getHeight() : Math.max(0, r.getPrefHeight());
        }
        return n.getLayoutBounds().getHeight();
    }

    /** The node with its style sheets applied, when it is in a scene, so font and colors are current. */
    private Node styled() {
        Node n = node();
        if (n.getScene() != null)
            n.applyCss();
        return n;
    }

    public B4XFont getFont() {
        Node n = styled();
        Font f = n instanceof Labeled ? ((Labeled) n).getFont()
                : n instanceof TextInputControl ? ((TextInputControl) n).getFont() : Font.getDefault();
        B4XFont w = new B4XFont();
        w.setObject(f);
        return w;
    }

    public double getTextSize() {
        return getFont().getObject().getSize();
    }

    /** The text color of a Labeled as ARGB (black when it is not a plain color). */
    public int getTextColor() {
        Paint p = ((Labeled) styled()).getTextFill();
        return p instanceof Color ? fromFx((Color) p) : 0xFF000000;
    }

    static Color toFx(int c) {
        return Color.rgb((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, ((c >>> 24) & 0xFF) / 255.0);
    }

    static int fromFx(Color c) {
        return ((int) Math.round(c.getOpacity() * 255) << 24) | ((int) Math.round(c.getRed() * 255) << 16)
                | ((int) Math.round(c.getGreen() * 255) << 8) | (int) Math.round(c.getBlue() * 255);
    }

    /** A font as the cross-platform code sees it; getObject() is the javafx Font. */
    public static class B4XFont extends AbsObjectWrapper<Font> {
    }

    public static class XUI {
        public static final int Color_Red = 0xFFFF0000;

        /**
         * The icon font at the given size. No icon font file ships with the program, so javafx
         * falls back to its default font for the family name (icon characters may show as boxes).
         */
        public B4XFont CreateFontAwesome(float size) {
            B4XFont f = new B4XFont();
            f.setObject(Font.font("FontAwesome", size));
            return f;
        }
    }
}
