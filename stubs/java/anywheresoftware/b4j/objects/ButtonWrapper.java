// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the wrapper of a JavaFX button, and of a radio button.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.RadioButton;

public class ButtonWrapper extends NodeWrapper<ButtonBase> {
    public String getText() {
        return getObject().getText();
    }

    public void setText(String text) {
        getObject().setText(text);
    }

    public static class RadioButtonWrapper extends NodeWrapper<RadioButton> {
        public boolean getSelected() {
            return getObject().isSelected();
        }
    }
}
