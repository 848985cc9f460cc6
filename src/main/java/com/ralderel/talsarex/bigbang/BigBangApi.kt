/*
 * Serves as the static entry point a host app calls to set up the text-splitting feature, open its
 * settings, take screenshots and turn cropped bitmaps into text or QR results. Most public calls
 * run init first. Init guards one-time setup with an atomic flag, binds the Shizuku capture to the
 * application context and starts tokenizer warm-up on its own thread. Screenshot requests are
 * routed by the stored screenshot mode either to the accessibility capture or to a media
 * projection hook the host registers. OCR and QR results go to BoomActivityLauncher, and each
 * outcome path hands the crop to recycleBitmap.
 */
package com.ralderel.talsarex.bigbang

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Toast

import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.data.CppJiebaTokenizer
import com.ralderel.talsarex.bigbang.data.JiebaWarmUpTracker
import com.ralderel.talsarex.bigbang.service.AccessibilityScreenshotCapture
import com.ralderel.talsarex.bigbang.service.BoomActivityLauncher
import com.ralderel.talsarex.bigbang.service.ShizukuScreenshotCapture
import com.ralderel.talsarex.bigbang.service.SoftTextAccessibilityService
import com.ralderel.talsarex.bigbang.util.ConfigUtils
import com.ralderel.talsarex.bigbang.util.LogUtils

import java.util.concurrent.atomic.AtomicBoolean

object BigBangApi {

    /**
     * captureScreen posts onCaptured to the main thread. onFailed is also posted when a started
     * capture yields null, but it runs synchronously on the caller's thread when a capture cannot
     * be started.
     */
    interface ScreenshotCallback {
        fun onCaptured(bitmap: Bitmap)
        fun onFailed()
    }

    private const val TAG = "BigBangApi"

    /**
     * When the host's currentService returns an instance, resolveAccessibilityScreenshotService
     * uses it ahead of the library's own service.
     */
    interface HostAccessibilityScreenshotService {
        fun currentService(): AccessibilityService?
        fun isEnabledInSettings(context: Context): Boolean
    }

    /**
     * The callback is passed through unchanged, so the host decides which thread it fires on.
     * Returning false, or registering no hook, makes captureScreen report onFailed at once.
     */
    interface HostMediaProjectionCapture {
        fun start(callback: ScreenshotCallback): Boolean
    }

    /**
     * compareAndSet lets exactly one caller run setup even if several call at once. The flag is
     * never reset, so contexts passed in later calls are not used for setup.
     */
    private val initialized = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so a hook set on one thread is seen by capture calls on another.
     */
    @Volatile
    private var hostAccessibilityScreenshotService: HostAccessibilityScreenshotService? = null

    @Volatile
    private var hostMediaProjectionCapture: HostMediaProjectionCapture? = null

    @JvmStatic
    fun init(context: Context) {
        if (!initialized.compareAndSet(false, true)) return
        // The singletons set up below receive the application context rather than the caller's
        // context, which may be an Activity.
        val appContext = context.applicationContext
        ConfigUtils.init(appContext)
        ShizukuScreenshotCapture.bindHostContext(appContext)
        warmUpTokenizer(appContext)
    }

    @JvmStatic
    fun openSettings(context: Context) {
        // Runs init before the settings screen opens, so ConfigUtils is ready when it starts.
        init(context)
        context.startActivity(
            Intent(context, TextBoomSettingsActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    @JvmStatic
    fun createEmbeddedSettingsView(
        context: Context,
        onDismiss: Runnable,
    ): View {
        init(context)
        return createEmbeddedBigBangSettingsView(context, onDismiss)
    }

    @JvmStatic
    fun handleEmbeddedSettingsBack(): Boolean = handleEmbeddedBigBangSettingsBack()

    @JvmStatic
    fun setHostAccessibilityScreenshotService(service: HostAccessibilityScreenshotService?) {
        hostAccessibilityScreenshotService = service
    }

    @JvmStatic
    fun setHostMediaProjectionCapture(capture: HostMediaProjectionCapture?) {
        hostMediaProjectionCapture = capture
    }

    @JvmStatic
    fun resolveAccessibilityScreenshotService(): AccessibilityService? {
        // A null host hook, or a hook whose currentService returns null, falls through to the
        // library's active instance, which may itself be null.
        hostAccessibilityScreenshotService?.currentService()?.let { return it }
        return SoftTextAccessibilityService.getActiveInstance()
    }

    @JvmStatic
    fun requestShizukuScreenshotPermission() {
        ShizukuScreenshotCapture.requestPermission()
    }

    @JvmStatic
    fun captureScreen(
        context: Context,
        callback: ScreenshotCallback,
    ) {
        init(context)
        val appContext = context.applicationContext
        // "accessibility" and "shizuku" share one path, and AccessibilityScreenshotCapture handles
        // both. Any other unknown string fails synchronously in the else branch.
        when (BigBangSettings.get(appContext).screenshotMode) {
            "accessibility",
            "shizuku",
            -> {
                // The first lambda acts only on a null bitmap, turning it into onFailed. The
                // second delivers success. Both post to the main thread.
                val started = AccessibilityScreenshotCapture.captureToOcr(
                    appContext,
                    { bitmap: Bitmap? ->
                        if (bitmap == null) {
                            mainHandler.post { callback.onFailed() }
                        }
                    },
                    { bitmap: Bitmap ->
                        mainHandler.post { callback.onCaptured(bitmap) }
                    },
                )
                // This failure is not posted, so it runs on the caller's thread before
                // captureScreen returns.
                if (!started) {
                    callback.onFailed()
                }
            }

            "media_projection" -> {
                // Comparing with true makes a missing hook count as not started.
                val started = hostMediaProjectionCapture?.start(callback) == true
                if (!started) {
                    callback.onFailed()
                }
            }

            else -> callback.onFailed()
        }
    }

    @JvmStatic
    fun hasHostMediaProjectionCapture(): Boolean = hostMediaProjectionCapture != null

    @JvmStatic
    fun getScreenshotMode(context: Context): String {
        init(context)
        return BigBangSettings.get(context).screenshotMode
    }

    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean {
        // A live service instance answers true without reading secure settings.
        if (resolveAccessibilityScreenshotService() != null) {
            return true
        }
        // If the global accessibility flag is missing, it is treated as disabled.
        val enabled = try {
            Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED,
            ) == 1
        } catch (_: Settings.SettingNotFoundException) {
            false
        }
        if (!enabled) {
            return false
        }
        val serviceName = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        )
        if (serviceName.isNullOrEmpty()) {
            return false
        }
        val packageName = context.packageName
        // The setting is a colon-separated list of flattened component names. For example,
        // "a.b/.Svc:c.d/.X" yields packages "a.b" and "c.d". A match is any entry whose package
        // equals this app's package, ignoring case, so any service in the package counts. Entries
        // that fail to parse give null and never match.
        return serviceName.split(":").any { entry ->
            val component = ComponentName.unflattenFromString(entry.trim())
            component?.packageName?.equals(packageName, ignoreCase = true) == true
        }
    }

    /**
     * Goes through getScreenshotMode, so this also runs init.
     */
    @JvmStatic
    fun isScreenshotModeShizuku(context: Context): Boolean =
        "shizuku" == getScreenshotMode(context)

    @JvmStatic
    fun isScreenshotModeMediaProjection(context: Context): Boolean =
        "media_projection" == getScreenshotMode(context)

    /**
     * Only the READY status counts; every other status reports not ready.
     */
    @JvmStatic
    fun isShizukuScreenshotReady(): Boolean =
        ShizukuScreenshotCapture.getStatus() == ShizukuScreenshotCapture.Status.READY

    @JvmStatic
    fun openAccessibilitySettings(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openText(context: Context, text: String, lx: Int, ly: Int) {
        init(context)
        BoomActivityLauncher.openText(context.applicationContext, text, lx, ly, true)
    }

    @JvmStatic
    fun recognizeAndOpen(
        context: Context,
        cropped: Bitmap,
        lx: Int,
        ly: Int,
        completed: Runnable?,
    ) {
        init(context)
        val appContext = context.applicationContext
        // The mode is read once, then used for recognition and also stored with the registered
        // source.
        val ocrMode = BigBangSettings.get(appContext).ocrRecognizerMode
        MlKitOcrEngine.recognize(cropped, ocrMode)
            .addOnSuccessListener { text ->
                val plain = MlKitOcrEngine.buildParagraphText(text).trim()
                if (plain.isEmpty()) {
                    Toast.makeText(appContext, R.string.a_msg_no_words, Toast.LENGTH_SHORT).show()
                    recycleBitmap(cropped)
                } else {
                    // The source is registered before the launch, so its token can be passed to
                    // the launcher.
                    val openedToken = registerRegionOcrSource(cropped, ocrMode)
                    BoomActivityLauncher.openText(
                        appContext,
                        plain,
                        lx,
                        ly,
                        true,
                        false,
                        openedToken,
                    )
                    // The store normally holds a copy, so the crop is recycled here. If the copy
                    // failed, the store holds the crop itself and recycleBitmap leaves it alone.
                    recycleBitmap(cropped)
                }
                // completed runs on both success branches. The failure listener runs it through
                // onRegionOcrFailed.
                completed?.run()
            }
            .addOnFailureListener { error ->
                onRegionOcrFailed(appContext, cropped, completed, error)
            }
    }

    @JvmStatic
    fun recognizeQrAndHandle(
        context: Context,
        cropped: Bitmap,
        x: Int,
        y: Int,
        completed: Runnable?,
    ) {
        init(context)
        val appContext = context.applicationContext
        MlKitBarcodeEngine.scan(cropped)
            .addOnSuccessListener { result ->
                recycleBitmap(cropped)
                if (result == null) {
                    Toast.makeText(appContext, R.string.ocr_qr_not_found, Toast.LENGTH_SHORT).show()
                } else {
                    handleQrScanResult(appContext, result, x, y)
                }
                completed?.run()
            }
            .addOnFailureListener { error ->
                onQrScanFailed(appContext, cropped, completed, error)
            }
    }

    private fun warmUpTokenizer(appContext: Context) {
        // The thread runs at background priority. The tracker moves to running, then to ready or
        // failed. Only RuntimeException is caught.
        val startedRetry = Runnable {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            JiebaWarmUpTracker.markRunning()
            try {
                CppJiebaTokenizer.get(appContext).warmUp()
                JiebaWarmUpTracker.markReady()
                LogUtils.d(TAG, "cppjieba warm-up complete")
            } catch (error: RuntimeException) {
                JiebaWarmUpTracker.markFailed()
                LogUtils.e(TAG, "cppjieba warm-up failed")
                LogUtils.e(error.message, error)
            }
        }
        // Init runs once, so one warm-up thread is started per process.
        Thread(startedRetry, "cppjieba-warmup").start()
    }

    private fun registerRegionOcrSource(
        cropped: Bitmap,
        ocrMode: String,
    ): String {
        val token = ManualOcrSourceStore.newActiveToken()
        // If copying throws, the original crop is stored instead, which is why recycleBitmap
        // checks the store before recycling.
        val sourceBitmap = try {
            MlKitOcrEngine.copyBitmap(cropped)
        } catch (error: Exception) {
            LogUtils.e(TAG, "failed to copy region OCR bitmap")
            LogUtils.e(error.message, error)
            cropped
        }
        // Floors each side at 1 so the bounds are never empty. A 300x120 copy gives lx=150, ly=60
        // and cropBounds (0,0,300,120).
        val width = sourceBitmap.width.coerceAtLeast(1)
        val height = sourceBitmap.height.coerceAtLeast(1)
        ManualOcrSourceStore.put(
            ManualOcrSourceStore.Source(
                token = token,
                cachedBitmap = sourceBitmap,
                lx = width / 2,
                ly = height / 2,
                elementId = null,
                lockedOnElement = false,
                depth = 0,
                position = 0,
                source = "region_crop",
                callbackFlow = "selection_rect",
                cropBounds = Rect(0, 0, width, height),
                ocrRecognizerMode = ocrMode,
            ),
        )
        return token
    }

    @JvmStatic
    fun handleQrScanResult(
        context: Context,
        result: MlKitBarcodeEngine.ScanResult,
        lx: Int,
        ly: Int,
    ) {
        val appContext = context.applicationContext
        // URL results open an ACTION_VIEW intent. If starting it throws, the error is logged and
        // control falls through to opening the raw text.
        if (result.isUrl) {
            try {
                appContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        MlKitBarcodeEngine.toHttpUri(result.rawValue),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
                return
            } catch (error: Exception) {
                LogUtils.e(TAG, "open QR url failed")
                LogUtils.e(error.message, error)
            }
        }
        // Reached for non-URL results, and for URLs whose view intent failed to start.
        BoomActivityLauncher.openText(appContext, result.rawValue, lx, ly, true)
    }

    private fun onQrScanFailed(
        context: Context,
        cropped: Bitmap,
        completed: Runnable?,
        error: Exception,
    ) {
        LogUtils.e(TAG, "region QR scan failed")
        LogUtils.e(error.message, error)
        recycleBitmap(cropped)
        // A failed scan shows the same not-found message as a scan that finds no code.
        Toast.makeText(context, R.string.ocr_qr_not_found, Toast.LENGTH_SHORT).show()
        completed?.run()
    }

    private fun onRegionOcrFailed(
        context: Context,
        cropped: Bitmap,
        completed: Runnable?,
        error: Exception,
    ) {
        LogUtils.e(TAG, "region OCR failed")
        LogUtils.e(error.message, error)
        // An OCR failure shows the same no-words message as an empty result.
        Toast.makeText(context, R.string.a_msg_no_words, Toast.LENGTH_SHORT).show()
        recycleBitmap(cropped)
        completed?.run()
    }

    // Leaves the bitmap alone while the active OCR source still holds it.
    private fun recycleBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled) return
        val activeToken = ManualOcrSourceStore.activeToken()
        val activeSource = activeToken?.let { token -> ManualOcrSourceStore.get(token) }
        // The check compares object identity. With no active token or no stored source, the
        // comparison is true and the bitmap is recycled.
        if (activeSource?.cachedBitmap !== bitmap) {
            bitmap.recycle()
        }
    }
}
