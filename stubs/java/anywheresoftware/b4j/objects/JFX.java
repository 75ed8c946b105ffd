// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): message boxes, dialog answers, colors and the font wrapper.
package anywheresoftware.b4j.objects;

import java.util.Optional;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class JFX {
    /** Icon (alert type) names for Msgbox2. */
    public static final String MSGBOX_CONFIRMATION = "CONFIRMATION";
    /** The answers of Msgbox2. */
    public static final DialogResponses DialogResponse = new DialogResponses();
    /** Colors as ARGB ints. */
    public static final ColorValues Colors = new ColorValues();

    public static class DialogResponses {
        public final int POSITIVE = -1;
        public final int NEGATIVE = -2;
        public final int CANCEL = -3;
    }

    public static class ColorValues {
        public final int Transparent = 0x00000000;
    }

    public static class FontWrapper extends AbsObjectWrapper<Font> {
    }

    /** Shows a modal message with an OK button and waits until it is closed. */
    public static void Msgbox(Form owner, String message, String title) {
        Alert a = alert(owner, Alert.AlertType.INFORMATION, message, title);
        a.getButtonTypes().setAll(ButtonType.OK);
        a.showAndWait();
    }

    /**
     * Shows a modal message with a button for each non-empty text and waits for the answer:
     * DialogResponse.POSITIVE, NEGATIVE or CANCEL (also CANCEL when closed without a button).
     */
    public static int Msgbox2(Form owner, String message, String title, String positive, String cancel,
            String negative, String icon) {
        Alert a = alert(owner, Alert.AlertType.valueOf(icon), message, title);
        ButtonType yes = new ButtonType(positive, ButtonData.YES);
        ButtonType no = new ButtonType(negative, ButtonData.NO);
        ButtonType esc = new ButtonType(cancel, ButtonData.CANCEL_CLOSE);
        a.getButtonTypes().clear();
        for (ButtonType b : new ButtonType[] { yes, esc, no })
            if (!b.getText().isEmpty())
                a.getButtonTypes().add(b);
        Optional<ButtonType> answer = a.showAndWait();
        if (answer.isPresent() && answer.get() == yes)
            return DialogResponse.POSITIVE;
        if (answer.isPresent() && answer.get() == no)
            return DialogResponse.NEGATIVE;
        return DialogResponse.CANCEL;
    }

    private static Alert alert(Form owner, Alert.AlertType type, String message, String title) {
        Alert a = new Alert(type, message);
        a.setTitle(title);
        a.setHeaderText(null);
        Stage s = owner == null ? null : owner.getObject();
        if (s != null && s.isShowing())
            a.initOwner(s);
        return a;
    }
}
