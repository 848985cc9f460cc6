/*
 * Sets up the process: onCreate records the singleton and application context, resets or upgrades
 * stored settings by the saved version code, loads floating-menu preferences, registers
 * FuncReceiver for three actions and then tries the deferred startup. Bugly, CloudBaseClient,
 * VersionManager, VipSyncManager and AppListLoadTask start only in initIfPrivacyAccepted, which
 * waits for the privacy flag, runs at most once per process and can be called again later. The
 * static slot helpers fill the numbered menu entries in SettingsStore and clear old folder
 * entries.
 */
package com.talsarex;

import app.dispatch.DispatchHandler;
import app.floatmenu.FloatMenuView;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.SharedHelpers;

import app.tasks.ActionRunnable;
import app.tasks.AppListLoadTask;
import app.tasks.ServiceCallRunnable;

import app.assist.BuglyInitializer;
import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.prefs2.SettingsStore;

import billing.VipSyncManager;

import camera2.LocaleUtils;

import com.talsarex.network.VersionManager;
import com.talsarex.network.request.cloudbase.CloudBaseClient;
import com.talsarex.receiver.FuncReceiver;

import app.compat.ResourceCompat;

import java.io.File;

import store.UrlStore;

@SuppressLint({"NewApi"})
public class SoftApplication extends Application {
    // initIfPrivacyAccepted returns early while this is still null, that is, before onCreate has
    // run.
    public static Context appContext;

    public static SoftApplication instance;

    // volatile so that the unlocked first check in initIfPrivacyAccepted sees a value another
    // thread set. It is set before the setup steps run, so a step that throws is not retried.
    public static volatile boolean initialized = false;

    public static boolean privacyAccepted = false;

    public FuncReceiver funcReceiver;

    public final DispatchHandler initDispatcher = new DispatchHandler(this, 3);

    public static String getExternalFilesPath() {
        File[] externalFilesDirs = ResourceCompat.getExternalFilesDirs(appContext, null);
        return externalFilesDirs[0].getAbsolutePath();
    }

    public static void initIfPrivacyAccepted() {
        // Returns without work if onCreate has not set the context, if setup already ran, or if
        // the privacy flag is still false; a later call after acceptance does the setup then.
        if (appContext == null || initialized || !SharedHelpers.getSettingFlag(appContext, "privapolicy_showed", false))
            return;
        // Two threads can both pass the first test, but only the one that flips the flag inside
        // the lock goes on.
        synchronized (SoftApplication.class) {
            if (initialized)
                return;
            initialized = true;
        }
        BuglyInitializer.initBugly(appContext);
        CloudBaseClient.getInstance().init("YOUR_CLOUDBASE_ENV_ID", "YOUR_CLOUDBASE_API_KEY");
        VersionManager.getInstance().resumeToSyncAdvancedInfo(null);
        if (instance != null) {
            Context context = appContext;
            VipSyncManager vipSyncManager;
            synchronized (VipSyncManager.class) {
                if (VipSyncManager.instance == null) {
                    VipSyncManager.instance = new VipSyncManager(context.getApplicationContext());
                }
                vipSyncManager = VipSyncManager.instance;
            }
            // Touches the sync timer so the singleton is fully set up
            synchronized (vipSyncManager) {
                vipSyncManager.syncTimer.getClass();
            }
            new AppListLoadTask(instance, 0).execute(new Integer[0]);
        }
        new Thread(new ActionRunnable(1), "sc-prewarm-apps").start();
    }

    // Writes three settings for slot i: the function id under "app"+i, and the PanelUtils label
    // under the keys that prefixNumber builds from menuapp and Remenuapp. For example, slot 4
    // stores its id under app4.
    public static void saveAppSlot(int i, String str) {
        String k = "app" + i;
        SettingsStore.getInstance(appContext).put(str, k);
        String str2 = PanelUtils.getFunctionLabel(appContext, str);
        String k2 = SharedHelpers.prefixNumber(i, "menuapp");
        SettingsStore.getInstance(appContext).put(str2, k2);
        String str3 = PanelUtils.getFunctionLabel(appContext, str);
        String k3 = SharedHelpers.prefixNumber(i, "Remenuapp");
        SettingsStore.getInstance(appContext).put(str3, k3);
    }

    // Fills slots 1 to 6 and again 7 to 12 with the same six functions, plus slots 0 and 14; slot
    // 13 is not written. Clearing isInstallFirst last makes the next onCreate skip the wipe.
    public static void initDefaultApps() {
        saveAppSlot(1, "TalsaRexCUTSsharp_func_scan");
        String str = Build.BRAND;
        // The brand match ignores case, so "VIVO" also gets the accessibility-service function in
        // place of the screenshot one.
        saveAppSlot(2, (!TextUtils.isEmpty(str) && "vivo".equals(str.toLowerCase())) ?
                "sharp_func_action_accessibilityservice" : "sharp_func_screenshot");
        saveAppSlot(3, "sharp_func_home");
        saveAppSlot(4, "sharp_func_bigbang");
        saveAppSlot(5, "sharp_func_flashlight");
        saveAppSlot(6, "TalsaRexCUTSsharp_func_alipay");
        saveAppSlot(7, "TalsaRexCUTSsharp_func_scan");
        saveAppSlot(8, (!TextUtils.isEmpty(str) && "vivo".equals(str.toLowerCase())) ?
                "sharp_func_action_accessibilityservice" : "sharp_func_screenshot");
        saveAppSlot(9, "sharp_func_home");
        saveAppSlot(10, "sharp_func_bigbang");
        saveAppSlot(11, "sharp_func_flashlight");
        saveAppSlot(12, "TalsaRexCUTSsharp_func_alipay");
        saveAppSlot(0, "sharp_func_home");
        saveAppSlot(14, "TalsaRexCUTSsharp_func_scan");
        SettingsStore.getInstance(appContext).put(Boolean.FALSE, "isInstallFirst");
    }

    // Acts only when the old version code is below 52. Each slot from 1 to 12 whose value does not
    // end in imagefolder.png, an unset slot included, has nine folder entries blanked, each under
    // three keys: the base key and that key prefixed with menu and Remenu.
    public static void migrateLegacyFolders(int i) {
        if (i < 52) {
            for (int i2 = 1; i2 <= 12; i2++) {
                String str = "app" + Integer.toString(i2);
                String str2 = SettingsStore.getInstance(appContext).getString(str, "");
                if (str2.endsWith("imagefolder.png")) continue;
                for (int i3 = 1; i3 <= 9; i3++) {
                    StringBuilder sb = SharedHelpers.builderWithNumber(i2, "app", "folderapp");
                    sb.append(Integer.toString(i3));
                    String sb2 = sb.toString();
                    SettingsStore.getInstance(appContext).put("", "menu" + sb2);
                    SettingsStore.getInstance(appContext).put("", "Remenu" + sb2);
                    SettingsStore.getInstance(appContext).put("", sb2);
                }
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleUtils.wrapLocale(context));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        UrlStore.init(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ScreenUtils.updateScreenMetrics(this);

        // A missing isInstallFirst counts as a fresh install: all settings are wiped, the version
        // code is set to 564 and a background thread is started.
        if (SharedHelpers.getSettingFlag(appContext, "isInstallFirst", true)) {
            SettingsStore.getInstance(appContext).prefs.edit().clear().commit();
            SettingsStore.getInstance(appContext).put(564, "versionCode");
            new Thread(new ActionRunnable(this), "sc-init-menu").start();
        } else {
            // A missing version code reads as 51. A stored 51 resets guide_showed, writes 564 and
            // starts the migration thread; a stored 60 does only the first two; 564 does nothing.
            int storedVC = SettingsStore.getInstance(appContext).getInt(51, "versionCode");
            if (storedVC < 564)
                SettingsStore.getInstance(appContext).put(Boolean.FALSE, "guide_showed");
            if (storedVC < 564)
                SettingsStore.getInstance(appContext).put(564, "versionCode");
            // storedVC is read before the rewrite to 564, so the thread gets the old version.
            if (storedVC < 52)
                new Thread(new ServiceCallRunnable(this, storedVC), "sc-migrate-folder").start();
        }

        privacyAccepted = SharedHelpers.getSettingFlag(appContext, "privapolicy_showed", false);
        FloatMenuView.adsorbEnabled = SharedHelpers.getSettingFlag(appContext, "adsorbwitch", true);
        FloatMenuView.quickFuncStep = SettingsStore.getInstance(appContext).getInt(1, "start_dragmode");

        UrlStore.init(this);

        funcReceiver = new FuncReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hide_func_message");
        filter.addAction("show_notify_shortcuts");
        filter.addAction("start_widget_listening_message");
        ResourceCompat.registerReceiver(this, funcReceiver, filter, 4);

        SettingsStore.getInstance(appContext).put(System.currentTimeMillis(), "app_last_active_time");
        // Runs last, once appContext and the settings are in place; before privacy acceptance it
        // does nothing and must be called again.
        initIfPrivacyAccepted();
    }
}
