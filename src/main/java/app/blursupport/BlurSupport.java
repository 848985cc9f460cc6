package app.blursupport;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Tells whether the device can blur behind a window in real time (Android 12 cross-window blur,
 * not turned off by the system, e.g. in battery saver).
 */
public final class BlurSupport {
    private BlurSupport() {
    }

    public static boolean isWindowBlurAvailable(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null && wm.isCrossWindowBlurEnabled();
    }

    /** Real-time blur of the dialpad bar needs the same window capability. */
    public static boolean supportsRealtimeBlur(Context context) {
        return isWindowBlurAvailable(context);
    }
}
