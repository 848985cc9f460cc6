/*
 * Runs a one-time setup that initialises BigBangApi with the application context and registers the
 * media-projection and accessibility screenshot hosts.
 */
package app.bigbang;

import android.content.Context;

import com.ralderel.talsarex.bigbang.BigBangApi;

import app.core.TalsaRexUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BigBangBridge {

    public static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    public static void init(Context context) {
        if (context == null || INITIALIZED.get()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        try {
            BigBangApi.init(appContext);
            BigBangApi.setHostMediaProjectionCapture(new MediaProjectionCaptureHost(appContext));
            BigBangApi.setHostAccessibilityScreenshotService(new AccessibilityServiceHost());
            // The flag is set only after all three calls succeed, so a failed init logs the error,
            // leaves the flag false and lets a later call try again.
            INITIALIZED.set(true);
        } catch (Throwable e) {
            TalsaRexUtils.logError("BigBangBridge init failed: " + e);
        }
    }
}
