package app.compat;

import android.content.Context;
import android.content.Intent;

/**
 * Service start helper used by the screenshot result path; see ServiceStarter.
 */
public final class VibrationPatterns {

    private VibrationPatterns() {
    }

    public static void startService(Context context, Intent intent) {
        ServiceStarter.startForegroundService(context, intent);
    }
}
