package strings;

/**
 * String helpers of the app: finishing a StringBuilder with a number and a tail, and the section
 * index of a shortcut type.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Appends value and then tail to sb and returns the whole text. */
    public static String appendAndFinish(StringBuilder sb, int value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    /** Same as appendAndFinish: prefix + value + tail, e.g. ".folder/app" + 3 + "imagefolder.png". */
    public static String build(StringBuilder prefix, int value, String tail) {
        return appendAndFinish(prefix, value, tail);
    }

    /**
     * Section of a shortcut type: 1 dynamic gives 0, 2 pinned 1, 3 quick tile 2, 4 notification 3,
     * 5 widget 4. Any other type gives -1.
     */
    public static int getShortcutKind(int type) {
        return type >= 1 && type <= 5 ? type - 1 : -1;
    }

    /** The same section index as getShortcutKind, as SelectApp names it. */
    public static int shortCutIndex(int type) {
        return getShortcutKind(type);
    }
}
