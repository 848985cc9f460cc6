package app.tracking;

import android.animation.TypeEvaluator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Path of a flung ball. Without curve points it runs straight from start to end; with them it is
 * the cubic curve start, control, anchor, end (the ball swings past the edge and back). Progress
 * along the path follows the fling's decelerating curve.
 */
public final class TrackingPath implements TypeEvaluator<PointF> {
    private final PointF control;
    private final PointF anchor;
    private final Interpolator curve;
    public final long duration;

    public TrackingPath(PointF control, PointF anchor, Interpolator curve, long duration) {
        this.control = control == null ? null : new PointF(control.x, control.y);
        this.anchor = anchor == null ? null : new PointF(anchor.x, anchor.y);
        this.curve = curve;
        this.duration = duration;
    }

    /**
     * The furthest y the curve start, control, anchor, end reaches: the smallest when the ball
     * flies toward the top, else the largest (sampled at 100 steps).
     */
    public static float sampleCurveY(float startY, float controlY, float anchorY, float endY, boolean nearTop) {
        float extreme = startY;
        for (int i = 0; i <= 100; i++) {
            float t = i / 100.0f;
            float u = 1.0f - t;
            float y = u * u * u * startY + 3.0f * u * u * t * controlY + 3.0f * u * t * t * anchorY + t * t * t * endY;
            extreme = nearTop ? Math.min(extreme, y) : Math.max(extreme, y);
        }
        return extreme;
    }

    @Override
    public PointF evaluate(float fraction, PointF start, PointF end) {
        float t = curve.getInterpolation(fraction);
        if (control == null || anchor == null) {
            return new PointF(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
        }
        float u = 1.0f - t;
        float a = u * u * u;
        float b = 3.0f * u * u * t;
        float c = 3.0f * u * t * t;
        float d = t * t * t;
        return new PointF(a * start.x + b * control.x + c * anchor.x + d * end.x,
                a * start.y + b * control.y + c * anchor.y + d * end.y);
    }
}
