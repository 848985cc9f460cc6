package motion;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Finger positions of a window drag: the grab offset inside the window (startX/startY), the
 * down point and the latest point, plus the touch slop that tells a drag from a tap.
 */
public final class DragTracker {
    public final float touchSlop;
    public float startX;
    public float startY;
    public float downX;
    public float downY;
    public float currentX;
    public float currentY;

    public DragTracker(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** On ACTION_DOWN offsetX/offsetY are the grab point inside the window; later they are ignored. */
    public void update(float offsetX, float offsetY, float x, float y, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            startX = offsetX;
            startY = offsetY;
            downX = x;
            downY = y;
        }
        currentX = x;
        currentY = y;
    }
}
