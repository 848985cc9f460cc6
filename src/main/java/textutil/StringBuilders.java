package textutil;

/**
 * Appends "name=value" runs to a toString builder.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends first, label, second and nextLabel in that order, e.g. 38000, ", pattern=", "[1, 2]", ", gap=". */
    public static void appendFields(StringBuilder sb, int first, String label, String second, String nextLabel) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(nextLabel);
    }
}
