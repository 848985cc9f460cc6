package com.talsarex;

import app.dialog3.DialogUtils;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;

import com.talsarex.data.bean.PanelBean;
import com.talsarex.ui.activity.MainActivity;

import org.robolectric.util.ReflectionHelpers;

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
        app.prefs.ImageCacheManager.instance = null;
        com.talsarex.service.AitoService.instance = null;
        app.launcher.AppListManager.instance = null;
        DialogUtils.instance = null;
        FloatWindowManager.ballWindow = null;
        FloatWindowManager.panelWindow = null;
        FloatWindowManager.lunchParams = null;
        FloatWindowManager.ballView = null;
        FloatWindowManager.menuWindow = null;
        FloatWindowManager.dialogRef = null;
        FloatWindowManager.windowInstances.clear();
        FloatWindowManager.barWindow = null;
        FloatWindowManager.edgeWindow = null;
        app.floatmenu.FloatComposerView.flag = false;
        app.floatmenu.FloatComposerView.flashlightPending = false;
        app.panel.AppContext.interactive = true;
        SoftApplication.initialized = false;
        MainActivity.isResumed = false;
        PanelBean.sAllFloatPanelConfig.clear();
        app.panda.EffectSkinRegistry.skins.clear();
        ReflectionHelpers.setStaticField(com.talsarex.network.VersionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.talsarex.network.request.RequestDataHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.talsarex.network.request.cloudbase.CloudBaseClient.class, "sInstance", null);
        account.AccountManager.instance = null;
        billing.VipSyncManager.instance = null;
        app.clicks.FuncMenuManager.instance = null;
        app.launcher.AppListManager.instance = null;
        // the TV remote's scan probes only the stand-in TVs on this machine, never a subnet
        System.setProperty("talsarex.tv.hosts", "127.0.0.1");
        // the app's servers default to their real addresses: a test reaches only the stand-ins' ports on this machine
        String[][] servers = {{"talsarex.cloudbase.url", "http://127.0.0.1:8787"},
                {"talsarex.ai.url", "http://127.0.0.1:18089/api/paas/v4/chat/completions"},
                {"talsarex.wxpay.url", "http://127.0.0.1:18090/pay/unifiedorder"}, {"talsarex.wechat.url", "http://127.0.0.1:18091"}};
        for (String[] server : servers) {
            if (System.getProperty(server[0]) == null) {
                System.setProperty(server[0], server[1]);
            }
        }
        // the membership store holds the app context of the test that made it
        try {
            java.lang.reflect.Field vip = com.talsarex.network.VersionManager.class.getDeclaredField("instance");
            vip.setAccessible(true);
            vip.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.widget.WidgetHelper.instance = null;
        app.shape.FuncHelper.getSharpInstance().first = null;
        FloatWindowManager.widgetWindow = null;
        FloatWindowManager.widgetParams = null;
        FloatWindowManager.widgetCache.clear();
        app.prefs2.SharpFuncs.priceInfo = null;
        app.event.EventBus.instance = null;
        app.widget.WidgetHelper.instance = null;
        app.launcher.AppListManager.instance = null;
        app.handler.AddPanelHelper.pickDialog = null;
        app.clipboard.capsule.ClipboardCache.INSTANCE.setCachedClips(null);
        app.clipboard.capsule.ClipboardCache.INSTANCE.setCachedSource(null);
        app.clipboard.capsule.ClipboardCache.INSTANCE.setLastUpdated(-1L);
        app.clipboard.capsule.ClipboardCache.INSTANCE.getListeners().clear();
        try {
            java.lang.reflect.Field host = app.remote.panel.CardWidgetManager2.class.getDeclaredField("host");
            host.setAccessible(true);
            host.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.remote.panel.CardWidgetManager2.cardCallbacks.clear();
        app.photoedit.ScreenshotCaptureHelper.capturing = false;
        app.bigbang.BigBangCapture.capturing = false;
        app.bigbang.BigBangCapture.started = false;
        app.bigbang.BigBangBridge.INITIALIZED.set(false);
        app.bigbang.CaptureState.captureInProgress = false;
        com.talsarex.service.AitoService.instance = null;
        com.talsarex.features.bigbang.BigBangRegionActivity.overlayShowing = false;
        com.ralderel.talsarex.bigbang.data.BigBangSettings.instance = null;
        screencapture.CaptureHolder capture = screencapture.CaptureHolder.getInstance();
        capture.capturedBitmap = null;
        capture.callback = null;
        capture.activity = null;
        capture.projectionManager = null;
        com.talsarex.service.AitoService.instance = null;
        FloatWindowManager.lunchParams = null;
        FloatWindowManager.windowInstances.clear();
    }
}
