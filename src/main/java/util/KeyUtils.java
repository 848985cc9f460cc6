package util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Small string and registration helpers: joining key parts, filling a name-to-resource-id map, and
 * posting work to the main thread.
 */
public final class KeyUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private KeyUtils() {
    }

    /** Joins the parts with nothing between them, e.g. join("a", "-", "b") is "a-b". */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Registers two array resource ids under their names. */
    public static void putArrayIds(int firstId, HashMap<String, Integer> map, String firstName, int secondId, String secondName) {
        map.put(firstName, firstId);
        map.put(secondName, secondId);
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
