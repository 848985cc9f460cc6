/*
 * Holds a main-looper handler and a capture-in-progress flag shared by the screenshot code.
 */
package app.bigbang;

import android.os.Handler;
import android.os.Looper;

public abstract class CaptureState {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean captureInProgress;
}
