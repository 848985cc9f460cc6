package motion;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point from start to end along the given interpolator (e.g. an overshoot, so a panel
 * slides slightly past its edge and settles). duration is the length the curve was planned for.
 */
public final class PointFEvaluator implements TypeEvaluator<PointF> {
    private final TimeInterpolator interpolator;
    public final long duration;

    public PointFEvaluator(TimeInterpolator interpolator, long duration) {
        this.interpolator = interpolator;
        this.duration = duration;
    }

    @Override
    public PointF evaluate(float fraction, PointF start, PointF end) {
        float t = interpolator.getInterpolation(fraction);
        return new PointF(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
    }
}
