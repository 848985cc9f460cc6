package com.bumptech.glide;

import android.util.Log;

import app.functional.SynchronizedLazy;

import kotlin.jvm.functions.Function0;

/**
 * App helpers R8 moved here: Kotlin's lazy (newLazy, lazy) and the logging helpers of the image
 * cache and network code (logError logs an error under the caller's tag, callerTag builds that
 * tag, logDebug logs a debug line).
 */
public final class LazyAndLogHelpers {
    private LazyAndLogHelpers() {
    }

    /** lazy(initializer): a thread-safe lazy value. */
    public static SynchronizedLazy newLazy(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    /** lazy(initializer): a thread-safe lazy value. */
    public static SynchronizedLazy lazy(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    /** Logs msg and error at error level, tagged with the calling class, method and line. */
    public static void logError(String msg, Throwable error) {
        Log.e(callerTag(new Throwable().getStackTrace()[1]), String.valueOf(msg), error);
    }

    /** Tag for a call site: "SimpleClassName.method(L:line)". */
    public static String callerTag(StackTraceElement caller) {
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    /** Logs msg under tag at debug level. */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
