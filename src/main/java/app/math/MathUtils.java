package app.math;

/**
 * Small float formulas the face drawing uses to mix values.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** The value from start to end at fraction t, times scale. */
    public static float interpolate(float t, float start, float end, float scale) {
        return (start + (end - start) * t) * scale;
    }
}
