package app.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts a service in the foreground where the API requires it (26+), plainly below.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
