package app.strings;

/**
 * Builds preference keys: a base key with a marker appended (e.g. a package name plus
 * "TalsaRexCUTS" for the set of shortcuts the user added for that app).
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String withSuffix(String key, String suffix) {
        return key + suffix;
    }
}
