package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.clipboard.capsule.ClipboardLayout;
import app.clipboard.capsule.NoticeType;
import app.floatmenu.FloatWindowManager;
import app.handler.AddPanelHelper;
import app.home.HomeFragment;
import app.prefs2.SettingsStore;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The control panel from the edge bar and its built-in pages. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void userHasPassedTheStartupPrompts() {
        AppState.reset();
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
        prefs.put("FLOAT_ENTRY", "default_entry_mode");
        prefs.put(Boolean.FALSE, "runfloatball");
        prefs.put(Boolean.FALSE, "runfloatpanel");
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService.serviceState = 1;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the app's background threads run for about the given time, idling the main looper. */
    static void settle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start-up flow builds the pages in steps it posts; the home page binds on its own thread.
        for (int i = 0; i < 500 && (main.toolPanelController == null || main.toolPanelController.getFloatPanelSwitch() == null); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        HomeFragment home = main.toolPanelController;
        assertNotNull("home page bound", home.getFloatPanelSwitch());
        return home;
    }

    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            idle(10);
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        idle(1500);
    }

    /** Turns the panel on from the home page and drags it out of the edge bar. */
    private FloatControlPanelWindow openPanel(HomeFragment home) {
        home.getFloatPanelSwitch().performClick();
        idle(1500);
        FloatControlBarWindow bar = (FloatControlBarWindow) FloatWindowManager.getWindow(FloatControlBarWindow.class);
        assertNotNull("the edge bar shows", bar);
        FloatControlPanelWindow panel = bar.panelWindow;
        assertNotNull("the panel window waits behind the bar", panel);
        assertTrue(panel.mWindowParams.x < 0);
        drag(bar.mFloatView, 10, 900, 40);
        assertEquals("the panel slid in", 0, panel.mWindowParams.x);
        return panel;
    }

    @Test
    public void panelWindowOpensSwitchesPagesClosesAndFollowsTheList() {
        HomeFragment home = openHome();
        FloatControlPanelWindow panel = openPanel(home);
        ViewPager2 pager = panel.mFloatView.findViewById(R.id.control_viewpager);
        TabLayout tabs = panel.mFloatView.findViewById(R.id.tab_layout);
        int pages = PanelBean.sCheckedPanelConfigBySp.size();
        assertTrue(pages > 2);
        assertEquals(pages, pager.getAdapter().getItemCount());
        assertEquals(pages, tabs.getTabCount());

        tabs.getTabAt(1).select();
        idle(500);
        assertEquals(1, pager.getCurrentItem());

        // Unchecking the first panel in the home list takes its page out of the panel.
        RecyclerView list = home.getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_icon).performClick();
        idle(500);
        assertEquals(pages - 1, pager.getAdapter().getItemCount());

        // A swipe back to the left closes the panel.
        drag(panel.mFloatView, 800, 10, 300);
        assertTrue("the panel slid out", panel.mWindowParams.x < 0);
    }

    /** The user's stored page list: these types, all shown. */
    void usePages(PanelType... types) {
        List<PanelBean> pages = new ArrayList<>();
        for (PanelType type : types) {
            pages.add(new PanelBean(type, 1));
        }
        SettingsStore.getInstance(app).putObjectList("float_panel_config", pages);
    }

    /** Opens the panel and selects the first page of the given type. */
    View openPage(PanelType type) {
        FloatControlPanelWindow panel = openPanel(openHome());
        int position = 0;
        while (PanelBean.sCheckedPanelConfigBySp.get(position).getPanelType() != type) {
            position++;
        }
        TabLayout tabs = panel.mFloatView.findViewById(R.id.tab_layout);
        tabs.getTabAt(position).select();
        idle(800);
        ViewPager2 pager = panel.mFloatView.findViewById(R.id.control_viewpager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View page, int... ids) {
        for (int id : ids) {
            assertTrue(page.findViewById(id).performClick());
        }
        idle(100);
    }

    private String clipText() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void calculatorEvaluatesShowsErrorsAndCopiesTheResult() {
        usePages(PanelType.SEARCH_PANEL, PanelType.CALCULATOR_PANEL);
        View calc = openPage(PanelType.CALCULATOR_PANEL);
        TextView result = calc.findViewById(R.id.calc_result);
        tap(calc, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_add, R.id.calc_btn_3, R.id.calc_btn_mul,
                R.id.calc_btn_4, R.id.calc_btn_dot, R.id.calc_btn_5, R.id.calc_btn_eq);
        assertEquals("25.5", result.getText().toString());

        assertTrue(result.performLongClick());
        assertEquals("25.5", clipText());

        tap(calc, R.id.calc_btn_clear, R.id.calc_btn_1, R.id.calc_btn_div, R.id.calc_btn_0, R.id.calc_btn_eq);
        assertEquals(app.getString(R.string.calc_error_div0), result.getText().toString());
        assertEquals(calculator.CalculatorPanel.errorColor, result.getCurrentTextColor());
    }

    @Test
    public void searchFindsAppsByT9AndPinyinAndOpensThem() {
        // Two installed apps: "Weather" and one with a Chinese name (pinyin initials t q).
        installApp("org.example.weather", "Weather");
        installApp("org.example.tianqi", "\u5929\u6c14");
        SettingsStore.getInstance(app).put(Boolean.TRUE, "search_default_t9_mode");
        usePages(PanelType.SEARCH_PANEL, PanelType.CALCULATOR_PANEL);
        View search = openPage(PanelType.SEARCH_PANEL);
        settle(2000);
        RecyclerView results = search.findViewById(R.id.search_list);

        tap(search, R.id.dialNum9, R.id.dialNum3, R.id.dialNum2);
        settle(1000);
        // The index is built on the app's own threads and may still rebind the list: tap the
        // result as it stands once the list is quiet.
        Intent started = null;
        for (int i = 0; i < 5 && started == null; i++) {
            View weather = findResult(results, "Weather");
            assertNotNull("9 3 2 finds Weather", weather);
            shadowOf(app).clearNextStartedActivities();
            weather.performClick();
            idle(300);
            started = shadowOf(app).getNextStartedActivity();
            settle(200);
        }
        assertNotNull(started);
        assertEquals("org.example.weather", started.getComponent().getPackageName());
        // Opening an app from a page puts the panel away to the edge.
        assertTrue(((FloatControlPanelWindow) FloatWindowManager.getWindow(FloatControlPanelWindow.class)).mWindowParams.x < 0);

        tap(search, R.id.dial_delete_btn, R.id.dial_delete_btn, R.id.dial_delete_btn, R.id.dialNum8, R.id.dialNum7);
        settle(1000);
        View tianqi = findResult(results, "\u5929\u6c14");
        assertNotNull("8 7 finds the app by its pinyin initials", tianqi);

        // A long press opens the app info popup; its settings entry opens the app's details.
        tianqi.performLongClick();
        idle(300);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        shadowOf(app).clearNextStartedActivities();
        popup.getContentView().findViewById(R.id.app_setting).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("org.example.tianqi", details.getData().getSchemeSpecificPart());
    }

    private void installApp(String pkg, String label) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static View findResult(RecyclerView results, String title) {
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView text = results.getChildAt(i).findViewById(R.id.search_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return results.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void clipboardKeepsTagsCopiesAndDeletesClips() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "first clip"));
        usePages(PanelType.SEARCH_PANEL, PanelType.CLIPBOARD_PANEL);
        View page = openPage(PanelType.CLIPBOARD_PANEL);
        RecyclerView list = page.findViewById(R.id.capsule_list);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "second clip"));
        ((ClipboardLayout) page).scheduleCapture();
        idle(500);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("second clip", ((TextView) newest.findViewById(R.id.capsule_content)).getText().toString());

        // The tag cycles and is stored; copy puts the older clip back on the clipboard.
        tap(newest, R.id.capsule_tag_area);
        List<com.talsarex.features.clipboard.CapsuleClip> saved = SettingsStore.getInstance(app)
                .getJsonList("clipboard_capsules", com.talsarex.features.clipboard.CapsuleClip.class);
        assertTrue(saved.get(0).getTag() != NoticeType.NORMAL);
        tap(list.findViewHolderForAdapterPosition(1).itemView, R.id.capsule_btn_copy);
        assertEquals("first clip", clipText());

        // BigBang preview is for members: a non-member gets the unlock dialog.
        tap(newest, R.id.capsule_btn_bigbang);
        assertNotNull(ShadowDialog.getLatestDialog());

        tap(list.findViewHolderForAdapterPosition(1).itemView, R.id.capsule_btn_delete);
        idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, SettingsStore.getInstance(app)
                .getJsonList("clipboard_capsules", com.talsarex.features.clipboard.CapsuleClip.class).size());
    }

    @Test
    public void addPageOffersThreePagesAddsAPickedSiteAndKeepsTheCap() {
        usePages(PanelType.SEARCH_PANEL, PanelType.CALCULATOR_PANEL);
        View add = openPage(PanelType.ADD_PANEL);
        shadowOf(app).clearNextStartedActivities();
        add.performClick();
        idle(300);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        TabLayout tabs = picker.findViewById(R.id.add_panel_tabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idle(300);
        ViewPager2 pager = picker.findViewById(R.id.add_panel_pager);
        RecyclerView webPage = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.add_panel_page_list);
        String firstSite = app.getResources().getStringArray(R.array.websites)[0];
        int before = PanelBean.sAllFloatPanelConfig.size();
        webPage.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon1).performClick();
        idle(300);
        assertEquals(before + 1, PanelBean.sAllFloatPanelConfig.size());
        PanelBean added = PanelBean.sAllFloatPanelConfig.get(before);
        assertEquals(PanelType.SINGLE_WEB_PANEL, added.getPanelType());
        assertEquals(com.talsarex.features.web.SimpleWebView.normalizeUrl(firstSite), added.getIntentData());

        // A non-member with ten pages gets the unlock dialog instead of the picker.
        while (PanelBean.sAllFloatPanelConfig.size() < 10) {
            PanelBean.addPanelToAllFloatPanelConfig(app, new PanelBean(PanelType.SINGLE_WEB_PANEL, "p",
                    "https://example.org/" + PanelBean.sAllFloatPanelConfig.size()));
        }
        assertTrue(!AddPanelHelper.canAddPanel(app));
    }

    @Test
    public void calculatorRaisesANegativeBaseToAWholeExponentWithADecimalPoint() {
        usePages(PanelType.SEARCH_PANEL, PanelType.CALCULATOR_PANEL);
        View calc = openPage(PanelType.CALCULATOR_PANEL);
        TextView result = calc.findViewById(R.id.calc_result);
        // (-2)^2.0 is 4.
        tap(calc, R.id.calc_btn_paren, R.id.calc_btn_sub, R.id.calc_btn_2, R.id.calc_btn_paren,
                R.id.calc_btn_pow, R.id.calc_btn_2, R.id.calc_btn_dot, R.id.calc_btn_0, R.id.calc_btn_eq);
        assertEquals("4", result.getText().toString());
    }

    @Test
    public void calculatorGivesTheFactorialOfALargeFraction() {
        usePages(PanelType.SEARCH_PANEL, PanelType.CALCULATOR_PANEL);
        View calc = openPage(PanelType.CALCULATOR_PANEL);
        TextView result = calc.findViewById(R.id.calc_result);
        // 150.5! is about 7.0149143e263: the Lanczos power term alone passes the double range.
        tap(calc, R.id.calc_btn_1, R.id.calc_btn_5, R.id.calc_btn_0, R.id.calc_btn_dot, R.id.calc_btn_5,
                R.id.calc_btn_fact, R.id.calc_btn_eq);
        String digits = result.getText().toString().replaceAll("[^0-9]", "");
        assertTrue(result.getText().toString(), digits.startsWith("7014914") && digits.length() == 264);
    }
}
