package com.ralderel.talsarex.bigbang.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.Display
import com.ralderel.talsarex.bigbang.BigBangApi
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.util.LogUtils
import java.util.concurrent.Executors

/**
 * Takes the screenshot BigBang reads text from, in the "accessibility" mode through the live
 * accessibility service (Android 11 and up), in the "shizuku" mode through Shizuku's screencap.
 */
object AccessibilityScreenshotCapture {

    private const val TAG = "ScreenshotCapture"

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Starts a capture and returns whether it started. Afterwards [onFailed] gets null when it
     * fails, or [onCaptured] gets the screenshot as a software ARGB bitmap. Both run on a
     * background thread.
     */
    @JvmStatic
    fun captureToOcr(
        context: Context,
        onFailed: (Bitmap?) -> Unit,
        onCaptured: (Bitmap) -> Unit,
    ): Boolean {
        return if (BigBangSettings.get(context).screenshotMode == "shizuku") {
            if (ShizukuScreenshotCapture.getStatus() != ShizukuScreenshotCapture.Status.READY) {
                return false
            }
            executor.execute {
                val bitmap = ShizukuScreenshotCapture.captureBlocking()
                if (bitmap == null) onFailed(null) else onCaptured(bitmap)
            }
            true
        } else {
            captureWithService(onFailed, onCaptured)
        }
    }

    private fun captureWithService(
        onFailed: (Bitmap?) -> Unit,
        onCaptured: (Bitmap) -> Unit,
    ): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val service = BigBangApi.resolveAccessibilityScreenshotService() ?: return false
        return try {
            service.takeScreenshot(
                Display.DEFAULT_DISPLAY,
                executor,
                object : AccessibilityService.TakeScreenshotCallback {
                    override fun onSuccess(screenshot: AccessibilityService.ScreenshotResult) {
                        val buffer = screenshot.hardwareBuffer
                        val bitmap = try {
                            Bitmap.wrapHardwareBuffer(buffer, screenshot.colorSpace)
                                ?.let { hardware ->
                                    // Hardware bitmaps can't be read or cropped; hand on a copy.
                                    val copy = hardware.copy(Bitmap.Config.ARGB_8888, true)
                                    if (copy !== hardware) hardware.recycle()
                                    copy
                                }
                        } finally {
                            buffer.close()
                        }
                        if (bitmap == null) onFailed(null) else onCaptured(bitmap)
                    }

                    override fun onFailure(errorCode: Int) {
                        LogUtils.e(TAG, "accessibility screenshot failed: $errorCode")
                        onFailed(null)
                    }
                },
            )
            true
        } catch (error: RuntimeException) {
            LogUtils.e(TAG, "accessibility screenshot failed: $error")
            false
        }
    }
}
