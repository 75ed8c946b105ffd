// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): plays a sound file with a JavaFX MediaPlayer.
package anywheresoftware.b4j.objects;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    /** Players that are playing, kept reachable until they end or fail. */
    private static final Set<MediaPlayer> playing = ConcurrentHashMap.newKeySet();

    /** Opens the media at uri; an error creating it is thrown to the caller. */
    public void Initialize(BA ba, String eventName, String uri) {
        MediaPlayer p = new MediaPlayer(new Media(uri));
        p.setOnEndOfMedia(() -> playing.remove(p));
        p.setOnError(() -> {
            playing.remove(p);
            System.err.println("MediaPlayer error: " + p.getError());
        });
        setObject(p);
    }

    /** Starts playing; a failure is printed, not thrown. */
    public void Play() {
        MediaPlayer p = getObject();
        try {
            playing.add(p);
            p.play();
        } catch (RuntimeException e) {
            playing.remove(p);
            System.err.println("MediaPlayer cannot play: " + e);
        }
    }
}
