package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.remote.panel.CardWidgetManager2;
import app.remote.panel.PanelMode;
import app.remote.panel.RemotePanelLayout;
import app.widget.WidgetHelper;
import app.widget.WidgetItemViewHolder;
import app.widget.WidgetLayout;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.widget.WidgetPanelLayout;
import app.widget.panel.WidgetPanelUtils;

import com.ralderel.talsarex.R;
import com.talsarex.cardwidget.CardWidgetInfo;
import com.talsarex.cardwidget.ClientConstant;
import com.talsarex.cardwidget.host.CardWidgetHost;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.remotepanel.TalsaRexHostCardWidgetProvider;
import com.talsarex.features.widget.WidgetPanelItem;
import com.talsarex.features.widget.WidgetPreviewActivity;
import com.talsarex.ui.activity.EmptyActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stub.card.CardClientStandIn;

/** The widget panel page, the floating widget, remote cards, the card host provider. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void reset() {
        AppState.reset();
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** An installed home-screen widget of another app. */
    private AppWidgetProviderInfo provider(String pkg, String cls, String label, int w, int h) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.label = label;
        info.minWidth = w;
        info.minHeight = h;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = cls;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvidersForProfile(Process.myUserHandle(), info);
        return info;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private List<WidgetPanelItem> stored(String page) {
        return WidgetPanelUtils.loadPanelItems(app, page);
    }

    private WidgetItemViewHolder row(WidgetPanelLayout panel, int position) {
        layout(panel);
        return (WidgetItemViewHolder) panel.panelList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void widgetPanelAddsReordersResizesAndDeletesWidgets() {
        AppWidgetProviderInfo clock = provider("org.example.clock", "org.example.clock.ClockWidget", "Clock", 300, 200);
        provider("org.example.notes", "org.example.notes.NotesWidget", "Notes", 300, 200);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        shadowOf(WidgetHelper.getInstance(app).host).setAppWidgetIdToAllocate(7);

        // the add-panel picker's widget row opens the preview for a new widget panel; save keeps it
        Intent preview = new Intent(app, WidgetPreviewActivity.class)
                .putExtra("widgetProviderInfo", clock).putExtra("from", "controlpanelset");
        WidgetPreviewActivity first = Robolectric.buildActivity(WidgetPreviewActivity.class, preview).setup().get();
        first.findViewById(R.id.widget_preview_save).performClick();
        assertTrue(first.isFinishing());
        PanelBean bean = PanelBean.sAllFloatPanelConfig.get(PanelBean.sAllFloatPanelConfig.size() - 1);
        assertEquals(PanelType.WIDGET_PANEL, bean.getPanelType());
        String page = bean.getIntentData();

        // the control panel builds the page for the bean and binds it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetPanelLayout panel = new WidgetPanelLayout(app, () -> true);
        host.setContentView(panel);
        panel.onBindView(page);
        panel.onResume();
        panel.onPageSelected(true, 0, 1);
        WidgetItemViewHolder clockRow = row(panel, 0);
        assertEquals(clock.provider, clockRow.hostView.getAppWidgetInfo().provider);

        // the add row: pick "Notes" in the dialog, save its preview; the page reloads with both
        panel.panelList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.widget_panel_add).performClick();
        ShadowLooper.idleMainLooper();
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView list = pick.findViewById(R.id.widget_panel_pick_list);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent append = shadowOf(app).getNextStartedActivity();
        assertEquals("widget_page_append", append.getStringExtra("from"));
        shadowOf(WidgetHelper.getInstance(app).host).setAppWidgetIdToAllocate(8);
        Robolectric.buildActivity(WidgetPreviewActivity.class, append).setup().get()
                .findViewById(R.id.widget_preview_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, panel.adapter.getItemCount());
        assertEquals("Notes", stored(page).get(1).getLabel());

        // long press the clock, drag it below the notes: the new order is stored
        float y = row(panel, 0).itemView.getHeight() / 2f;
        touch(panel.panelList, MotionEvent.ACTION_DOWN, 200, y);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int i = 1; i <= 10; i++) {
            touch(panel.panelList, MotionEvent.ACTION_MOVE, 200, y + i * 40);
            layout(panel);
        }
        touch(panel.panelList, MotionEvent.ACTION_UP, 200, y + 400);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Clock", stored(page).get(1).getLabel());

        // the selected clock's resize handle: drag it 100 px left and up
        WidgetItemViewHolder selected = row(panel, 1);
        assertEquals(View.VISIBLE, selected.resizeButton.getVisibility());
        int width = selected.itemBox.getLayoutParams().width;
        int height = selected.itemBox.getLayoutParams().height;
        touch(selected.resizeButton, MotionEvent.ACTION_DOWN, 500, 500);
        touch(selected.resizeButton, MotionEvent.ACTION_MOVE, 400, 560);
        touch(selected.resizeButton, MotionEvent.ACTION_UP, 400, 560);
        assertEquals(width - 100, stored(page).get(1).getWidth());
        assertEquals(height + 60, stored(page).get(1).getHeight());

        // its delete button removes it from the page
        row(panel, 1).deleteButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored(page).size());
        assertEquals("Notes", stored(page).get(0).getLabel());
        assertEquals(2, panel.adapter.getItemCount());
    }

    @Test
    public void floatWidgetIsBoundThroughEmptyActivityShownBesideTheBallAndClosedByATap() {
        AppWidgetProviderInfo clock = provider("org.example.clock", "org.example.clock.ClockWidget", "Clock", 100, 100);
        FloatWindowManager.showBall(app, 0, 400);
        shadowOf(WidgetHelper.getInstance(app).host).setAppWidgetIdToAllocate(9);
        // a tray slot holding the widget; binding is not allowed yet, so EmptyActivity asks (action 11)
        SettingsStore.getInstance(app).put(WidgetHelper.keyFor(clock.provider), "app0");
        SettingsStore.getInstance(app).put("org.example.clock", "app0Pkg");
        FuncHelper.getSharpInstance().openFuncWithNumber(app, "app0");
        Intent empty = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), empty.getComponent().getClassName());
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, empty).setup().get();
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(9, bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // the system's bind screen: the user allows it
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(9, clock.provider);
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", 9));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        WidgetLayout window = FloatWindowManager.widgetWindow;
        assertNotNull("the widget window is shown", window);
        assertTrue(window.isAttachedToWindow());
        assertEquals(clock.provider, window.hostView.getAppWidgetInfo().provider);
        assertEquals("beside the ball", FloatWindowManager.lunchParams.x + FloatWindowManager.lunchParams.width, window.x);

        // a tap on the window closes it once its closing animation ends
        window.performClick();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            layout(window);
            window.draw(new Canvas(Bitmap.createBitmap(1080, 1800, Bitmap.Config.ARGB_8888)));
        }
        ShadowLooper.idleMainLooper();
        assertNull(FloatWindowManager.widgetWindow);
        assertFalse(window.isAttachedToWindow());
    }

    /** Installs the card app stand-in: its provider, found through the card protocol's action. */
    private CardClientStandIn installCardApp() {
        ProviderInfo info = new ProviderInfo();
        info.packageName = CardClientStandIn.PACKAGE;
        info.name = CardClientStandIn.class.getName();
        info.authority = CardClientStandIn.AUTHORITY;
        info.exported = true;
        info.metaData = new Bundle();
        info.nonLocalizedLabel = "Weather";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CardClientStandIn.PACKAGE;
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        IntentFilter filter = new IntentFilter(ClientConstant.ACTION_CLIENT_CARD_WIDGET_UPDATE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name), filter);
        return Robolectric.setupContentProvider(CardClientStandIn.class, CardClientStandIn.AUTHORITY);
    }

    /** The page for the first card the host finds, built and made live as the control panel does. */
    private RemotePanelLayout livePanel() {
        CardWidgetHost host = CardWidgetManager2.INSTANCE.getHost(app);
        host.scanClientWidgets();
        List<CardWidgetInfo> found = host.getClientWidgetInfoList();
        assertEquals(1, found.size());
        assertEquals("Weather", found.get(0).getLabel());
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        RemotePanelLayout panel = new RemotePanelLayout(app, () -> true);
        window.setContentView(panel);
        ShadowLooper.idleMainLooper();
        panel.onBindView(found.get(0).bindingKey());
        panel.onResume();
        panel.onPageSelected(true, 0, 1);
        panel.setPanelState(PanelMode.LIVE);
        panel.setPanelVisible(true);
        panel.getSurfaceView().setVisibility(View.VISIBLE);
        panel.wakeAndBind();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return panel;
    }

    @Test
    public void remotePanelFindsTheCardProvidersAndEmbedsTheChosenCard() {
        CardClientStandIn cards = installCardApp();
        RemotePanelLayout panel = livePanel();
        assertTrue("the card's surface is bound", panel.getPanelReady());
        assertEquals(View.VISIBLE, panel.getSurfaceView().getVisibility());
        assertEquals("Card main " + panel.getWidth() + "x" + panel.getHeight(),
                String.valueOf(cards.cardText(panel.getCardId())));
    }

    @Test
    public void hostProviderAnswersTheCardsKeyboardAndLaunchCalls() throws InterruptedException {
        CardClientStandIn cards = installCardApp();
        // the host provider the manifest declares, created as the system does for the card's calls
        String authority = app.getPackageName() + ".cardwidget.host";
        ProviderInfo declared = app.getPackageManager().resolveContentProvider(authority, 0);
        assertEquals(TalsaRexHostCardWidgetProvider.class.getName(), declared.name);
        Robolectric.setupContentProvider(TalsaRexHostCardWidgetProvider.class, authority);
        RemotePanelLayout panel = livePanel();
        int id = panel.getCardId();
        // the card's text field asks the host for the keyboard with the card's text
        cards.focusInput(id);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getHiddenInput().getVisibility());
        assertEquals(String.valueOf(cards.cardText(id)), panel.getHiddenInput().getText().toString());
        // a tap on the card: the card asks the host to launch its page
        View surface = panel.getSurfaceView();
        shadowOf(app).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent started = null;
        // the card calls back on its own thread: wait in real time, not on the looper's clock
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the card's page is launched", started);
        assertEquals("https://" + CardClientStandIn.PACKAGE + "/card/" + id, started.getDataString());
        // through the host's launch delegate, which brings the page to the top of its task
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
