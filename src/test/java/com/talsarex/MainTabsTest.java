package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.dispatch.SearchFragment;
import app.home.HomeFragment;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import shortcuts.ShortcutsFragment;

/**
 * The main screen: the pager and bottom tabs MainActivity builds once the startup prompts are passed,
 * and the home-panel chooser that names the search tab; back and the activity results MainActivity handles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void resetStatics() {
        AppState.reset();
        SoftApplication.initialized = false;
        MainActivity.isResumed = false;
        // the store caches values over the previous test's (cleared) preferences
        SettingsStore.instance = null;
        SettingsStore.getInstance(app).put(Boolean.TRUE, "guide_showed");
        PanelBean.sAllFloatPanelConfig.clear();
    }

    /** Lays a dialog's list out so its rows exist, then taps the row at position. */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag across the middle third of the view, from left to right, through the activity. */
    private static void swipeRight(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float y = at[1] + view.getHeight() / 2f;
        float fromX = at[0] + view.getWidth() / 3f;
        float step = view.getWidth() / 30f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + i * step, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, fromX + 10 * step, y, 0));
        settle(activity);
    }

    /** Lets a second pass and draws one frame, so the pager's page scroll (run from draw) ends where it heads. */
    private static void settle(Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsAndSwipeShowPagesAndTheChosenHomePanelNamesTheSearchTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // privacy policy, then the default entry mode: the user picks "home panel" (HOME_PANEL)
        ShadowDialog.getLatestDialog().findViewById(R.id.agreebtn).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        ListView modes = entry.getListView();
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("HOME_PANEL", SettingsStore.getInstance(app).getString("default_entry_mode", null));
        assertTrue("no pages before the home panel is chosen", main.pageList.isEmpty());

        // the home panel chooser: the user picks the calculator panel
        Dialog chooser = ShadowDialog.getLatestDialog();
        int calculator = Arrays.asList(PanelType.getAvailableTypes()).indexOf(PanelType.CALCULATOR_PANEL);
        tapRow(chooser.findViewById(R.id.select_list), calculator);
        assertFalse(chooser.isShowing());
        assertEquals("CALCULATOR_PANEL", SettingsStore.getInstance(app).getString("home_panel_new", null));

        // the pages: home, search, shortcuts; entry mode HOME_PANEL opens on the search page
        assertEquals(3, main.viewPager.getAdapter().getCount());
        assertTrue(main.pageList.get(0) instanceof HomeFragment);
        assertTrue(main.pageList.get(1) instanceof SearchFragment);
        assertTrue(main.pageList.get(2) instanceof ShortcutsFragment);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(1).isSelected());
        assertEquals(app.getString(R.string.calculator_panel_title), main.searchTabText.getText().toString());
        assertEquals(View.VISIBLE, main.mainPanelShell.getVisibility());

        // tapping the first tab shows the home page, the third the shortcuts page
        main.tabViews.get(0).performClick();
        settle(main);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(0).isSelected());
        assertFalse(main.tabViews.get(1).isSelected());
        main.tabViews.get(2).performClick();
        settle(main);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(2).isSelected());
        assertFalse(main.tabViews.get(0).isSelected());

        // a finger swipe to the right lands on the search page and selects its tab
        swipeRight(main, main.viewPager);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(1).isSelected());
        assertFalse(main.tabViews.get(2).isSelected());
        assertEquals(View.VISIBLE, main.panelTitleView.getVisibility());

        // the search tab's chooser pops up from the title bar; picking the clipboard panel stores it and renames
        // the search tab through the HomePanelChange event
        main.searchSettingIcon.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int clipboard = Arrays.asList(PanelType.getAvailableTypes()).indexOf(PanelType.CLIPBOARD_PANEL);
        tapRow(popup.getContentView().findViewById(R.id.select_list), clipboard);
        assertFalse(popup.isShowing());
        assertEquals("CLIPBOARD_PANEL", SettingsStore.getInstance(app).getString("home_panel_new", null));
        assertEquals(app.getString(R.string.clipboard_panel_title), main.searchTabText.getText().toString());
        assertEquals("the match counter belongs to the search panel only", View.GONE,
                main.matchNotify.getVisibility());
    }

    @Test
    public void backClosesTheSettingsSidebarAndResultsAreHandled() {
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put("HOME_PANEL", "default_entry_mode");
        store.put("SEARCH_PANEL", "home_panel_new");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, main.pageList.size());

        // notification prompt: confirm asks for POST_NOTIFICATIONS with code 107; the grant goes on to the update step
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(107, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        assertTrue(main.privacyPolicyHelper.floatPermissionDone);
        main.onRequestPermissionsResult(107, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertFalse(main.privacyPolicyHelper.floatPermissionDone);
        assertTrue("the update step ran", main.privacyPolicyHelper.permissionFlowDone);
        assertTrue(store.getBoolean("notification_showed", false));

        // 106 (storage, asked on API <= 32 after the blur prompt's "enable"): the result resumes the flow at the
        // entry-mode check, which asks again once no entry mode is stored
        main.privacyPolicyHelper.panelPending = true;
        store.remove2("default_entry_mode");
        main.onRequestPermissionsResult(106, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertFalse(main.privacyPolicyHelper.panelPending);
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        entry.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        // on the home page the settings button opens the sidebar; back closes it and keeps the activity
        main.tabViews.get(0).performClick();
        ShadowLooper.idleMainLooper();
        main.toolPanelController.getView().findViewById(R.id.app_setting).performClick();
        settle(main);
        assertTrue(main.isPanelExpanded());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(main.isPanelExpanded());
        assertFalse(main.isFinishing());
        // an open sub page of the home page (here the permission page) is closed by back as well
        main.toolPanelController.getView().findViewById(R.id.setPermission_Layout).performClick();
        settle(main);
        assertTrue(main.toolPanelController.hasSubPage());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle(main);
        assertFalse(main.toolPanelController.hasSubPage());
        assertFalse(main.isFinishing());
        // with nothing open, back leaves
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // 1001: the add-web-panel result stores a web panel with the returned name and url
        Intent added = new Intent().putExtra("name", "Docs").putExtra("url", "http://127.0.0.1/docs");
        main.onActivityResult(1001, Activity.RESULT_OK, added);
        List<PanelBean> stored = store.getJsonList("float_panel_config", PanelBean.class);
        PanelBean last = stored.get(stored.size() - 1);
        assertEquals(PanelType.SINGLE_WEB_PANEL, last.getPanelType());
        assertEquals("Docs", last.getTitle());
        assertEquals("http://127.0.0.1/docs", last.getIntentData());
    }

    @Test
    public void pageIndexExtraOverridesTheEntryModePageAndAnIndexPastThePagesIsIgnored() {
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put("SYSTEM_MENU", "default_entry_mode");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page_index_key", 0)).setup();
        MainActivity main = controller.get();
        settle(main);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(0).isSelected());

        controller.newIntent(new Intent(app, MainActivity.class).putExtra("page_index_key", 7));
        settle(main);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(0).isSelected());

        // without the extra, the entry mode's page: SYSTEM_MENU opens the shortcuts page
        controller.newIntent(new Intent(app, MainActivity.class));
        settle(main);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.tabViews.get(2).isSelected());
        assertFalse(main.tabViews.get(0).isSelected());
    }

    @Test
    public void aCancelledAddWebPanelResultStoresNothing() {
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put("SYSTEM_MENU", "default_entry_mode");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(main);
        String before = store.getString("float_panel_config", null);
        main.onActivityResult(1001, Activity.RESULT_CANCELED,
                new Intent().putExtra("name", "Docs").putExtra("url", "http://127.0.0.1/docs"));
        assertEquals(before, store.getString("float_panel_config", null));
        for (PanelBean panel : PanelBean.sAllFloatPanelConfig) {
            assertFalse("http://127.0.0.1/docs".equals(panel.getIntentData()));
        }
    }
}
