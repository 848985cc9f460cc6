package app.windowcompat;

import android.view.Window;

/**
 * API 29+ window calls: stop the system from adding a contrast scrim behind transparent bars.
 */
public final class Api29WindowHelper {

    private Api29WindowHelper() {
    }

    public static void applyTransparentStatusBar(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void applyTransparentNavigationBar(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
