package com.bumptech.glide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

// App helpers R8 moved under Glide's package: open a store page, open battery-optimisation settings, tagged logging.
public final class IntentAndLogHelpers {

    private IntentAndLogHelpers() {
    }

    // Opens the market page of the given package; logs when no store app answers.
    public static void openStorePage(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("c_2", "no app to open the store page of " + pkg);
        }
    }

    // Opens the system list of battery-optimisation exemptions.
    public static void openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("c_2", "no battery optimisation settings screen");
        }
    }

    // Debug log.
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    // Warning log with its cause.
    public static void logWarning(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    // Error log.
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
