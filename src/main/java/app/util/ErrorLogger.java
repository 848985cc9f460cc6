package app.util;

import android.util.Log;

/**
 * Small shared helpers R8 merged into one class: logging a caught error after a message prefix,
 * joining text onto a builder, and the first steps of a generated protobuf message hash.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** Logs prefix + the error's message under tag, as a warning. */
    public static void log(Throwable error, StringBuilder prefix, String tag) {
        prefix.append(error.getMessage());
        Log.w(tag, prefix.toString());
    }

    /** Logs prefix + the error's message under tag, as an error. */
    public static void logError(Throwable error, StringBuilder prefix, String tag) {
        prefix.append(error.getMessage());
        Log.e(tag, prefix.toString());
    }

    /** builder + value + suffix, as a String. */
    public static String concat(Object value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Protobuf hash start: ((seed + descriptor hash) * fieldMul + fieldNumber) * valueMul, where
     * seed is 19 * 41 = 779.
     */
    public static int hashDescriptor(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return ((descriptor.hashCode() + seed) * fieldMul + fieldNumber) * valueMul;
    }

    public static int descriptorHash(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return hashDescriptor(descriptor, seed, fieldMul, fieldNumber, valueMul);
    }

    public static int hashField(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return hashDescriptor(descriptor, seed, fieldMul, fieldNumber, valueMul);
    }

    public static int mixHash(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return hashDescriptor(descriptor, seed, fieldMul, fieldNumber, valueMul);
    }
}
