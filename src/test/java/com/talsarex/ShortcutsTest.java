package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.dialog.CutFuncFragment;
import app.dialog.CutGroup;
import app.dialog.CutItem;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.provider.ShortCutsProvider;
import com.talsarex.service.FloatWindowService;
import com.talsarex.service.ShortcutTileService;
import com.talsarex.ui.activity.ChangeContextActivity;
import com.talsarex.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import shortcuts.ShortcutsFragment;

/** The shortcuts page and where its shortcuts show (launcher, notification, widget, tiles). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWidgetProviderUpdate.class, ShadowTileCollapse.class})
public class ShortcutsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private SettingsStore prefs;
    private ActivityController<MainActivity> main;
    private ShortcutsFragment page;

    @Before
    public void setUp() {
        AppState.reset();
        prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
        prefs.put("FLOAT_ENTRY", "default_entry_mode");
        prefs.put(Boolean.FALSE, "runfloatball");
        prefs.put(Boolean.FALSE, "runfloatpanel");
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService.serviceState = 1;
        // A custom intent shortcut the user saved earlier.
        prefs.addToStringSet("cutscats", "__talsarex_custom_intents__");
        prefs.addToStringSet("__talsarex_custom_intents__TalsaRexCUTS", "TalsaRexCUTStel:123");
        prefs.put("Dial", "TalsaRexCUTStel:123CutName");
    }

    private static void settle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the main screen's shortcuts tab and waits for its sections. */
    private void openShortcutsPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main.get().tabViews.get(2).performClick();
        page = (ShortcutsFragment) main.get().pageList.get(2);
        settle(() -> page.dynamicShortcutsView != null);
        assertNotNull("sections bound", page.dynamicShortcutsView);
    }

    private static RecyclerView cells(View section) {
        RecyclerView list = section.findViewById(R.id.menu_list);
        layout(list);
        return list;
    }

    /** Taps the add cell of a section and picks the "Dial" shortcut in the picker it opens. */
    private SelectApp addDial(View section) {
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = cells(section);
        list.getChildAt(list.getAdapter().getItemCount() - 1).findViewById(R.id.parent).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectApp.class.getName(), intent.getComponent().getClassName());
        SelectApp picker = Robolectric.buildActivity(SelectApp.class, intent).setup().get();
        picker.tabLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        CutFuncFragment cuts = picker.pageTwo;
        settle(() -> cuts.adapter != null);
        for (int g = 0; g < cuts.groups.size(); g++) {
            if ("__talsarex_custom_intents__".equals(((CutGroup) cuts.groups.get(g)).packageName)) {
                View child = cuts.adapter.getChildView(g, 0, true, null, cuts.expandableListView);
                layout(child);
                GridView grid = child.findViewById(R.id.sort_gridview);
                assertEquals("TalsaRexCUTStel:123", ((CutItem) grid.getItemAtPosition(0)).url);
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                ShadowLooper.idleMainLooper();
                return picker;
            }
        }
        throw new AssertionError("no custom intents group");
    }

    /** Back on the shortcuts page after the picker. */
    private void backToPage() throws InterruptedException {
        Thread.sleep(250);
        main.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Runs a shortcut's trampoline intent and returns what it started. */
    private Intent run(Intent trampoline) {
        assertEquals(ChangeContextActivity.class.getName(), trampoline.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(ChangeContextActivity.class, trampoline).create();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertDials(Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:123", started.getDataString());
    }

    @Test
    public void shortcutsPageAddsAnEntry() throws InterruptedException {
        openShortcutsPage();
        assertEquals(1, cells(page.dynamicShortcutsView).getAdapter().getItemCount());
        addDial(page.dynamicShortcutsView);
        assertEquals("TalsaRexCUTStel:123", prefs.getString("app30", ""));
        backToPage();
        RecyclerView list = cells(page.dynamicShortcutsView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dial", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void launcherShortcutOpensItsFunction() {
        openShortcutsPage();
        addDial(page.dynamicShortcutsView);
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("Dial", shortcut.getShortLabel().toString());
        assertDials(run(shortcut.getIntent()));
    }

    @Test
    public void notificationRowShowsAndRunsTheShortcuts() {
        openShortcutsPage();
        addDial(page.notifyShortcutsView);
        assertEquals("TalsaRexCUTStel:123", prefs.getString("app60", ""));
        page.notifyShortcutsView.findViewById(R.id.menu_slipswitch).performClick();
        ShadowLooper.idleMainLooper();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        android.app.Notification notification = shadowOf(manager).getNotification(139810);
        View row = notification.contentView.apply(app, null);
        assertEquals("Dial", ((TextView) row.findViewById(R.id.func_shortcuts_label)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        row.findViewById(R.id.func_shortcuts_cell).performClick();
        assertDials(run(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void homeScreenWidgetShowsTheWidgetShortcuts() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, ShortCutsProvider.class);
        // The system lists the provider the manifest declares (for the calling user).
        shadowOf(widgets).addInstalledProvidersForProfile(null, info);
        int id = shadowOf(widgets).createWidget(ShortCutsProvider.class, R.layout.func_shortcuts_remote);
        openShortcutsPage();
        addDial(page.widgetShortcutsView);
        assertEquals("TalsaRexCUTStel:123", prefs.getString("app70", ""));
        View row = shadowOf(widgets).getViewFor(id);
        assertEquals("Dial", ((TextView) row.findViewById(R.id.func_shortcuts_label)).getText().toString());
    }

    @Test
    public void tileShortcutRunsFromItsTile() throws InterruptedException {
        openShortcutsPage();
        addDial(page.tileShortcutsView);
        assertEquals("TalsaRexCUTStel:123", prefs.getString("app50", ""));
        backToPage();
        assertEquals(2, cells(page.tileShortcutsView).getAdapter().getItemCount());
        ShortcutTileService tile = Robolectric.buildService(ShortcutTileService.class).create().get();
        tile.onStartListening();
        assertEquals("Dial", tile.getQsTile().getLabel().toString());
        shadowOf(app).clearNextStartedActivities();
        tile.onClick();
        assertDials(shadowOf(app).getNextStartedActivity());
    }
}
