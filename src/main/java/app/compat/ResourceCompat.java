package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Context helpers that work on every API level (drawables, permissions, external dirs and
 * receiver registration), backed by ContextCompat.
 */
public final class ResourceCompat {

    private ResourceCompat() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return ContextCompat.getExternalFilesDirs(context, type);
    }

    /** flags are ContextCompat.RECEIVER_* values, e.g. 4 = RECEIVER_NOT_EXPORTED. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return ContextCompat.registerReceiver(context, receiver, filter, flags);
    }
}
