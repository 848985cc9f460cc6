package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.assist.PanelUtils;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;
import app.wallpaper.BlurSupport;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.config.activity.UserSpaceActivity;
import com.talsarex.features.settings.FeatureSettingsActivity;
import com.talsarex.ui.activity.CommunityActivity;
import com.talsarex.ui.activity.RecommendActivity;
import com.talsarex.ui.activity.SettScale;
import com.talsarex.ui.activity.SettingActivity;
import com.talsarex.ui.activity.SharingTalsaRex;
import com.talsarex.ui.view.diy.SwitchButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The settings list and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
        ShadowSettings.setCanDrawOverlays(true);
    }

    private SettingsStore store() {
        return SettingsStore.getInstance(app);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the row and returns the screen it started. */
    private String tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private static Dialog latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void settingsListItemsDoWhatTheySay() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(UserSpaceActivity.class.getName(), tap(activity, R.id.user_space_img));
        assertEquals(SharingTalsaRex.class.getName(), tap(activity, R.id.sharesoft));
        assertEquals(RecommendActivity.class.getName(), tap(activity, R.id.recommendsoft));
        assertEquals("market://details?id=com.example.app", tap(activity, R.id.setAppraise_layout));
        store().put("https://docs.example/x", "community_uri");
        assertEquals("https://docs.example/x", tap(activity, R.id.setSharing_layout));
        assertEquals(CommunityActivity.class.getName(), tap(activity, R.id.setCommunity_layout));
        assertEquals(FeatureSettingsActivity.class.getName(), tap(activity, R.id.setFeatureSettings));

        // default entry mode: the system menu
        activity.findViewById(R.id.setDefaultEntry).performClick();
        shadowOf((AlertDialog) latestShowing()).clickOnItem(2);
        settle();
        assertEquals("SYSTEM_MENU", store().getString("default_entry_mode", null));
        assertEquals(activity.getString(R.string.default_entry_system_menu),
                ((TextView) activity.findViewById(R.id.cur_default_entry_txt)).getText().toString());

        // home panel: the second panel of the list
        activity.findViewById(R.id.setHomePanel).performClick();
        androidx.recyclerview.widget.RecyclerView list = latestShowing().findViewById(R.id.select_list);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        settle();
        String panel = PanelType.getAvailableTypes()[1].name();
        assertEquals(panel, store().getString("home_panel_new", null));
        assertEquals(PanelUtils.buildPanelTitle(activity, panel),
                ((TextView) activity.findViewById(R.id.cur_panel_txt)).getText().toString());

        // notification switch
        SwitchButton notify = activity.findViewById(R.id.Notify_slipswitch);
        assertTrue(notify.isChecked());
        notify.performClick();
        settle();
        assertFalse(store().getBoolean("notifyswitch", true));

        activity.findViewById(R.id.setPrivapolicy).performClick();
        assertNotNull(latestShowing().findViewById(R.id.agreebtn));
        activity.findViewById(R.id.setting_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blurSwitchAsksForTheWallpaperOnApi32() throws Exception {
        store().put(Boolean.TRUE, "guide_showed");
        store().put(Boolean.TRUE, "privapolicy_showed");
        store().put(Boolean.TRUE, "wallpaper_blur_permission_prompted_v2");
        store().put("HOME_PANEL", "default_entry_mode");
        store().put("SEARCH_PANEL", "home_panel_new");
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
        try {
            com.talsarex.ui.activity.MainActivity main =
                    Robolectric.buildActivity(com.talsarex.ui.activity.MainActivity.class).setup().get();
            settle();
            main.panelController.openSidebar();
            settle();
            android.view.View blur = main.panelController.sidebarContent.findViewById(R.id.setGlobalBlur);
            assertEquals(android.view.View.VISIBLE, blur.getVisibility());
            blur.performClick();
            settle();
            assertFalse(main.isPanelExpanded());
            latestShowing().findViewById(R.id.EnsureBtn1).performClick();
            settle();
            assertEquals(106, shadowOf(main).getLastRequestedPermission().requestCode);
            main.onRequestPermissionsResult(106, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
            settle();
            // the blur reads the wallpaper through WallpaperManager, which loads (the host gives no drawable)
            assertFalse(BlurSupport.isWallpaperReadable(main));
            assertTrue(store().getBoolean("wallpaper_blur_permission_prompted_v2", false));
            assertFalse(main.isFinishing());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The first node of the Compose screen that the user can switch, reached through accessibility as a screen reader would. */
    private static int firstSwitch(android.view.accessibility.AccessibilityNodeProvider nodes) {
        for (int id = 0; id < 500; id++) {
            android.view.accessibility.AccessibilityNodeInfo node = nodes.createAccessibilityNodeInfo(id);
            if (node != null && node.isCheckable()) return id;
        }
        throw new AssertionError("no switch on the screen");
    }

    private static android.view.View composeView(android.view.View view) {
        if (view.getClass().getSimpleName().equals("AndroidComposeView")) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = composeView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void featureSettingsSwitchIsStored() {
        android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager) app.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        shadowOf(am).setEnabled(true);
        shadowOf(am).setTouchExplorationEnabled(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setFeatureSettings).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        FeatureSettingsActivity screen = Robolectric.buildActivity(FeatureSettingsActivity.class, open).setup().get();
        settle();
        android.view.View compose = composeView(screen.getWindow().getDecorView());
        assertNotNull(compose);
        android.view.accessibility.AccessibilityNodeProvider nodes = compose.getAccessibilityNodeProvider();
        assertTrue(store().getBoolean("circlesearchimgswitch", true));
        int imageSearch = firstSwitch(nodes);
        assertTrue(nodes.createAccessibilityNodeInfo(imageSearch).isChecked());
        nodes.performAction(imageSearch, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null);
        settle();
        assertFalse(store().getBoolean("circlesearchimgswitch", true));
        assertFalse(nodes.createAccessibilityNodeInfo(imageSearch).isChecked());
    }

    private static void drag(android.view.View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    @Test
    public void edgeDistanceSeekBarStoresAndMovesTheBall() {
        // the float service has shown the ball at the left edge
        FloatWindowManager.showBall(app, 0, 300);
        FloatMenuView ball = FloatWindowManager.ballWindow;
        assertNotNull(ball);
        // the float settings page's edge distance row opens SettScale in seek mode 3
        Intent open = new Intent(app, SettScale.class).putExtra("seekmode", 3);
        SettScale scale = Robolectric.buildActivity(SettScale.class, open).setup().get();
        android.widget.SeekBar bar = scale.findViewById(R.id.seekbar);
        drag(bar, bar.getWidth() * 0.1f, bar.getWidth() * 0.3f);
        int progress = bar.getProgress();
        assertTrue(progress > 10);
        assertEquals(progress * 2, store().getInt(0, "adsorbdistance").intValue());
        assertEquals(progress * 2, FloatWindowManager.lunchParams.x);
        assertEquals(scale.getString(R.string.curedge_distance, progress),
                ((TextView) scale.findViewById(R.id.set_text)).getText().toString());
    }

    @Test
    public void shareBuildsTheInviteFromTheServerConfig() throws Exception {
        stub.cloudbase.CloudBaseStandIn cloud = stub.cloudbase.CloudBaseStandIn.start(0);
        System.setProperty(com.talsarex.network.request.cloudbase.CloudBaseClient.BASE_URL_PROPERTY, cloud.url());
        try {
            org.json.JSONObject share = new org.json.JSONObject().put("url", "https://s.example/i")
                    .put("title", "Join me").put("description", "My code is 1234567, use it");
            cloud.insert("OperationConfig", new org.json.JSONObject().put("configJsons",
                    new org.json.JSONObject().put("ShareUrlConfig", new org.json.JSONArray().put(share)).toString()));
            store().put(Boolean.TRUE, "privapolicy_showed");
            SoftApplication.initIfPrivacyAccepted();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.sharesoft).performClick();
            SharingTalsaRex sharing = Robolectric.buildActivity(SharingTalsaRex.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            // quick share: WeChat is not installed, so the SDK refuses and the invite goes to the chooser
            sharing.findViewById(R.id.share_quick_btn).performClick();
            assertTrue(sharing.isFinishing());
            Intent chooser = null;
            for (int i = 0; i < 200 && chooser == null; i++) {
                Thread.sleep(25);
                settle();
                chooser = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(chooser);
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("My code is " + store().getString("share_account_code", "") + ", use it", send.getStringExtra(Intent.EXTRA_TEXT));
            assertFalse("no unlock without the share", store().getBoolean("dolaamen", false));
        } finally {
            System.clearProperty(com.talsarex.network.request.cloudbase.CloudBaseClient.BASE_URL_PROPERTY);
            cloud.stop();
        }
    }

    private static void flip(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    @Test
    public void unroutedScreensWorkFromTheirIntents() {
        FloatWindowManager.showBall(app, 0, 300);
        com.talsarex.ui.activity.MoreSettingActivity more =
                Robolectric.buildActivity(com.talsarex.ui.activity.MoreSettingActivity.class).setup().get();
        flip(more, R.id.adsorb_slipswitch);
        flip(more, R.id.twitterlator_slipswitch);
        flip(more, R.id.Notify_slipswitch);
        flip(more, R.id.circle_search_slipswitch);
        flip(more, R.id.fixposition_slipswitch);
        flip(more, R.id.slideopen_slipswitch);
        assertFalse(store().getBoolean("adsorbwitch", true));
        assertFalse("stored inverted", store().getBoolean("twitterlatorswitch", true));
        assertFalse(store().getBoolean("notifyswitch", true));
        assertFalse(store().getBoolean("circlesearchimgswitch", true));
        assertTrue(store().getBoolean("fixposition", false));
        assertEquals(FloatWindowManager.lunchParams.y, store().getInt(-1, "fixpositiony").intValue());
        assertTrue(store().getBoolean("slideopenswitch", false));
        more.findViewById(R.id.setAlpha_Layout).performClick();
        assertEquals(2, shadowOf(more).getNextStartedActivity().getIntExtra("seekmode", 0));

        com.talsarex.ui.activity.df.White_List white =
                Robolectric.buildActivity(com.talsarex.ui.activity.df.White_List.class).setup().get();
        flip(white, R.id.add_whites_app);
        assertEquals(android.view.View.VISIBLE, white.findViewById(R.id.whites_app1).getVisibility());

        com.talsarex.ui.activity.PermissionActivity permission =
                Robolectric.buildActivity(com.talsarex.ui.activity.PermissionActivity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);
        flip(permission, R.id.selectBtn1);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(permission).getNextStartedActivity().getAction());

        Intent order = new Intent(app, com.talsarex.ui.activity.PolicyPrivayUserActivity.class).putExtra("Privacy", "Order");
        com.talsarex.ui.activity.PolicyPrivayUserActivity policy =
                Robolectric.buildActivity(com.talsarex.ui.activity.PolicyPrivayUserActivity.class, order).setup().get();
        assertEquals(app.getString(R.string.priva_policy_totalcontent), policy.contentText.getText().toString());
        flip(policy, R.id.back_btn);
        assertTrue(policy.isFinishing());

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        flip(recommend, R.id.back_btn);
        assertTrue(recommend.isFinishing());

        Intent page = new Intent(app, com.talsarex.ui.activity.MyAbstract.class).putExtra("url", "https://docs.example/a");
        com.talsarex.ui.activity.MyAbstract doc = Robolectric.buildActivity(com.talsarex.ui.activity.MyAbstract.class, page).setup().get();
        assertEquals("https://docs.example/a", shadowOf(doc.webView).getLastLoadedUrl());
    }
}
