/*
 * Starts a screenshot and opens the photo editor with the result. startScreenshotCapture first
 * checks the permission that the configured screenshot mode needs. It then sets the static
 * capturing flag and captureMode and launches EmptyActivity. A BigBangScreenshotCallback later
 * clears the flag and calls openPhotoEditFromCapture.
 */
package app.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.ui.activity.EmptyActivity;

import app.floatmenu.FloatWindowManager;
import app.assist.ActionUtils;
import screencapture.CaptureHolder;

public abstract class ScreenshotCaptureHelper {
    /**
     * Only the first saved alpha is used, and it is applied to the panel window. Clearing
     * savedAlpha afterwards makes any repeat call a no-op until a new value is stored.
     */
    public static void restoreViewAlpha() {
        float[] alphas = ScreenshotCaptureHelper.savedAlpha;
        if (alphas == null) {
            return;
        }
        View[] views = {FloatWindowManager.panelWindow};
        if (alphas.length > 0) {
            View view = views[0];
            if (view != null) {
                view.setAlpha(alphas[0]);
            }
        }
        ScreenshotCaptureHelper.savedAlpha = null;
    }

    public static void startScreenshotCapture(Context context, int mode) {
        Context applicationContext = context.getApplicationContext();
        BigBangApi.init(applicationContext);
        // Shizuku mode is checked first, then MediaProjection. Any other mode needs the
        // accessibility service. Each unmet requirement shows a toast and returns before the
        // capturing flag is touched.
        if (BigBangApi.isScreenshotModeShizuku(applicationContext)) {
            if (!BigBangApi.isShizukuScreenshotReady()) {
                Toast.makeText(applicationContext, R.string.bigbang_need_shizuku, 0).show();
                BigBangApi.requestShizukuScreenshotPermission();
                return;
            }
        } else if (BigBangApi.isScreenshotModeMediaProjection(applicationContext)) {
            if (!BigBangApi.hasHostMediaProjectionCapture()) {
                Toast.makeText(applicationContext, R.string.bigbang_capture_failed, 0).show();
                return;
            }
        } else if (!BigBangApi.isAccessibilityEnabled(applicationContext)) {
            Toast.makeText(applicationContext, R.string.bigbang_need_accessibility, 0).show();
            BigBangApi.openAccessibilitySettings(applicationContext);
            return;
        }
        // While a capture is in progress a second request is dropped silently, and the flag stays
        // set until a callback clears it.
        if (ScreenshotCaptureHelper.capturing) {
            return;
        }
        ScreenshotCaptureHelper.capturing = true;
        ScreenshotCaptureHelper.captureMode = mode;
        ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(applicationContext, 14));
    }

    public static void openPhotoEditFromCapture(EmptyActivity activity, Bitmap bitmap) {
        Context applicationContext = activity.getApplicationContext();
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(applicationContext, R.string.bigbang_capture_failed, 0).show();
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
            return;
        }
        try {
            // The copy is made immutable in ARGB_8888. If copy returns null, the original bitmap
            // is stored instead.
            Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            CaptureHolder.getInstance().capturedBitmap = bitmapCopy != null ? bitmapCopy : bitmap;
            ActionUtils.startActivitySafely(activity, PhotoEditActivity.createIntent(applicationContext, captureMode, ""));
            Log.i("PhotoEditCapture", "open PhotoEdit mode=" + captureMode);
        } catch (Exception unused) {
            Toast.makeText(applicationContext, R.string.bigbang_capture_failed, 0).show();
        }
        // The host activity is finished whether the editor launched or the launch threw.
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    public static boolean capturing;
    public static float[] savedAlpha;
    /**
     * The mode is passed on to PhotoEditActivity, and it defaults to 1 until
     * startScreenshotCapture sets it.
     */
    public static int captureMode = 1;
}
