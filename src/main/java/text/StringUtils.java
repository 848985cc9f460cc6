package text;

/**
 * String joining helpers shared by the account and folder-icon code.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined in order, with nothing between them. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** builder + number + tail, as a String. */
    public static String appendTail(StringBuilder builder, int number, String tail) {
        builder.append(number);
        builder.append(tail);
        return builder.toString();
    }
}
