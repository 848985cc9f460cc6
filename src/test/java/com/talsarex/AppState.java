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
        SettingsStore.instance = null;
        DialogUtils.instance = null;
        FloatWindowManager.ballWindow = null;
        FloatWindowManager.panelWindow = null;
        FloatWindowManager.menuWindow = null;
        FloatWindowManager.dialogRef = null;
        SoftApplication.initialized = false;
        MainActivity.isResumed = false;
        PanelBean.sAllFloatPanelConfig.clear();
    }
}
