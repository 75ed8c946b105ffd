// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper over a javafx ComboBox.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ComboBox;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class ComboBoxWrapper extends AbsObjectWrapper<ComboBox<Object>> {

    /** A List wrapper over the combo box's own item list: adding to it shows the items. */
    public List getItems() {
        List l = new List();
        l.setObject(getObject().getItems());
        return l;
    }

    public int getSelectedIndex() {
        return getObject().getSelectionModel().getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        getObject().getSelectionModel().select(index);
    }
}
