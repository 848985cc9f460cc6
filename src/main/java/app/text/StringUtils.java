package app.text;

// Small string helpers used by the panel pickers and the shortcut store.
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty, or text made only of whitespace. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Replaces every occurrence of target in text, optionally ignoring case. */
    public static String replace(String text, String target, String replacement, boolean ignoreCase) {
        if (text == null || target == null || target.isEmpty()) {
            return text;
        }
        if (!ignoreCase) {
            return text.replace(target, replacement);
        }
        StringBuilder out = new StringBuilder();
        String lowerText = text.toLowerCase();
        String lowerTarget = target.toLowerCase();
        int from = 0;
        int at;
        while ((at = lowerText.indexOf(lowerTarget, from)) >= 0) {
            out.append(text, from, at).append(replacement);
            from = at + target.length();
        }
        return out.append(text.substring(from)).toString();
    }

    /** Concatenates the parts in order; a null part is written as "null". */
    public static String joinParts(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
