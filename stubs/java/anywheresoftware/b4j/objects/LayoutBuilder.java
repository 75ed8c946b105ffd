// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): loads a layout file (plain FXML) into a pane, binds the module's view
// fields, connects the views' events to the module's subs and runs the layout's designer script.
package anywheresoftware.b4j.objects;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map.Entry;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

/**
 * Loads a layout from an FXML file on the classpath, adds its root to the target pane (anchored to
 * fill an AnchorPane target), gives regions their pref sizes, and then walks the node tree through
 * pane children, tab contents and scroll pane content. During the walk, each node with an id is
 * recorded in a LayoutData under its lower-case id, with the first node winning for a repeated id,
 * and the module field of that name is set to the node's wrapper. A Pane whose userData names a
 * class that has _designercreateview becomes a custom view: _initialize and then
 * _designercreateview are called on it, and its children are not walked. Other nodes with an id
 * get their events connected to the module's existing subs. Binding runs before the designer
 * script so that LayoutData.get can find every view. The script is then called with the target's
 * size, or the root's pref size while the target has none, and is called again whenever the
 * target's width or height changes to a new positive value.
 */
public class LayoutBuilder {

    /**
     * Loads Files/name.fxml into target: adds the file's root (anchored to fill an AnchorPane
     * target), binds every node that has an id to the module field _id and its events to the subs
     * id_event, creates the custom views, then runs designerscripts.LS_name.LS_general when it
     * exists (again whenever the target is resized).
     */
    public static void loadLayout(BA ba, Pane target, String name) throws Exception {
        URL url = LayoutBuilder.class.getClassLoader().getResource("Files/" + name + ".fxml");
        if (url == null)
            throw new IllegalArgumentException("Layout not found: Files/" + name + ".fxml");
        Node root = FXMLLoader.load(url);
        target.getChildren().add(root);
        if (target instanceof AnchorPane) {
            AnchorPane.setTopAnchor(root, 0.0);
            AnchorPane.setLeftAnchor(root, 0.0);
            AnchorPane.setRightAnchor(root, 0.0);
            AnchorPane.setBottomAnchor(root, 0.0);
        }
        giveDesignerSizes(root);
        if (target instanceof AnchorPane && target.getWidth() > 0 && target.getHeight() > 0 && root instanceof Region)
            ((Region) root).resize(target.getWidth(), target.getHeight());
        LayoutData data = new LayoutData();
        bindTree(ba, root, data, name);
        runScript(ba, target, root, name, data);
    }

    /** Sizes every region with a pref size at once, so that sizes are known before the first layout pass. */
    private static void giveDesignerSizes(Node n) {
        if (n instanceof Region) {
            Region r = (Region) n;
            if (r.getPrefWidth() > 0 && r.getPrefHeight() > 0)
                r.resize(r.getPrefWidth(), r.getPrefHeight());
        }
        for (Node c : children(n))
            giveDesignerSizes(c);
    }

    /** The nodes that a layout walk visits below n: pane children, tab contents, scroll pane content. */
    private static java.util.List<Node> children(Node n) {
        java.util.List<Node> list = new java.util.ArrayList<>();
        if (n instanceof Pane)
            list.addAll(((Pane) n).getChildren());
        else if (n instanceof TabPane) {
            for (Tab t : ((TabPane) n).getTabs())
                if (t.getContent() != null)
                    list.add(t.getContent());
        } else if (n instanceof ScrollPane && ((ScrollPane) n).getContent() != null)
            list.add(((ScrollPane) n).getContent());
        return list;
    }

    private static void bindTree(BA ba, Node n, LayoutData data, String layout) throws Exception {
        String id = n.getId();
        if (id != null && !id.isEmpty()) {
            String lower = id.toLowerCase();
            boolean first = data.views.putIfAbsent(lower, n) == null;
            Class<?> custom = customViewClass(n);
            if (custom != null) {
                Object view = createCustomView(ba, custom, (Pane) n, id);
                if (first)
                    setField(ba, lower, view, n, layout);
                return; // the children of a custom view belong to it
            }
            if (first)
                setField(ba, lower, null, n, layout);
            connectEvents(ba, n, lower);
        }
        for (Node c : children(n))
            bindTree(ba, c, data, layout);
    }

    /**
     * The custom view class named by a Pane's userData: a simple name of a class in bpr.rmac.ir or
     * a full class name.
     */
    private static Class<?> customViewClass(Node n) {
        if (!(n instanceof Pane) || !(n.getUserData() instanceof String))
            return null;
        String name = (String) n.getUserData();
        try {
            Class<?> c = Class.forName(name.contains(".") ? name : BA.packageName + "." + name);
            return isCustomView(c) ? c : null;
        } catch (ClassNotFoundException notAClass) {
            return null; // a userData that names no class is a plain tag
        }
    }

    private static boolean isCustomView(Class<?> c) {
        for (Method m : c.getMethods())
            if (m.getName().equals("_designercreateview"))
                return true;
        return false;
    }

    private static Object createCustomView(BA ba, Class<?> cls, Pane base, String id) throws Exception {
        Object view = cls.getDeclaredConstructor().newInstance();
        Object callback = ba.eventsTarget != null ? ba.eventsTarget : ba.getModuleClass();
        LabelWrapper label = new LabelWrapper();
        label.setObject(new Label(base.getAccessibleText() == null ? "" : base.getAccessibleText()));
        Map props = new Map();
        props.Initialize();
        for (Entry<Object, Object> e : base.getProperties().entrySet())
            if (e.getKey() instanceof String)
                props.Put(e.getKey(), e.getValue());
        try {
            cls.getMethod("_initialize", BA.class, Object.class, String.class).invoke(view, ba, callback, id);
            cls.getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class).invoke(view, base,
                    label, props);
        } catch (InvocationTargetException e) {
            throw asException(e);
        }
        return view;
    }

    /**
     * Sets the module field _id (case-insensitive): to the custom view instance, or by calling
     * setObject(node) on the wrapper that it holds (a new wrapper of the field's type when null).
     */
    @SuppressWarnings("rawtypes")
    private static void setField(BA ba, String lower, Object customView, Node n, String layout) throws Exception {
        Field f = null;
        for (Field c : ba.getModuleClass().getDeclaredFields())
            if (c.getName().equalsIgnoreCase("_" + lower))
                f = c;
        if (f == null)
            return;
        Object owner = Modifier.isStatic(f.getModifiers()) ? null : ba.eventsTarget;
        f.setAccessible(true);
        String where = "Layout " + layout + ": view '" + n.getId() + "' (" + n.getClass().getSimpleName() + ") ";
        if (customView != null) {
            if (!f.getType().isInstance(customView))
                throw new IllegalStateException(where + "cannot go into field " + f.getName() + " of type "
                        + f.getType().getName());
            f.set(owner, customView);
            return;
        }
        if (isCustomView(f.getType()))
            throw new IllegalStateException(where + "must be a Pane with userData=\"" + f.getType().getName()
                    + "\" for field " + f.getName());
        if (!AbsObjectWrapper.class.isAssignableFrom(f.getType()))
            return;
        Class<?> wrapped = wrappedClass(f.getType());
        if (!wrapped.isInstance(n))
            throw new IllegalStateException(where + "does not fit field " + f.getName() + " of type "
                    + f.getType().getSimpleName() + ", which wraps a " + wrapped.getSimpleName());
        AbsObjectWrapper w = (AbsObjectWrapper) f.get(owner);
        if (w == null) {
            w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
            f.set(owner, w);
        }
        w.setObject(n);
    }

    /** The class of the object that a wrapper class wraps (its AbsObjectWrapper type argument). */
    private static Class<?> wrappedClass(Class<?> wrapper) {
        HashMap<TypeVariable<?>, Type> vars = new HashMap<>();
        for (Class<?> k = wrapper; k != AbsObjectWrapper.class; k = k.getSuperclass()) {
            if (k.getGenericSuperclass() instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) k.getGenericSuperclass();
                TypeVariable<?>[] params = k.getSuperclass().getTypeParameters();
                for (int i = 0; i < params.length; i++) {
                    Type t = p.getActualTypeArguments()[i];
                    vars.put(params[i], vars.getOrDefault(t, t));
                }
            }
        }
        Type t = vars.get(AbsObjectWrapper.class.getTypeParameters()[0]);
        while (t instanceof TypeVariable)
            t = ((TypeVariable<?>) t).getBounds()[0];
        if (t instanceof ParameterizedType)
            t = ((ParameterizedType) t).getRawType();
        return t instanceof Class ? (Class<?>) t : Object.class;
    }

    /**
     * Connects n's events to the module's subs prefix_click, prefix_mouseclicked,
     * prefix_checkedchange, prefix_selectedchange, prefix_textchanged, prefix_action and
     * prefix_selectedindexchanged, each only when the sub exists. The sender is the node.
     */
    static void connectEvents(BA ba, Node n, String prefix) {
        String click = prefix + "_click", mouse = prefix + "_mouseclicked", checked = prefix + "_checkedchange",
                selected = prefix + "_selectedchange", text = prefix + "_textchanged", action = prefix + "_action",
                index = prefix + "_selectedindexchanged";
        if (n instanceof ButtonBase && ba.subExists(click))
            n.addEventHandler(ActionEvent.ACTION, e -> ba.raiseEvent(n, click));
        if (ba.subExists(mouse))
            n.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
                e.consume();
                ba.raiseEvent(n, mouse, AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.MouseEventWrapper(), e));
            });
        if (n instanceof CheckBox && ba.subExists(checked))
            ((CheckBox) n).selectedProperty().addListener((o, was, now) -> ba.raiseEvent(n, checked, now));
        if (n instanceof RadioButton && ba.subExists(selected))
            ((RadioButton) n).selectedProperty().addListener((o, was, now) -> ba.raiseEvent(n, selected, now));
        if (n instanceof TextInputControl && ba.subExists(text))
            ((TextInputControl) n).textProperty().addListener((o, was, now) -> ba.raiseEvent(n, text, was, now));
        if (n instanceof TextField && ba.subExists(action))
            n.addEventHandler(ActionEvent.ACTION, e -> ba.raiseEvent(n, action));
        if (n instanceof ListView && ba.subExists(index))
            ((ListView<?>) n).getSelectionModel().selectedIndexProperty()
                    .addListener((o, was, now) -> ba.raiseEvent(n, index, now.intValue()));
    }

    private static void runScript(BA ba, Pane target, Node root, String name, LayoutData data) throws Exception {
        Method script;
        try {
            script = Class.forName("bpr.rmac.ir.designerscripts.LS_" + name.toLowerCase()).getMethod("LS_general",
                    BA.class, Node.class, LayoutValues.class, LayoutData.class, int.class, int.class, float.class);
        } catch (ClassNotFoundException noScript) {
            return;
        }
        Region r = root instanceof Region ? (Region) root : null;
        double w = target.getWidth() > 0 ? target.getWidth() : r == null ? 0 : r.getPrefWidth();
        double h = target.getHeight() > 0 ? target.getHeight() : r == null ? 0 : r.getPrefHeight();
        callScript(script, ba, target, data, w, h);
        double[] last = { w, h };
        ChangeListener<Number> resized = (o, was, now) -> {
            double nw = target.getWidth(), nh = target.getHeight();
            if (nw <= 0 || nh <= 0 || (nw == last[0] && nh == last[1]))
                return;
            last[0] = nw;
            last[1] = nh;
            try {
                callScript(script, ba, target, data, nw, nh);
            } catch (Exception e) {
                BA.printException(e, true);
            }
        };
        target.widthProperty().addListener(resized);
        target.heightProperty().addListener(resized);
    }

    private static void callScript(Method script, BA ba, Pane target, LayoutData data, double w, double h)
            throws Exception {
        try {
            script.invoke(null, ba, target, new LayoutValues((int) w, (int) h, 1f), data, (int) w, (int) h, 1f);
        } catch (InvocationTargetException e) {
            throw asException(e);
        }
    }

    private static Exception asException(InvocationTargetException e) {
        Throwable c = e.getCause();
        if (c instanceof Exception)
            return (Exception) c;
        if (c instanceof Error)
            throw (Error) c;
        return e;
    }

    /** The views of a loaded layout by id (lower case), as the designer script reads them. */
    public static class LayoutData {
        final HashMap<String, Node> views = new HashMap<>();

        public DesignerView get(String id) {
            Node n = views.get(id.toLowerCase());
            if (n == null)
                throw new IllegalArgumentException("The layout has no view with id " + id);
            return new DesignerView(n);
        }
    }

    /** A view as the designer script moves it. */
    public static class DesignerView {
        private final Node node;

        DesignerView(Node node) {
            this.node = node;
        }

        public double getLeft() {
            return node.getLayoutX();
        }

        public void setLeft(double left) {
            node.setLayoutX(left);
        }

        public double getTop() {
            return node.getLayoutY();
        }

        public void setTop(double top) {
            node.setLayoutY(top);
        }

        public double getPrefWidth() {
            if (node instanceof Region && ((Region) node).getPrefWidth() >= 0)
                return ((Region) node).getPrefWidth();
            return node.getLayoutBounds().getWidth();
        }

        public double getPrefHeight() {
            if (node instanceof Region && ((Region) node).getPrefHeight() >= 0)
                return ((Region) node).getPrefHeight();
            return node.getLayoutBounds().getHeight();
        }
    }
}
