package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.home.HomeFragment;
import app.assist.ActionUtils;
import app.dialog3.DialogUtils;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.AddWebLayoutActivity;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.view.diy.SwitchButton;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The home page: MainActivity after the guide and the startup prompts opens on the home page
 * (page 0), whose ball switch starts and stops the float service and whose control panel list
 * takes a drag to reorder the panels.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void userHasPassedTheStartupPrompts() {
        AppState.reset();
        // The store is a static singleton: drop the one an earlier test bound to its own app.
        SettingsStore.instance = null;
        DialogUtils.instance = null;
        FloatWindowManager.ballWindow = null;
        FloatWindowManager.panelWindow = null;
        FloatWindowManager.dialogRef = null;
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
        prefs.put("FLOAT_ENTRY", "default_entry_mode");
        // The ball and the panel were turned off before.
        prefs.put(Boolean.FALSE, "runfloatball");
        prefs.put(Boolean.FALSE, "runfloatpanel");
        // The user granted "display over other apps".
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService.serviceState = 1;
        FloatWindowService.doStop = false;
    }

    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.viewPager.getCurrentItem());
        HomeFragment home = main.toolPanelController;
        assertNotNull(home);
        // The home layout inflates off the main thread, then binds on it.
        for (int i = 0; i < 500 && home.getFloatBallSwitch() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("home page bound", home.getFloatBallSwitch());
        return home;
    }

    @Test
    public void ballSwitchStartsAndStopsTheFloatBall() {
        HomeFragment home = openHome();
        shadowOf(app).clearStartedServices();
        SwitchButton ball = home.getFloatBallSwitch();

        ball.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ball.isChecked());
        assertTrue(SettingsStore.getInstance(app).getBoolean("runfloatball", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the float service was started", started);
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());

        ball.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ball.isChecked());
        assertFalse(SettingsStore.getInstance(app).getBoolean("runfloatball", true));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the float service was stopped", stopped);
        assertEquals(FloatWindowService.class.getName(), stopped.getComponent().getClassName());
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dragReordersThePanelListAndSavesTheOrder() {
        HomeFragment home = openHome();
        RecyclerView list = home.getRecyclerView();
        ShadowLooper.idleMainLooper();
        assertTrue(PanelBean.sAllFloatPanelConfig.size() >= 2);
        PanelBean first = PanelBean.sAllFloatPanelConfig.get(0);
        PanelBean second = PanelBean.sAllFloatPanelConfig.get(1);
        View row0 = list.findViewHolderForAdapterPosition(0).itemView;
        View row1 = list.findViewHolderForAdapterPosition(1).itemView;
        float x = row0.getWidth() / 2f;
        float y = (row0.getTop() + row0.getBottom()) / 2f;
        float target = (row1.getTop() + row1.getBottom()) / 2f + row1.getHeight() / 4f;

        // Long press on the first panel, drag it below the second, let go.
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (float step = y; step < target; step += 8) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, step);
        }
        touch(list, down, MotionEvent.ACTION_MOVE, x, target);
        touch(list, down, MotionEvent.ACTION_UP, x, target);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(second.getPanelId(), PanelBean.sAllFloatPanelConfig.get(0).getPanelId());
        assertEquals(first.getPanelId(), PanelBean.sAllFloatPanelConfig.get(1).getPanelId());
        List<PanelBean> saved = SettingsStore.getInstance(app).getJsonList("float_panel_config", PanelBean.class);
        assertEquals(second.getPanelId(), saved.get(0).getPanelId());
        assertEquals(first.getPanelId(), saved.get(1).getPanelId());
    }

    @Test
    public void addWebPanelOpensThePanelPickerWithItsTabs() {
        HomeFragment home = openHome();
        home.getView().findViewById(R.id.add_web_panel).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        com.google.android.material.tabs.TabLayout tabs = picker.findViewById(R.id.add_panel_tabs);
        assertNotNull(tabs);
        assertTrue(tabs.getTabCount() > 0);
    }

    @Test
    public void addWebPanelThroughThePickerAddsAWebPanel() {
        ActionUtils.pendingMode = 0;
        ActionUtils.pendingUrl = null;
        ActionUtils.pendingTitle = null;
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        HomeFragment home = main.toolPanelController;
        for (int i = 0; i < 500 && home.getFloatBallSwitch() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("home page bound", home.getFloatBallSwitch());
        int panelsBefore = PanelBean.sAllFloatPanelConfig.size();

        // Open the picker, go to its web tab and tap its add button.
        home.getView().findViewById(R.id.add_web_panel).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        com.google.android.material.tabs.TabLayout tabs = picker.findViewById(R.id.add_panel_tabs);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        androidx.viewpager2.widget.ViewPager2 pager = picker.findViewById(R.id.add_panel_pager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        shadowOf(app).clearNextStartedActivities();
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_url).performClick();
        ShadowLooper.idleMainLooper();
        Intent addWeb = shadowOf(app).getNextStartedActivity();
        assertNotNull("the add button opens the add web page screen", addWeb);
        assertEquals(AddWebLayoutActivity.class.getName(), addWeb.getComponent().getClassName());
        mainController.pause().stop();

        // Name the page, give its address and save.
        ActivityController<AddWebLayoutActivity> addController =
                Robolectric.buildActivity(AddWebLayoutActivity.class, addWeb).setup();
        AddWebLayoutActivity addActivity = addController.get();
        ((EditText) addActivity.findViewById(R.id.add_web_name)).setText("Weather");
        ((EditText) addActivity.findViewById(R.id.add_web_url)).setText("https://weather.example.org/today");
        addActivity.findViewById(R.id.add_web_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(addActivity.isFinishing());
        addController.pause().stop().destroy();

        // Back on the main screen the picker window gets the focus again and offers the page.
        mainController.restart().start().resume();
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
                picker.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != picker && confirm.isShowing());
        confirm.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(panelsBefore + 1, PanelBean.sAllFloatPanelConfig.size());
        List<PanelBean> saved = SettingsStore.getInstance(app).getJsonList("float_panel_config", PanelBean.class);
        PanelBean added = null;
        for (PanelBean bean : saved) {
            if (bean.getPanelType() == PanelType.SINGLE_WEB_PANEL) {
                added = bean;
            }
        }
        assertNotNull("a web panel was saved", added);
        assertEquals("Weather", added.getTitle());
        assertEquals("https://weather.example.org/today", added.getIntentData());
    }

    @Test
    public void quickLaunchTabIsSelectedFirstThenOpensItsAppPicker() {
        HomeFragment home = openHome();
        View quickLaunch = home.rootLayout.findViewById(R.id.quick_app);

        quickLaunch.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, SettingsStore.getInstance(app).getInt(3, "quickfunc_mode").intValue());
        assertEquals(Color.parseColor("#C0FFFFF0"), home.getLeftTabText().getCurrentTextColor());
        assertEquals(Color.parseColor("#70FFFFF0"), home.getRightTabText().getCurrentTextColor());

        shadowOf(app).clearNextStartedActivities();
        quickLaunch.performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertNotNull("a second tap opens the quick launch editor", picker);
        assertEquals(SelectApp.class.getName(), picker.getComponent().getClassName());
        assertEquals(0, picker.getIntExtra("FuncIndex", -1));
    }

    @Test
    public void accessibilitySwitchPromptsThenOpensTheAccessibilitySettings() {
        HomeFragment home = openHome();
        SwitchButton accessibility = home.rootLayout.findViewById(R.id.adver_slipswitch);
        assertFalse("the service is not enabled yet", accessibility.isChecked());

        accessibility.performClick();
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());

        shadowOf(app).clearNextStartedActivities();
        prompt.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("the set button opens the system accessibility settings", settings);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.getAction());
    }
}
