package com.talsarex;

import app.dialog3.DialogUtils;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;

import com.talsarex.data.bean.PanelBean;
import com.talsarex.ui.activity.MainActivity;

/**
 * Robolectric gives each test a new app but keeps the app's static singletons: each test drops them
 * first, so it starts as the app does and no test depends on another one's order.
 */
final class AppState {
    private AppState() {
    }

    static void reset() {
        // SoftApplication.onCreate starts its "sc-" setup threads, which write the same settings a
        // test sets up: let them finish first, as they would before a user's first tap.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("sc-")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        SettingsStore.instance = null;
        DialogUtils.instance = null;
        FloatWindowManager.ballWindow = null;
        FloatWindowManager.panelWindow = null;
        FloatWindowManager.ballView = null;
        FloatWindowManager.menuWindow = null;
        FloatWindowManager.dialogRef = null;
        SoftApplication.initialized = false;
        MainActivity.isResumed = false;
        PanelBean.sAllFloatPanelConfig.clear();
        com.talsarex.service.AitoService.instance = null;
        FloatWindowManager.lunchParams = null;
        FloatWindowManager.windowInstances.clear();
    }
}
