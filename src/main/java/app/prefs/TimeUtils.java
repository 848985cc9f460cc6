package app.prefs;

import android.content.Context;

import app.prefs2.SettingsStore;

/**
 * Interval checks on timestamps kept in the settings, for prompts shown at most once per period.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * True when at least intervalMs has passed since the time stored under key; the key is then
     * set to now. The first call only records now and returns false.
     */
    public static boolean isIntervalElapsed(Context context, String key, long intervalMs) {
        SettingsStore store = SettingsStore.getInstance(context);
        long now = System.currentTimeMillis();
        long last = store.getLong(key);
        if (last <= 0L) {
            store.put(now, key);
            return false;
        }
        if (now - last >= intervalMs) {
            store.put(now, key);
            return true;
        }
        return false;
    }
}
