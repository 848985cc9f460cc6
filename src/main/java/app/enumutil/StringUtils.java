package app.enumutil;

/**
 * Enum helpers R8 left behind for the ball effects' int-coded enums.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The ordinal of a ball view mode coded as its ordinal plus one (0 is no mode). */
    public static int kindOf(int mode) {
        return mode - 1;
    }
}
