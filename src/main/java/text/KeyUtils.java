package text;

/**
 * Builds the keys of the app-list cache: an entry followed by its separator, and "name-label"
 * shortcut keys.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /** A builder holding text + separator, for the caller to append the next field to. */
    public static StringBuilder builderOf(String text, String separator) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append(separator);
        return sb;
    }

    /** first + separator + second. */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
