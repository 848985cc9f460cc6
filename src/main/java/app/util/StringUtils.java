package app.util;

/**
 * Enum helpers R8 left behind for the effect layers' int-coded states.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The ordinal of a ball state change coded as its ordinal plus one (see r_2.b). */
    public static int ordinalOf(int state) {
        return state - 1;
    }
}
