package motion;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Velocity of a window drag fed with raw events, and the fling distance it predicts. Velocities
 * are in pixels per millisecond, capped at the system's maximum fling speed; they are taken when
 * the drag ends (ACTION_UP or ACTION_CANCEL). params holds the projected window position.
 */
public final class SearchOrderComparator {
    public android.view.VelocityTracker tracker;
    public float velocityX;
    public float velocityY;
    public final Point params = new Point();
    private final float maxVelocity;
    // The speed left at step i of n is (1 - curve(i / n)) of the release speed.
    private final Interpolator curve = new DecelerateInterpolator();

    public SearchOrderComparator(Context context) {
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 1000.0f;
    }

    public void recordEvent(long downTime, long eventTime, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN || tracker == null) {
            if (tracker == null) {
                tracker = android.view.VelocityTracker.obtain();
            } else {
                tracker.clear();
            }
        }
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        tracker.addMovement(event);
        event.recycle();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tracker.computeCurrentVelocity(1, maxVelocity);
            velocityX = tracker.getXVelocity();
            velocityY = tracker.getYVelocity();
        }
    }

    /** Distance in pixels covered in the first steps (1 ms each) of a fling of total steps. */
    public int computeDelta(int steps, float velocity, int total) {
        float distance = 0.0f;
        for (int i = 0; i <= steps; i++) {
            distance += (1.0f - curve.getInterpolation((1.0f * i) / ((float) total))) * velocity;
        }
        return (int) distance;
    }
}
