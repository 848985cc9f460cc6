/*
 * Describes one segment of an animated value: its start and end values, its frame range, and
 * either one interpolator or separate x and y interpolators. The progress getters turn frames into
 * fractions of the composition's frame range. Each fraction is computed on first call and cached
 * in the public progress fields. Keyframes built from values alone have no composition, so their
 * progress always spans 0 to 1, and with no interpolator they count as static.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * Represents a keyframe of an animated value.
 */
public class Keyframe {
    /**
     * Null for the value-only constructors; both progress getters then skip the frame math and
     * return fixed bounds.
     */
    public final LottieComposition composition;
    public final Object startValue;
    public Object endValue;
    /**
     * Null means the segment runs to the end of the composition, so getEndProgress yields 1; it is
     * not final and may be reassigned after construction.
     */
    public Float endFrame;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final float startFrame;
    /**
     * Float.MIN_VALUE, the smallest positive float, marks "not yet computed" for both caches;
     * setting a field back to it forces recomputation on the next getter call.
     */
    public float endProgress = Float.MIN_VALUE;
    public float startProgress = Float.MIN_VALUE;

    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Leaves endFrame null, so keyframes built here report an end progress of 1 whenever a
     * composition is present.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator interpolator, Interpolator xInterpolator,
                    Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * The frame bounds are never read by the progress getters here, since composition is null and
     * they return 0 and 1 directly.
     */
    public Keyframe(Object value) {
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    /**
     * With no interpolator set, isStatic returns true even when the two values differ.
     */
    public Keyframe(Object value0, Object value1) {
        composition = null;
        startValue = value0;
        endValue = value1;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public float rawStartProgress = -3.9876458E+6f;
    public float rawEndProgress = -3.9876458E+6f;
    public int rawStartColor = 784923401;
    public int rawEndColor = 784923401;

    /**
     * When endFrame is null, progress is 1. Otherwise it is start progress plus the frame span
     * over the composition's frame count. With frames 0 to 100, startFrame=25 and endFrame=50,
     * this is 0.25 + 0.25 = 0.5.
     */
    public final float getEndProgress() {
        // Checked before the cache, so a value-only keyframe returns 1 every time and never fills
        // endProgress.
        if (composition == null) {
            return 1f;
        }

        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float durationFrames = composition.getEndFrame()
                        - composition.getStartFrame();
                // Calls getStartProgress, so the start fraction is cached as a side effect; the
                // sum is formed in double and then narrowed to float.
                endProgress = (float) (getStartProgress() + (double) (endFrame - startFrame) / durationFrames);
            }
        }
        return endProgress;
    }

    /**
     * Returns 0 without a composition; otherwise computes the fraction once and returns the cached
     * value afterwards.
     */
    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        }

        // (startFrame - start) / (end - start); with frames 0 to 100 and startFrame=25 this gives
        // 0.25. If end equals start, the float division gives infinity or NaN instead of throwing.
        if (startProgress == Float.MIN_VALUE) {
            float durationFrames = composition.getEndFrame() - composition.getStartFrame();
            startProgress = (startFrame - composition.getStartFrame()) / durationFrames;
        }
        return startProgress;
    }

    /**
     * True only when all three interpolators are null, as with both value-only constructors.
     */
    public final boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    public PointF pathStart = null;
    public PointF pathEnd = null;

    /**
     * Leaves out the composition, the x and y interpolators and the cached progress values.
     */
    @Override
    public final String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
