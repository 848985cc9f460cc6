/*
 * Holds one lazily created Handler bound to the main looper so code on any thread can post to the
 * UI thread; getInstance uses double-checked locking on the volatile instance so concurrent first
 * calls build one object.
 */
package app.assist;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public volatile static MainThreadHandler instance;

    public final Handler mainHandler;

    public MainThreadHandler() {
        Looper mainLooper = Looper.getMainLooper();
       this.mainHandler = new Handler(mainLooper);
    }

    public static  MainThreadHandler getInstance() {
        if (null == instance) {
            synchronized (MainThreadHandler.class) {
                if (null == instance) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    public MainThreadHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
