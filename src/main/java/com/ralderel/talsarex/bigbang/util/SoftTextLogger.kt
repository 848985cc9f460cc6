package com.ralderel.talsarex.bigbang.util

import android.util.Log

/**
 * SoftText 镜像模块统一 logcat 输出：`adb logcat -s SoftText`
 */
object SoftTextLogger {

    private const val TAG: String = "SoftText"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String, tr: Throwable? = null) {
        Log.e(TAG, message, tr)
    }
}
