package app.keys;

/**
 * Small helpers the floating windows share: settings keys built from a prefix, an index and a
 * suffix, and the squared-distance sum used by drag tests.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    /** Key of one part of a category, e.g. ("Games", "TalsaRexCUTS") gives "GamesTalsaRexCUTS". */
    public static String buildKey(Object name, String suffix) {
        return name + suffix;
    }

    /** Key of one slot's value, e.g. (3, "DRAGFLAG", "Left") gives "DRAGFLAG3Left". */
    public static String buildKey(int index, String prefix, String suffix) {
        return prefix + index + suffix;
    }

    /** dy squared plus an already squared dx; a and b are the two y values dy was taken from. */
    public static float sumSquares(float a, float b, float dy, float dxSquared) {
        return dy * dy + dxSquared;
    }

    /** Name of a shortcut type for logs. */
    public static String getKeyName(int type) {
        return Integer.toString(type);
    }
}
