package util;

/**
 * Maps a shortcut type number to the function level used to filter function lists: 0 dynamic
 * shortcuts, 1 pinned shortcuts, 2 tiles, 3 notification, 4 widgets, 5 and 6 the plain lists.
 * Unknown types give -1.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static int getFunctionLevel(int shortCutType) {
        return shortCutType >= 0 && shortCutType <= 6 ? shortCutType : -1;
    }
}
