/*
 * Keeps one process-wide cached list of launcher activities and checks usage-stats access.
 * getApps, loadApps and getCachedApps all return copies, and they are synchronized so that a
 * refresh and a copy never interleave. A PackageManager query runs only once the privacy-policy
 * flag in SettingsStore is true, and then only when forced, when the cache is empty, or when it is
 * more than 30 seconds old. A stale non-empty cache in getCachedApps is returned at once, and a
 * TaskRunner thread is started.
 */
package app.launcher;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ralderel.talsarex.R;

import app.callback2.TaskRunner;
import app.prefs2.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListManager {
    public static AppListManager instance;
    public Context context;
    public List cachedApps;
    public PackageManager packageManager;

    public UsageStatsManager usageStatsManager;
    public HashMap cache;
    public volatile boolean refreshing;
    public long lastRefreshTime;

    public static ArrayList copyList(List x) {
        // Always returns a new ArrayList, empty for null or empty input, so callers cannot alter
        // the cached list.
        if (x != null && !x.isEmpty()) {
            return new ArrayList(x);
        }
        return new ArrayList();

    }

    public static AppListManager getInstance(final Context context) {


        // The first call fixes the context, and later calls return the same instance whatever
        // context they pass. Keeping the application context avoids holding on to an Activity.
        if (AppListManager.instance == null) {
            final AppListManager launcher = new AppListManager();
            launcher.cache = new HashMap();
            launcher.refreshing = false;
            launcher.lastRefreshTime = 0L;
            launcher.context = context.getApplicationContext();
            launcher.packageManager = context.getPackageManager();
            AppListManager.instance = launcher;
        }

        return AppListManager.instance;
    }

    public final synchronized ArrayList getApps() {
        return this.loadApps(false);
    }

    public final synchronized ArrayList loadApps(boolean forceRefresh) {
        // Until the privacy-policy flag is set, no query runs and only what is already cached is
        // returned.
        if (!SettingsStore.getInstance(context).getBoolean("privapolicy_showed", false)) {
            return copyList(cachedApps);
        }
        // Because the staleness test uses Math.abs, a clock moved back by more than 30 seconds
        // also forces a re-query.
        final long len = System.currentTimeMillis();
        // Re-query the launcher activities when forced, when nothing is cached or when the cache is older than 30 seconds.
        if (forceRefresh || cachedApps == null || this.cachedApps.isEmpty() || Math.abs(len - this.lastRefreshTime) > 30000L) {
            this.lastRefreshTime = len;
            final Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            this.cachedApps = this.packageManager.queryIntentActivities(intent, 0);
        }
        return copyList(cachedApps);
    }

    public final synchronized ArrayList getCachedApps() {
        if (!SettingsStore.getInstance(context).getBoolean("privapolicy_showed", false)) {
            return copyList(cachedApps);
        } else if (cachedApps != null && !cachedApps.isEmpty()) {
            if (Math.abs(System.currentTimeMillis() - this.lastRefreshTime) > 30000L) {
                new Thread(new TaskRunner(this, 18), "sc-refresh-apps").start();
            }
            return copyList(cachedApps);
        }
        return this.getApps();
    }

    public final boolean hasUsageAccess() {
        try {
            final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
            final long now = System.currentTimeMillis();
            // Asks for stats from the last minute. A null or empty result is read as no access,
            // and any exception also yields false.
            final List<UsageStats> list = usageStatsManager.queryUsageStats(0, now - 60000L, now);
            if (list == null || list.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final void requestUsageAccess(final Activity activity) {
        if (!this.hasUsageAccess()) {
            Toast.makeText((Context) activity, R.string.usage_access_required, Toast.LENGTH_SHORT).show();
            // Request code 105 identifies this result when it comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 105);
        }
    }
}
