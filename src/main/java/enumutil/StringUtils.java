package enumutil;

/**
 * The face simulation's codes (expression modes 1..13 and touch states, both stored as ordinal
 * plus one) turned back into their 0-based ordinals.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
