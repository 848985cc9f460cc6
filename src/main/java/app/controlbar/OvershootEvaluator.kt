package app.controlbar

import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.graphics.PointF

/**
 * Moves the control bar between two points when it snaps to a screen edge: x follows
 * [interpolator] (an overshoot, so the bar springs past the edge and settles back), y moves
 * straight. [duration] is the run time of the animation it serves.
 */
class OvershootEvaluator(@JvmField val interpolator: TimeInterpolator, @JvmField val duration: Long) : TypeEvaluator<PointF> {
    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val tx = interpolator.getInterpolation(fraction)
        return PointF(
            startValue.x + (endValue.x - startValue.x) * tx,
            startValue.y + (endValue.y - startValue.y) * fraction
        )
    }
}
