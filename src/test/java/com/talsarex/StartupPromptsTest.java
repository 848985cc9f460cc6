package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.dialog3.DialogUtils;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.network.request.cloudbase.CloudBaseClient;
import com.talsarex.ui.activity.MainActivity;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The startup prompts MainActivity.showPrompts chains through MainStartupFlow: privacy policy,
 * wallpaper blur permission (API 32 and lower only), default entry mode, overlay permission, notification prompt,
 * then the update check; each dialog's buttons store the answer and move the chain on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void resetStatics() {
        AppState.reset();
        // Robolectric keeps statics between tests: a fresh store on this test's preferences, a fresh dialog count.
        SettingsStore.instance = null;
        DialogUtils.instance = null;
        SoftApplication.initialized = false;
        SoftApplication.privacyAccepted = false;
        MainActivity.isResumed = false;
        SettingsStore.getInstance(app).put(Boolean.TRUE, "guide_showed");
    }

    /** Runs posted steps, animation frames included. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    private static Dialog latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    private SettingsStore store() {
        return SettingsStore.getInstance(app);
    }

    @Test
    public void firstRunWalksEveryPromptToTheMainPanel() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.INVISIBLE, main.mainPanelContent.getVisibility());

        // privacy policy: agree
        click(latestShowing(), R.id.agreebtn);
        assertTrue(store().getBoolean("privapolicy_showed", false));
        assertFalse("API 35 has no wallpaper blur prompt",
                store().getBoolean("wallpaper_blur_permission_prompted_v2", false));

        // default entry mode: the floating entry
        AlertDialog entry = (AlertDialog) latestShowing();
        shadowOf(entry).clickOnItem(0);
        settle();
        assertEquals("FLOAT_ENTRY", store().getString("default_entry_mode", null));

        // overlay permission: "set" opens the system page; the user grants it and comes back
        click(latestShowing(), R.id.EnsureBtn1);
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertNotNull(overlay);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, main.mainPanelContent.getVisibility());
        assertEquals(3, main.pageList.size());

        // notification prompt: confirm asks for the permission, which the user grants
        assertFalse(store().getBoolean("notification_showed", false));
        click(latestShowing(), R.id.EnsureBtn1);
        assertTrue(store().getBoolean("notification_showed", false));
        assertEquals(107, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(107, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        settle();

        assertTrue("the chain reached the update check", main.privacyPolicyHelper.permissionFlowDone);
        assertEquals(View.VISIBLE, main.mainPanelContent.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onApi32SkippingTheWallpaperBlurPromptStoresItAndAsksTheEntryMode() {
        // privacy accepted earlier; a device on API 32 with no readable wallpaper and no storage permission
        store().put(Boolean.TRUE, "privapolicy_showed");
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog blur = latestShowing();
            assertEquals(View.INVISIBLE, main.mainPanelShell.getVisibility());
            click(blur, R.id.EnsureBtn2);
            assertFalse(blur.isShowing());
            assertTrue(store().getBoolean("wallpaper_blur_permission_prompted_v2", false));
            assertTrue("skip goes on to the entry mode", latestShowing() instanceof AlertDialog);
            assertTrue(main.pageList.isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withNoServerTheUpdateCheckFailsQuietly() throws Exception {
        // a later start: privacy accepted and entry mode chosen before, so the chain runs straight to the update check
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(CloudBaseClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            store().put(Boolean.TRUE, "privapolicy_showed");
            store().put("SYSTEM_MENU", "default_entry_mode");
            // what SoftApplication.onCreate does on a start after the policy was accepted
            SoftApplication.privacyAccepted = true;
            SoftApplication.initIfPrivacyAccepted();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            assertEquals(View.VISIBLE, main.mainPanelContent.getVisibility());
            assertTrue(main.privacyPolicyHelper.permissionFlowDone);
            assertTrue("the version config was asked for", store().getLong("lastShowVersionTime") > 0);

            // the refused request comes back on the main thread and hands on to the next prompt, which waits
            for (int i = 0; i < 100 && store().getLong("lastShowShareTime") == 0; i++) {
                Thread.sleep(50);
                settle();
            }
            assertTrue(store().getLong("lastShowShareTime") > 0);
            Dialog latest = ShadowDialog.getLatestDialog();
            assertTrue("no update dialog", latest == null || !latest.isShowing());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(main.isFinishing());
        } finally {
            System.clearProperty(CloudBaseClient.BASE_URL_PROPERTY);
        }
    }
}
