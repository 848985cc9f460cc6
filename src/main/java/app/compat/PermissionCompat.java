package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission check that works on every API level.
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
