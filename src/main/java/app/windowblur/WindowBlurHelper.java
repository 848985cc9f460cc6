package app.windowblur;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Removes the background blur a window was given (API 31+), before the window goes away.
 */
public final class WindowBlurHelper {

    private WindowBlurHelper() {
    }

    public static void clearBlur(Window window) {
        if (window == null || Build.VERSION.SDK_INT < 31) return;
        window.setBackgroundBlurRadius(0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.setBlurBehindRadius(0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        window.setAttributes(attrs);
    }
}
