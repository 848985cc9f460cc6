package util;

/**
 * State precondition check: throws IllegalStateException with message when condition is false.
 */
public final class SearchFilter {

    private SearchFilter() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
