package enumutil;

/**
 * The effects' int-coded enums (the face's expression modes and touch states, the ball view's
 * modes, the layers' state changes), each stored as ordinal plus one, turned back into their
 * 0-based ordinals.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
