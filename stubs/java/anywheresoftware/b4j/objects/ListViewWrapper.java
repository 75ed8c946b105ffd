// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX ListView.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
    /** The list's own items: changes to the returned List show in the view. */
    public List getItems() {
        List items = new List();
        items.setObject(getObject().getItems());
        return items;
    }

    /** The selected index, -1 when nothing is selected. */
    public int getSelectedIndex() {
        return getObject().getSelectionModel().getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        if (index < 0)
            getObject().getSelectionModel().clearSelection();
        else
            getObject().getSelectionModel().select(index);
    }

    public void ScrollTo(int index) {
        getObject().scrollTo(index);
    }
}
