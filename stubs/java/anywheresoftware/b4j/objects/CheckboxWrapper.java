// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX CheckBox.
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
    public boolean getChecked() {
        return getObject().isSelected();
    }
}
