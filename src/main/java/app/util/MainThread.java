/*
 * Class initialization evaluates a lazy value from a_2.a and records the id of the main looper's
 * thread once. Any exception thrown during that lookup is swallowed, and mode is always 0.
 */
package app.util;

import android.os.Looper;

import app.util.a_2;

public abstract class MainThread {
    public static final int mode;
    public static final long mainThreadId;

    static {
        mode = 0;
        com.bumptech.glide.LazyAndLogHelpers.lazy(a_2.a);
        // stays -1 when the main looper is not available
        long threadId = -1L;
        try {
            threadId = Looper.getMainLooper().getThread().getId();
        } catch (Exception e) {
        }
        mainThreadId = threadId;
    }
}
