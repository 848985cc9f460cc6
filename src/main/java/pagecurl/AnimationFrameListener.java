package pagecurl;

import android.graphics.Path;

/**
 * Told, on every frame of a capture animation, the outline of the visible part of the picture.
 */
public interface AnimationFrameListener {
    void onPathUpdated(Path outline);
}
