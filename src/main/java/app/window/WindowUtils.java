package app.window;

import android.os.Build;
import android.view.Window;

/**
 * Window helpers for the blur code.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** Turns off the window's background blur where the platform has one. */
    public static void clearBackgroundBlur(Window window) {
        if (window != null && Build.VERSION.SDK_INT >= 31) {
            window.setBackgroundBlurRadius(0);
        }
    }
}
