/*
 * Enables window blur once per floating activity and keeps the result in a WeakHashMap keyed by
 * the activity, so an entry does not keep its activity reachable. findActivity unwraps
 * ContextWrapper layers to find an Activity. The first enableBlur that finds an application also
 * registers BlurLifecycleCallbacks on it.
 */
package app.blur;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.view.Window;


import app.webtool.UiHelper;

import java.util.WeakHashMap;

public abstract class WindowBlurHelper {
    public static boolean callbacksRegistered;
    public static final WeakHashMap sWindowBlurs = new WeakHashMap();

    /**
     * Follows getBaseContext links until it finds an Activity, and returns null when the chain
     * ends in a context that is not a wrapper.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The argument order differs from WindowBlurConfig.of, which receives i first and then f and
     * f2.
     */
    public static void enableBlur(Activity activity, float f, int i, float f2) {
        if (activity.isFinishing() || !isFloatingWindow(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // The check-and-insert and the one-time callback registration both happen under the map's
        // lock, so concurrent calls cannot blur the same activity twice or register two callbacks.
        synchronized (sWindowBlurs) {
            if (sWindowBlurs.containsKey(activity)) {
                return;
            }
            Application application = activity.getApplication();
            // If the activity has no application, registration waits for a later call instead of
            // being marked done.
            if (!callbacksRegistered && application != null) {
                callbacksRegistered = true;
                application.registerActivityLifecycleCallbacks(new BlurLifecycleCallbacks());
            }
            sWindowBlurs.put(activity, UiHelper.applyWindowBlur(window, androidx.viewpager2.widget.WindowBlurConfig.of(i, f, f2)));
        }
    }

    public static boolean isFloatingWindow(Activity activity) {
        try {
            // Any failure while reading the theme counts as not floating, and the array is
            // recycled even if getBoolean throws.
            TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
            try {
                return array.getBoolean(0, false);
            } finally {
                array.recycle();
            }
        } catch (Throwable unused) {
            return false;
        }
    }
}
