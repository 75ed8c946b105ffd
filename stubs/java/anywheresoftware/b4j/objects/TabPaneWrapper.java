// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX TabPane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;

public class TabPaneWrapper extends NodeWrapper<TabPane> {
    /** Adds a tab titled tabTitle whose content is a pane holding the layout. */
    public void LoadLayout(BA ba, String layoutName, String tabTitle) throws Exception {
        AnchorPane content = new AnchorPane();
        Tab tab = new Tab(tabTitle, content);
        tab.setClosable(false);
        getObject().getTabs().add(tab);
        LayoutBuilder.loadLayout(ba, content, layoutName);
    }

    public void setSelectedIndex(int index) {
        getObject().getSelectionModel().select(index);
    }
}
