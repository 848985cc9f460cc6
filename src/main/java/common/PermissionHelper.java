package common;

import android.content.Context;

import home.PendingAction;

/**
 * Holds the one permission request in flight: its request code, the action to run once every
 * permission is granted, and the message shown when one is denied. MainActivity reads it in
 * onRequestPermissionsResult.
 */
public final class PermissionHelper {
    public static PermissionHelper instance;
    public final Context context;
    public int requestCode = -1;
    public PendingAction pendingAction;
    public int deniedMessageRes;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper(context.getApplicationContext());
        }
        return instance;
    }
}
