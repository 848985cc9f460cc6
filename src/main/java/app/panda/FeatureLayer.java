package app.panda;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.BallStateChange;

/**
 * The live drawing of one effect skin: the view it draws into and the inputs the ball, the tray
 * and the previews feed it.
 */
public interface FeatureLayer {
    View createView(Context context);

    /** A step of the tray animation. */
    void update(FeatureCallback callback);

    /** A fling or touch moving the ball. */
    void pushEvent(FeatureEvent event);

    /** A touch state of the ball (down, move, up, fling, long press...). */
    void setState(BallStateChange state);

    /** Whether it animates; inactive layers stay still. */
    void setActive(boolean active);

    void setAlpha(float alpha);

    void setScreenSize(float width, float height);

    void setCenter(float x, float y);

    void release();
}
