/*
 * Starts the crash-report SDK at most once per process, and only after the "privapolicy_showed"
 * setting is true. The sStarted and sCompleted flags block repeat calls, and the SDK call runs on
 * a background thread named "bugly-init" so the caller does not wait for it.
 */
package app.assist;

import android.content.Context;

public abstract class BuglyInitializer {
    public static volatile boolean sCompleted = false;
    public static volatile boolean sStarted = false;

    public static void initBugly(final Context context) {
        if (context == null || sCompleted || sStarted) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // 仅在隐私政策已展示后初始化
        if (!androidx.activity.SharedHelpers.getSettingFlag(appContext, "privapolicy_showed", false)) {
            return;
        }
        // Set before the thread starts, so calls arriving while initialization is still running
        // also return early.
        sStarted = true;
        new Thread(() -> {
            // The app id comes from the manifest's BUGLY_APPID meta-data.
            com.tencent.bugly.crashreport.CrashReport.initCrashReport(appContext);
            // Only set once initCrashReport returns. If it throws, sStarted stays true and later
            // calls still return early.
            sCompleted = true;
        }, "bugly-init").start();
    }

}
