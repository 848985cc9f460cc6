package com.ralderel.talsarex.bigbang.util;

import android.content.Context;

import com.ralderel.talsarex.bigbang.data.BigBangSettings;

/**
 * Loads BigBang's stored configuration once, when the module starts, so screens that read it
 * later find it ready.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static void init(Context context) {
        BigBangSettings.get(context.getApplicationContext());
    }
}
