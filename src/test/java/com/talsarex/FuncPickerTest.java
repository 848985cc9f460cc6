package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import app.assist.PanelUtils;
import app.dialog.CutFuncFragment;
import app.dialog.CutGroup;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import app.clicks.FuncMenuManager;
import app.floatmenu.FloatComposerView;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.prefs2.SharpFuncs;
import app.selveza.FuncListFragment;
import app.ui.ResultsFragment;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.features.widget.WidgetPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The function picker (SelectApp) and what its tabs store in a slot. */
@RunWith(RobolectricTestRunner.class)
public class FuncPickerTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private SettingsStore prefs;

    @Before
    public void setUp() {
        AppState.reset();
        prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
    }

    private void installApp(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        info.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
    }

    private SelectApp openPicker(int slot) {
        Intent intent = new Intent(app, SelectApp.class).putExtra("FuncIndex", slot);
        SelectApp picker = Robolectric.buildActivity(SelectApp.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return picker;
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

    @Test
    public void pickAnApp() {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        SelectApp picker = openPicker(7);
        picker.tabLayout.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ResultsFragment page = (ResultsFragment) picker.pages.get(0);
        settle(() -> page.adapter != null);
        RecyclerView list = page.recyclerView;
        layout(list);
        list.getChildAt(0).findViewById(R.id.icon1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("com.example.notes.Main", prefs.getString("app7", ""));
        assertEquals("com.example.notes", prefs.getString("com.example.notes.Main", ""));
        assertEquals("Notes", prefs.getString("menuapp7", ""));

        // The ball's tray shows the app in slot 7 (its first button) and a tap launches it.
        prefs.put(Boolean.TRUE, "runfloatball");
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        com.talsarex.service.FloatWindowService.serviceState = 1;
        com.talsarex.service.FloatWindowService.doStop = false;
        org.robolectric.android.controller.ServiceController<com.talsarex.service.FloatWindowService> service =
                Robolectric.buildService(com.talsarex.service.FloatWindowService.class).create().startCommand(0, 1);
        settle(() -> FloatWindowManager.ballWindow != null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        long down = android.os.SystemClock.uptimeMillis();
        View ball = FloatWindowManager.ballWindow;
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, 0, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, 1, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FloatComposerView tray = FloatWindowManager.panelWindow;
        assertNotNull(tray);
        assertNotNull(tray.buttonsWrapper.getChildAt(0).getBackground());
        // The device resolves the app's own launch intent (ActionUtils.launchComponent checks it).
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.notes";
        launcher.activityInfo.name = "com.example.notes.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
        shadowOf(app).clearNextStartedActivities();
        tray.buttonsWrapper.getChildAt(0).performClick();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        com.talsarex.service.FloatWindowService.doStop = true;
        service.destroy();
        assertEquals(new android.content.ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void pickAFunction() {
        SelectApp picker = openPicker(8);
        // A slot with nothing stored opens on the functions tab.
        FuncListFragment page = (FuncListFragment) picker.pages.get(4);
        settle(() -> page.adapter != null);
        layout(page.recyclerView);
        View row = page.recyclerView.getChildAt(1);
        String key = SharpFuncs.funcGroups[0][0];
        assertEquals(PanelUtils.getFunctionLabel(app, key),
                ((TextView) row.findViewById(R.id.appName1)).getText().toString());
        row.findViewById(R.id.icon1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(key, prefs.getString("app8", ""));
        assertEquals(PanelUtils.getFunctionLabel(app, key), prefs.getString("menuapp8", ""));
    }

    /** The child grid of the cut group of pkg, laid out so its cells exist. */
    private static GridView cutGrid(CutFuncFragment page, String pkg) {
        for (int g = 0; g < page.groups.size(); g++) {
            if (pkg.equals(((CutGroup) page.groups.get(g)).packageName)) {
                ExpandableListView list = page.expandableListView;
                View child = page.adapter.getChildView(g, 0, true, null, list);
                layout(child);
                return child.findViewById(R.id.sort_gridview);
            }
        }
        throw new AssertionError("no group " + pkg);
    }

    @Test
    public void pickAShortcutAndDeleteOne() {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.notes"));
        prefs.addToStringSet("cutscats", "com.example.notes");
        prefs.addToStringSet("com.example.notesTalsaRexCUTS", "TalsaRexCUTSnotes://new");
        prefs.put("New note", "TalsaRexCUTSnotes://newCutName");
        prefs.addToStringSet("com.example.notesTalsaRexCUTS", "TalsaRexCUTSnotes://list");
        prefs.put("All notes", "TalsaRexCUTSnotes://listCutName");
        SelectApp picker = openPicker(9);
        picker.tabLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        CutFuncFragment page = picker.pageTwo;
        settle(() -> page.adapter != null);

        GridView grid = cutGrid(page, "com.example.notes");
        int pick = -1;
        int other = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            String url = ((app.dialog.CutItem) grid.getItemAtPosition(i)).url;
            if (url.equals("TalsaRexCUTSnotes://new")) pick = i;
            if (url.equals("TalsaRexCUTSnotes://list")) other = i;
        }
        grid.performItemClick(grid.getChildAt(pick), pick, pick);
        ShadowLooper.idleMainLooper();
        assertEquals("TalsaRexCUTSnotes://new", prefs.getString("app9", ""));
        assertEquals("com.example.notes", prefs.getString("app9Pkg", ""));
        assertEquals("New note", prefs.getString("menuapp9", ""));

        // A long press on the other entry asks first, then deletes it from its category.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(other), other, other);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prefs.getStringSet("com.example.notesTalsaRexCUTS", new java.util.HashSet())
                .contains("TalsaRexCUTSnotes://list"));
        confirm.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getStringSet("com.example.notesTalsaRexCUTS", new java.util.HashSet())
                .contains("TalsaRexCUTSnotes://list"));
        assertEquals("TalsaRexCUTSnotes://new", prefs.getString("app9", ""));
    }

    @Test
    public void pickAWebTool() {
        SelectApp picker = openPicker(7);
        picker.tabLayout.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        ui.urllist.UrlListFragment page = (ui.urllist.UrlListFragment) picker.pages.get(3);
        settle(() -> page.adapter != null);
        layout(page.recyclerView);
        View row = page.recyclerView.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.appName1)).getText().toString();
        row.findViewById(R.id.icon1).performClick();
        ShadowLooper.idleMainLooper();
        String url = app.getResources().getStringArray(R.array.websites)[
                java.util.Arrays.asList(app.getResources().getStringArray(R.array.webnames)).indexOf(title)];
        assertEquals("TalsaRexPathWEB" + url, prefs.getString("app7", ""));
        assertEquals(title, prefs.getString("menuapp7", ""));

        shadowOf(app).clearNextStartedActivities();
        FuncHelper.getSharpInstance().openFuncWithNumber(app, "app7");
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, run.getAction());
        assertEquals(url, run.getDataString());
    }

    private static android.content.pm.PackageInfo packageInfo(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return info;
    }

    @Test
    public void intentShortcutRenameAndClickPoint() {
        SelectApp picker = openPicker(7);
        // The cut tab's add button opens the intent shortcut picker for a result.
        picker.tabLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        settle(() -> picker.pageTwo.adapter != null);
        picker.findViewById(R.id.add_cutfunc).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        com.talsarex.ui.activity.IntentShortcutPickerActivity intents = Robolectric.buildActivity(
                com.talsarex.ui.activity.IntentShortcutPickerActivity.class, started.intent).setup().get();
        intents.tabLayout.getTabAt(1).select();
        intents.nameInput.setText("Dial");
        intents.uriInput.setText("tel:123");
        intents.findViewById(R.id.intent_shortcut_save).performClick();
        assertTrue(intents.isFinishing());
        shadowOf(picker).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                shadowOf(intents).getResultIntent());
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("TalsaRexCUTStel:123", prefs.getString("app7", ""));
        assertEquals("Dial", prefs.getString("menuapp7", ""));

        // The title opens the rename screen for the slot's label.
        picker.currentText.performClick();
        Intent rename = shadowOf(picker).getNextStartedActivity();
        com.talsarex.ui.activity.ReNameApp renamer =
                Robolectric.buildActivity(com.talsarex.ui.activity.ReNameApp.class, rename).setup().get();
        ((TextView) renamer.findViewById(R.id.RenameEditBox)).setText("Call home");
        renamer.findViewById(R.id.EnsureBtn1).performClick();
        assertEquals("Call home", prefs.getString("Remenuapp7", ""));

        // The ball runs the stored value.
        shadowOf(app).clearNextStartedActivities();
        FuncHelper.getSharpInstance().openFuncWithNumber(app, "app7");
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, run.getAction());
        assertEquals("tel:123", run.getDataString());

        // A click point: the crosshair is dragged, then saved under a name.
        Intent point = new Intent(app, com.talsarex.ui.activity.DiyPositionActivity.class)
                .putExtra("AITO_FUNC", "sharp_func_click");
        com.talsarex.ui.activity.DiyPositionActivity diy =
                Robolectric.buildActivity(com.talsarex.ui.activity.DiyPositionActivity.class, point).setup().get();
        float x = diy.centerX + 10;
        float y = diy.centerY + 10;
        diy.positionView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, x, y, 0));
        android.view.ViewGroup root = (android.view.ViewGroup) diy.positionView.getParent();
        root.getChildAt(1).performClick();
        android.app.Dialog save = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.pathname)).setText("Like");
        save.findViewById(R.id.EnsureBtn1).performClick();
        Object json = prefs.getStringSet("aito_func_list", new java.util.HashSet()).iterator().next();
        com.talsarex.features.aito.ui.AitoFuncBean bean = new com.google.gson.Gson().fromJson(
                (String) json, com.talsarex.features.aito.ui.AitoFuncBean.class);
        assertEquals("sharp_func_click", bean.getAitoFunc());
        assertEquals(x, bean.getPositionX(), 0.01f);
        assertTrue(diy.isFinishing());
    }

    /** Taps the app cell (0 to 2) of the first row of the apps tab. */
    private static void tapApp(ResultsFragment page, int cell) {
        int[] icons = {R.id.icon1, R.id.icon2, R.id.icon3};
        page.recyclerView.getChildAt(0).findViewById(icons[cell]).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderOfPicks() {
        installApp("com.example.a", "com.example.a.Main", "Alpha");
        installApp("com.example.b", "com.example.b.Main", "Beta");
        installApp("com.example.c", "com.example.c.Main", "Gamma");
        SelectApp picker = openPicker(7);
        picker.tabLayout.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ResultsFragment page = (ResultsFragment) picker.pages.get(0);
        settle(() -> page.adapter != null);
        layout(page.recyclerView);

        // With one pick in the slot, folder mode on: each further pick joins the slot's folder.
        tapApp(page, 0);
        picker.folderSelectParent.performClick();
        tapApp(page, 1);
        tapApp(page, 2);
        assertTrue(FuncMenuManager.isFolderIcon(prefs.getString("app7", "")));
        assertEquals("com.example.a.Main", prefs.getString("app7folderapp1", ""));
        assertEquals("com.example.b.Main", prefs.getString("app7folderapp2", ""));
        assertEquals("com.example.c.Main", prefs.getString("app7folderapp3", ""));
        assertEquals(View.VISIBLE, picker.currentFolderView.getVisibility());

        // A second tap takes a pick out of the folder; the later ones move up.
        tapApp(page, 1);
        assertEquals("com.example.a.Main", prefs.getString("app7folderapp1", ""));
        assertEquals("com.example.c.Main", prefs.getString("app7folderapp2", ""));
        assertTrue(android.text.TextUtils.isEmpty(prefs.getString("app7folderapp3", "")));

        // Reopened, the picker loads the folder's own picks.
        SelectApp again = openPicker(7);
        assertTrue(again.folderMode);
        assertEquals(View.VISIBLE, again.currentFolderView.getVisibility());
    }

    @Test
    public void widgetsTab() {
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new android.content.ComponentName("com.example.notes", "com.example.notes.NoteWidget");
        widget.label = "Note widget";
        widget.providerInfo = new ActivityInfo();
        widget.providerInfo.packageName = "com.example.notes";
        widget.providerInfo.name = "com.example.notes.NoteWidget";
        widget.providerInfo.applicationInfo = new ApplicationInfo();
        widget.providerInfo.applicationInfo.packageName = "com.example.notes";
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(widget);
        SelectApp picker = openPicker(7);
        picker.tabLayout.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        app.ui2.WidgetListFragment page = picker.extraPage;
        settle(() -> page.adapter != null);
        layout(page.listView);
        RecyclerView items = page.listView.getChildAt(0).findViewById(R.id.rv_content);
        layout(items);
        assertEquals("Note widget",
                ((TextView) items.getChildAt(0).findViewById(R.id.widget_label)).getText().toString());
        items.getChildAt(0).performClick();

        // The pick goes to the widget preview (the widget flow), which hands it back bound.
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(WidgetPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        AppWidgetProviderInfo handed = started.intent.getParcelableExtra("widgetProviderInfo");
        assertEquals(widget.provider, handed.provider);
        Intent bound = new Intent().putExtra("widgetProviderInfo", handed).putExtra("widgetId", 5);
        shadowOf(picker).receiveResult(started.intent, android.app.Activity.RESULT_OK, bound);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getString("app7", "").contains("com.example.notesTalsaRexWidget"));
        assertEquals("Note widget", prefs.getString("menuapp7", ""));
    }

    @Test
    public void pathDialogSavesAPhotoShortcut() throws Exception {
        java.io.File photo = new java.io.File(app.getFilesDir(), "cat.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectApp picker = openPicker(7);
        picker.tabLayout.getChildAt(6).performClick();
        ShadowLooper.idleMainLooper();
        picker.pageThree.tabView2.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        // The system's photo picker hands back the chosen file.
        shadowOf(picker).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        assertEquals("cat", ((TextView) picker.pathDialog.findViewById(R.id.pathname)).getText().toString());
        picker.pathDialog.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("TalsaRexPathPHOTO" + photo.getPath(), prefs.getString("app7", ""));
        assertEquals("cat", prefs.getString("menuapp7", ""));

        shadowOf(app).clearNextStartedActivities();
        FuncHelper.getSharpInstance().openFuncWithNumber(app, "app7");
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, run.getAction());
        assertEquals("image/*", run.getType());
    }
}
