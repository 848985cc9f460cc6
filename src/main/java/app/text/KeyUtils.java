package app.text;

// Builds the preference keys and intent extras of shortcuts and widget entries.
public final class KeyUtils {

    private KeyUtils() {
    }

    /** Key made of a prefix and a suffix, e.g. ("panel|wpage_X|Y", "Width"). */
    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    /** The "ShortCutType" extra for a shortcut kind; SelectApp parses it back to the number. */
    public static String shortcutTypeName(int type) {
        return String.valueOf(type);
    }
}
