package app.tracking;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.assist.ScreenUtils;

/**
 * Fling state of the floating ball: the release speeds (pixels per millisecond), the predicted end
 * point and the curve points of the path, plus the flags FloatMenuView.goToEdge works out about
 * where the fling ends. One instance per process.
 */
public final class TrackingManager {
    private static TrackingManager instance;

    // Number of 1 ms steps a fling lasts; goToEdge may extend it for a curved path.
    public static long duration = 600L;

    public float xSpeed;
    public float ySpeed;
    // The speed left at step i of n is (1 - curve(i / n)) of the release speed.
    public final Interpolator curve = new DecelerateInterpolator();
    public TypeEvaluator<PointF> pathEvaluator;
    public final PointF endPoint = new PointF();
    public final PointF controlPoint = new PointF();
    public final PointF anchorPoint = new PointF();
    // How far past the top or bottom the ball may fly before its speed is cut, and how far past
    // the edge a curved path may end.
    public float edgeMargin;
    public float maxOffset;

    public boolean xWithinBounds;
    public boolean yWithinBounds;
    public boolean yWithinMargin;
    public boolean yWithinEdge;
    public boolean nearLeft;
    public boolean nearTop;

    public int popupWidth;
    public int popupHeight;

    private TrackingManager() {
        refresh();
    }

    public static synchronized TrackingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /**
     * Distance in pixels covered in the first steps of a fling of total steps that starts at
     * speed, summing the decaying speed step by step.
     */
    public int stepFor(int steps, float speed, int total) {
        float distance = 0.0f;
        for (int i = 0; i <= steps; i++) {
            distance += (1.0f - curve.getInterpolation((1.0f * i) / ((float) total))) * speed;
        }
        return (int) distance;
    }

    /** A new touch: the last fling's speeds and flags no longer apply. */
    public void getInstanceReset() {
        xSpeed = 0.0f;
        ySpeed = 0.0f;
        xWithinBounds = true;
        yWithinBounds = true;
        yWithinMargin = true;
        yWithinEdge = true;
    }

    /** The ball window was added again: margins follow the current density, state starts fresh. */
    public void refresh() {
        edgeMargin = ScreenUtils.dpToPx(20.0f);
        maxOffset = ScreenUtils.dpToPx(60.0f);
        getInstanceReset();
        endPoint.set(0.0f, 0.0f);
        controlPoint.set(0.0f, 0.0f);
        anchorPoint.set(0.0f, 0.0f);
        pathEvaluator = new TrackingPath(null, null, curve, duration);
    }

    /** Keeps the popup size usable: neither side below one pixel. */
    public void applyPopupSize() {
        popupWidth = Math.max(1, popupWidth);
        popupHeight = Math.max(1, popupHeight);
    }
}
