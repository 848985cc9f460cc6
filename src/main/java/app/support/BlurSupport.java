package app.support;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Whether the system can blur behind a view or window: the platform has the blur drawable (API 31
 * on), the user and device allow cross-window blur, and the view can draw it.
 */
public final class BlurSupport {
    private BlurSupport() {
    }

    public static boolean isBlurSupported() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** The system's cross-window blur switch (off in battery saver, on some devices never on). */
    public static boolean isBlurAllowed(Context context) {
        if (!isBlurSupported() || context == null) {
            return false;
        }
        try {
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            return manager != null && manager.isCrossWindowBlurEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isBlurEnabled(Context context) {
        return isBlurSupported() && isBlurAllowed(context);
    }

    /** The blur drawable renders only in a hardware-accelerated view that is attached. */
    public static boolean canBlurView(View view) {
        return view != null && view.isAttachedToWindow() && view.isHardwareAccelerated();
    }
}
