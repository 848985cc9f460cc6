package core;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide state for the ball's action animations: whether an animated action has run yet,
 * and the main-thread handler the actions are posted to.
 */
public final class AppContext {
    public static boolean started;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private AppContext() {
    }
}
