package app.math;

/**
 * Small float formulas the face drawing uses to mix values.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** (a - b) * t + c; with c = b this keeps the share t of a's distance from b. */
    public static float blend(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** The value from start to end at fraction t, times scale. */
    public static float interpolate(float t, float start, float end, float scale) {
        return (start + (end - start) * t) * scale;
    }
}
