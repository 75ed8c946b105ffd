// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): holds the image wrapper that a pane snapshot returns.
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

public class ImageViewWrapper {
    public static class ImageWrapper extends AbsObjectWrapper<Image> {
        /** Writes the image to out as PNG; the stream stays open. */
        public void WriteToStream(OutputStream out) throws IOException {
            if (!ImageIO.write(SwingFXUtils.fromFXImage(getObject(), null), "png", out))
                throw new IOException("No PNG writer");
            out.flush();
        }
    }
}
