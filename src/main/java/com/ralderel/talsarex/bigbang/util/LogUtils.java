/*
 * Thin logging facade over android.util.Log that forwards error and warning calls, while every
 * info, debug and verbose overload has an empty body and drops its message.
 */
package com.ralderel.talsarex.bigbang.util;

import android.util.Log;

public class LogUtils {
    public static final boolean DEBUG = false;
    public static final String TAG = "TextBoom";

    public static void e(String str) {
        Log.e(TAG, str);
    }

    public static void w(String str) {
        Log.w(TAG, str);
    }

    public static void i(String str) {
    }

    public static void d(String str) {
    }

    public static void v(String str) {
    }

    /**
     * The two-string overloads take the tag as their first argument instead of using TAG.
     */
    public static void e(String str, String str2) {
        Log.e(str, str2);
    }

    public static void w(String str, String str2) {
        Log.w(str, str2);
    }

    public static void i(String str, String str2) {
    }

    public static void d(String str, String str2) {
    }

    public static void v(String str, String str2) {
    }

    public static void e(String str, Throwable th) {
        Log.e(TAG, str, th);
    }
}
