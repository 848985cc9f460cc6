package com.bumptech.glide;

import android.util.Log;

import app.functional.SynchronizedLazy;

import kotlin.jvm.functions.Function0;

/**
 * App helpers R8 moved here: Kotlin's lazy (F, G) and the logging helpers of the image cache and
 * network code (p logs an error under the caller's tag, t builds that tag, m logs a debug line).
 */
public final class e_2 {
    private e_2() {
    }

    /** lazy(initializer): a thread-safe lazy value. */
    public static SynchronizedLazy F(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    /** lazy(initializer): a thread-safe lazy value. */
    public static SynchronizedLazy G(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    /** Logs msg and error at error level, tagged with the calling class, method and line. */
    public static void p(String msg, Throwable error) {
        Log.e(t(new Throwable().getStackTrace()[1]), String.valueOf(msg), error);
    }

    /** Tag for a call site: "SimpleClassName.method(L:line)". */
    public static String t(StackTraceElement caller) {
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    /** Logs msg under tag at debug level. */
    public static void m(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
