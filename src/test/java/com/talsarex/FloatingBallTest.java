package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import androidx.lifecycle.Lifecycle;

import app.event.EventBus;
import app.event.EventType;
import app.shape.FuncHelper;

import com.talsarex.receiver.ShortcutReceiver;
import com.talsarex.service.AitoService;
import com.talsarex.ui.window.floats.toast.ToastWindow;
import com.talsarex.ui.activity.CommunityActivity;
import com.talsarex.ui.activity.DiyDragActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.assist.ActionUtils;
import app.assist.ScreenUtils;
import app.floatmenu.FloatComposerView;
import app.floatmenu.FloatContainerLayout;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.EmptyActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The float service, the ball and its tray, the functions FuncHelper runs, the
 * accessibility service, drag launch, the edge bar and the toast window.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<FloatWindowService> service;

    @Before
    public void ballIsTurnedOn() {
        AppState.reset();
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "runfloatball");
        prefs.put(Boolean.FALSE, "runfloatpanel");
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService.serviceState = 1;
        FloatWindowService.doStop = false;
    }

    @After
    public void stopService() {
        FloatWindowService.doStop = true;
        if (service != null) {
            service.destroy();
        }
    }

    private static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The service the home switch starts, as the system runs it; its timer shows the ball. */
    private FloatWindowService startService() {
        service = Robolectric.buildService(FloatWindowService.class, new Intent(app, FloatWindowService.class)).create().startCommand(0, 1);
        waitFor("the ball is shown", () -> FloatWindowManager.ballWindow != null);
        return service.get();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ballDragsAndSnapsToTheNearestEdge() {
        startService();
        FloatMenuView ball = FloatWindowManager.ballWindow;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        WindowManager.LayoutParams at = FloatWindowManager.lunchParams;
        // Grab it at (10, 10) and drag it slowly to a quarter of the width, half the height.
        int toX = ScreenUtils.screenWidth / 4;
        int toY = ScreenUtils.screenHeight / 2;
        long down = SystemClock.uptimeMillis();
        touch(ball, down, 0, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 1; i <= 10; i++) {
            touch(ball, down, i * 100, MotionEvent.ACTION_MOVE, 10 + toX * i / 10, 10 + toY * i / 10);
        }
        assertEquals(toX, at.x);
        assertEquals(toY, at.y);
        touch(ball, down, 1100, MotionEvent.ACTION_UP, 10 + toX, 10 + toY);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The left edge is nearest: it docks there, carried a little further down by the fling,
        // and keeps the place.
        assertEquals((int) FloatMenuView.edgeBounds.left, at.x);
        assertTrue(at.y > toY && at.y < toY + ScreenUtils.screenHeight / 4);
        assertEquals(at.x, (int) SettingsStore.getInstance(app).getInt(-1, "lastpositionx"));
        assertEquals(at.y, (int) SettingsStore.getInstance(app).getInt(-1, "lastpositiony"));
    }

    /** The device has a screen for this intent action. */
    private void deviceHandles(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Target";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void hiddenBallPostsTheNotificationThatBringsItBack() throws Exception {
        // A tray slot set to hide the ball (float setting 2) leaves this flag for the next show.
        ActionUtils.pendingFlag = true;
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitFor("the ball hid", () -> ActionUtils.pendingFlagAlt);
        assertNull(FloatWindowManager.ballWindow);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(3227993);
        assertEquals(app.getString(R.string.notification_show_talsarex), shown.extras.getString(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        waitFor("the ball is back", () -> FloatWindowManager.ballWindow != null);
    }

    /** A tap on the ball, as the user taps it, opens the tray. */
    private FloatComposerView openTray() {
        if (service == null) {
            startService();
        }
        waitFor("the ball is back", () -> FloatWindowManager.ballWindow != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        long down = SystemClock.uptimeMillis();
        touch(FloatWindowManager.ballWindow, down, 0, MotionEvent.ACTION_DOWN, 10, 10);
        touch(FloatWindowManager.ballWindow, down, 100, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull("the tray opened", FloatWindowManager.panelWindow);
        return FloatWindowManager.panelWindow;
    }

    /** A tap on the tray's toggle, which stays on screen when the tray closes. */
    private static void tapToggle(FloatComposerView tray) {
        long down = SystemClock.uptimeMillis();
        touch(tray.toggleButton, down, 0, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tray.toggleButton, down, 100, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the tray opened again", FloatComposerView.flag);
    }

    @Test
    public void traySlotsRunTheirFunctionsAndALongPressChangesOne() {
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put("sharp_func_action_wifi_settings", "app7");
        prefs.put("sharp_func_action_wifi_settings", "app8");
        prefs.put("Flashlight tools", "menuapp8");
        // A pick also stores its shown name, over the default slot's ("Screenshot").
        prefs.put("Flashlight tools", "Remenuapp8");
        deviceHandles("android.settings.WIFI_SETTINGS");
        FloatComposerView tray = openTray();
        assertTrue(tray.isAttachedToWindow());
        assertNull(FloatWindowManager.ballWindow);

        shadowOf(app).clearNextStartedActivities();
        tray.buttonsWrapper.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("slot 7 ran", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // The tray closes to its toggle, which stands in for the ball.
        assertFalse(FloatComposerView.flag);
        assertTrue(FloatComposerView.flashlightPending);
        assertSame(tray, FloatWindowManager.panelWindow);

        // Dragged onto slot 8's button, the toggle shows the slot's icon in a bubble and its
        // name, cut after 12 columns, beside it; both go on release, and the tray closes.
        tapToggle(tray);
        ViewGroup.MarginLayoutParams slot8 = (ViewGroup.MarginLayoutParams) tray.buttonsWrapper.getChildAt(1).getLayoutParams();
        int x = FloatComposerView.unusedCount + slot8.leftMargin + tray.buttonWidthPx / 2;
        int y = FloatComposerView.unusedSpacing + slot8.topMargin + tray.buttonHeightPx / 2;
        long down = SystemClock.uptimeMillis();
        touch(tray.toggleButton, down, 0, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tray.toggleButton, down, 100, MotionEvent.ACTION_MOVE, x, y);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull("the bubble shows", FloatWindowManager.barWindow);
        assertNotNull(FloatWindowManager.barWindow.imageView.getDrawable());
        assertEquals("Flashlight to...", FloatWindowManager.edgeWindow.nowFuncText.getText().toString());
        touch(tray.toggleButton, down, 600, MotionEvent.ACTION_UP, x, y);
        waitFor("the bubble went", () -> FloatWindowManager.barWindow == null && FloatWindowManager.edgeWindow == null);
        assertFalse(FloatComposerView.flag);

        // Opened again, the tray's slots run again.
        tapToggle(tray);
        tray.buttonsWrapper.getChildAt(0).performClick();
        waitFor("slot 7 ran again", () -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();

        // A long press on the third slot opens the picker for slot 9 through EmptyActivity.
        tapToggle(tray);
        tray.buttonsWrapper.getChildAt(2).performLongClick();
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(6, EmptyActivity.actionType);
        EmptyActivity hub = Robolectric.buildActivity(EmptyActivity.class, change).setup().get();
        Intent select = shadowOf(hub).getNextStartedActivity();
        assertEquals(SelectApp.class.getName(), select.getComponent().getClassName());
        assertEquals(9, select.getIntExtra("FuncIndex", -1));

        // With the bar menu on ("menuswitch") and the ball, turned off and on again, left in the
        // upper half, the tray is the horizontal bar; its toggle follows the finger up and down the
        // bar, and on release it closes the tray.
        prefs.put(Boolean.TRUE, "menuswitch");
        FloatWindowManager.closeFloatBall(app, false);
        FloatWindowManager.checkFloatBall(app, true);
        FloatWindowManager.lunchParams.y = ScreenUtils.screenHeight * 3 / 10;
        tray = openTray();
        assertEquals(R.layout.horizontal, FloatComposerView.layoutKind);
        y = FloatWindowManager.lunchParams.y + ScreenUtils.dpToPx(100);
        down = SystemClock.uptimeMillis();
        touch(tray.toggleButton, down, 0, MotionEvent.ACTION_DOWN, 20, y - 10);
        touch(tray.toggleButton, down, 100, MotionEvent.ACTION_MOVE, 20, y);
        assertEquals(ScreenUtils.dpToPx(100) - tray.buttonHeightPx / 2, tray.toggleButton.getTop());
        touch(tray.toggleButton, down, 200, MotionEvent.ACTION_UP, 20, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse("the tray closed", FloatComposerView.flag);
        // Once a slot has run, the bar's toggle, dragged level with a button, picks that slot:
        // the bar's second button is slot 2.
        tapToggle(tray);
        tray.buttonsWrapper.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapToggle(tray);
        ViewGroup.MarginLayoutParams slot2 = (ViewGroup.MarginLayoutParams) tray.buttonsWrapper.getChildAt(1).getLayoutParams();
        y = FloatComposerView.unusedSpacing + slot2.topMargin + tray.buttonHeightPx / 2;
        down = SystemClock.uptimeMillis();
        touch(tray.toggleButton, down, 0, MotionEvent.ACTION_DOWN, 20, y - 10);
        touch(tray.toggleButton, down, 100, MotionEvent.ACTION_MOVE, 20, y);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull("the bubble shows", FloatWindowManager.barWindow);
        assertEquals(2, FloatContainerLayout.state);
        touch(tray.toggleButton, down, 600, MotionEvent.ACTION_UP, 20, y);
        waitFor("the bubble went", () -> FloatWindowManager.barWindow == null);
    }

    @Test
    public void folderSlotOpensWithItsPicksAndOneRuns() {
        // Three apps picked into slot 7's folder, stored as the picker stores them.
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(app.getFilesDir() + "/app7imagefolder.png", "app7");
        String[] labels = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < 3; i++) {
            String pkg = "com.example." + labels[i].toLowerCase();
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
            prefs.put(main.getClassName(), "app7folderapp" + (i + 1));
            prefs.put(pkg, main.getClassName());
            prefs.put(labels[i], "menuapp7folderapp" + (i + 1));
        }
        openTray().buttonsWrapper.getChildAt(0).performClick();
        waitFor("the folder opened", () -> FloatWindowManager.menuWindow != null);
        View folder = FloatWindowManager.menuWindow.openedView;
        int[] buttons = {R.id.folder_apps1, R.id.folder_apps2, R.id.folder_apps3, R.id.folder_apps4};
        int[] names = {R.id.folder_name1, R.id.folder_name2, R.id.folder_name3};
        waitFor("the picks show", () -> ((ImageView) folder.findViewById(buttons[0])).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) folder.findViewById(buttons[i])).getDrawable());
            assertEquals(labels[i], ((TextView) folder.findViewById(names[i])).getText().toString());
        }
        assertNull(((ImageView) folder.findViewById(buttons[3])).getDrawable());

        shadowOf(app).clearNextStartedActivities();
        folder.findViewById(buttons[1]).performClick();
        assertEquals("com.example.beta.Main", next().getComponent().getClassName());
    }

    /** The user turned the accessibility service on; the system creates it. */
    private AitoService accessibilityOn() {
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                new ComponentName(app, AitoService.class).flattenToString());
        return Robolectric.setupService(AitoService.class);
    }

    private Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void functionsRunTheWayTheirStoredValuesSay() {
        FuncHelper funcs = FuncHelper.getSharpInstance();
        // The accessibility service is off: a global action asks for it.
        funcs.openFuncWithCls2(app, "", "sharp_func_back", false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AitoService aito = accessibilityOn();
        for (String func : new String[]{"sharp_func_back", "sharp_func_recents", "sharp_func_expandstatus", "sharp_func_lock"}) {
            funcs.openFuncWithCls2(app, "", func, false);
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_RECENTS,
                AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(aito).getGlobalActionsPerformed());

        shadowOf(app).clearNextStartedActivities();
        funcs.openFuncWithCls2(app, "", "sharp_func_home", false);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        funcs.openFuncWithCls2(app, "", "TalsaRexPathWEBexample.org/a", false);
        assertEquals("http://example.org/a", next().getDataString());
        funcs.openFuncWithCls2(app, "", "TalsaRexCUTStel:123", false);
        assertEquals("tel:123", next().getDataString());
        funcs.openFuncWithCls2(app, app.getPackageName(), CommunityActivity.class.getName(), false);
        assertEquals(CommunityActivity.class.getName(), next().getComponent().getClassName());
        funcs.openFuncWithCls2(app, "", "sharp_func_bigbang", false);
        assertEquals(EmptyActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0xd, EmptyActivity.actionType);
        deviceHandles("android.settings.AIRPLANE_MODE_SETTINGS");
        funcs.openFuncWithCls2(app, "", "sharp_func_action_airplane_mode", false);
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", next().getAction());
    }

    @Test
    public void accessibilityServiceConnectsGesturesAndTracksTheTopApp() throws Exception {
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, AitoService.class), PackageManager.GET_META_DATA);
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", declared.permission);
        assertEquals(R.xml.aito_accessibility_config, declared.metaData.getInt("android.accessibilityservice"));
        List<Object> told = new ArrayList<>();
        EventBus.getInstance().addListener(EventType.AccessibilityService, (type, args) -> told.add(args[0]));
        AitoService aito = accessibilityOn();
        // The system binds it: the app hears it connected.
        ReflectionHelpers.callInstanceMethod(aito, "onServiceConnected");
        assertEquals(Lifecycle.State.STARTED, aito.getLifecycle().getCurrentState());

        // Scroll to top taps twice near the top, 100 ms apart.
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_scrolltotop", false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, shadowOf(aito).getGesturesDispatched().size());

        // With triggers on, a new app in front becomes the top app.
        SettingsStore.getInstance(app).put(Boolean.TRUE, "aitoswitch");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.reader");
        event.setClassName("com.example.reader.ReadActivity");
        aito.onAccessibilityEvent(event);
        assertEquals("com.example.reader", aito.getTopPackage());
        assertEquals("com.example.reader.ReadActivity", aito.getTopClass());

        aito.onDestroy();
        assertNull(AitoService.instance);
        assertEquals(Arrays.asList(true, false), told);
    }

    @Test
    public void dragLaunchTargetEditedInDiyDragRunsWhenTheBallIsDroppedOnIt() {
        // The editor's add button asks the picker for the first free drag slot, 14.
        DiyDragActivity editor = Robolectric.buildActivity(DiyDragActivity.class).setup().get();
        editor.findViewById(R.id.add_drag_func).performClick();
        assertEquals(14, shadowOf(editor).getNextStartedActivity().getIntExtra("FuncIndex", -1));
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put("sharp_func_action_wifi_settings", "app14");
        prefs.put(100, "DRAGFLAG14Left");
        prefs.put(200, "DRAGFLAG14Top");
        prefs.put(2, "quickfunc_mode");
        deviceHandles("android.settings.WIFI_SETTINGS");
        startService();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        FloatMenuView ball = FloatWindowManager.ballWindow;
        // Pressing the ball shows the targets around it; the ball is dragged onto slot 14.
        long down = SystemClock.uptimeMillis();
        touch(ball, down, 0, MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(FloatWindowManager.ballView.isAttachedToWindow());
        assertNotNull(FloatWindowManager.ballView.items.get("DRAGFLAG14"));
        int x = 100 + FloatWindowManager.ballView.itemWidth / 2 - FloatMenuView.viewHeight / 2;
        int y = 200 + FloatWindowManager.ballView.itemHeight / 2 - FloatMenuView.viewHeight / 2;
        for (int i = 1; i <= 5; i++) {
            touch(ball, down, i * 100, MotionEvent.ACTION_MOVE, x * i / 5, y * i / 5);
        }
        shadowOf(app).clearNextStartedActivities();
        touch(ball, down, 600, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(FloatWindowManager.ballView);
        assertEquals("android.settings.WIFI_SETTINGS", next().getAction());
    }

    @Test
    public void edgeBarShowsAndShortcutReceiverToasts() {
        SettingsStore.getInstance(app).put(Boolean.TRUE, "runfloatpanel");
        startService();
        waitFor("the edge bar shows", () -> FloatWindowManager.getWindow(FloatControlBarWindow.class) != null);
        FloatControlBarWindow bar = (FloatControlBarWindow) FloatWindowManager.getWindow(FloatControlBarWindow.class);
        assertTrue(bar.mFloatView.isAttachedToWindow());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, bar.mWindowParams.x);

        app.sendBroadcast(new Intent(app, ShortcutReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.shortcut_creation_started), ShadowToast.getTextOfLatestToast());

        // A message while the control panel is open shows in the toast window, then goes.
        FloatWindowManager.showWindow(app, FloatControlPanelWindow.class);
        // Pulled fully out from the edge bar.
        ((FloatControlPanelWindow) FloatWindowManager.getWindow(FloatControlPanelWindow.class)).mWindowParams.x = 0;
        ActionUtils.showToast(app, "saved");
        ToastWindow toast = (ToastWindow) FloatWindowManager.getWindow(ToastWindow.class);
        ShadowLooper.idleMainLooper();
        assertTrue(toast.mFloatView.isAttachedToWindow());
        assertEquals("saved", ((android.widget.TextView) toast.mFloatView.findViewById(R.id.toast_text)).getText().toString());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse(toast.mFloatView.isAttachedToWindow());
    }

    @Test
    public void serviceRunsInTheForegroundHostsTheBallAndRestarts() {
        FloatWindowService running = startService();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(FloatWindowManager.ballWindow.isAttachedToWindow());

        // Killed while the ball is on: it starts itself again and says so.
        shadowOf(app).clearStartedServices();
        service.destroy();
        service = null;
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.talsarex.destroy".equals(i.getAction())));

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        // After a boot the receiver starts it again two seconds later.
        FloatWindowService.serviceState = 1;
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("started after boot", started);
        assertTrue(started.getBooleanExtra("showaccessibilitynotify", false));

        // Turned off: stopped for good, no restart.
        service = Robolectric.buildService(FloatWindowService.class).create();
        shadowOf(app).clearStartedServices();
        assertTrue(ActionUtils.stopFloatService(app));
        service.destroy();
        service = null;
        assertNull(shadowOf(app).getNextStartedService());
    }
}
