package app.util;

/**
 * Small float formulas R8 outlined from the animation and rendering code.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    /** (end - start) * fraction + base; with base = start this is a linear interpolation. */
    public static float interpolate(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** (a * b - c) * factor, one component of a cross product scaled by factor. */
    public static float crossComponent(float a, float b, float c, float factor) {
        return (a * b - c) * factor;
    }

    /** (b - a * x) * c; with a = 2, b = 3 and c = x * x this is the smoothstep curve. */
    public static float hermite(float x, float a, float b, float c) {
        return (b - a * x) * c;
    }
}
