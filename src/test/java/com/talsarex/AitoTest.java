package com.talsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import androidx.compose.foundation.lazy.layout.CameraTriggerCallback;

import app.aito.TriggerMode;
import app.callback.FloatBarListener;
import app.callback.GestureRegistry;
import app.floatwindow.FloatWindowHolder;
import app.prefs2.SettingsStore;

import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseLandmark;
import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.service.AitoService;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.ui.view.recyclerview.common_adapter.BaseListAdapter;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.view.diy.SwitchButton;
import com.talsarex.ui.window.floats.controlpanel.view.AitoLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** Aito: the trigger editor, detection from camera frames and the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class AitoTest {
    private static final String READER = "com.example.reader";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
        prefs.put("HOME_PANEL", "default_entry_mode");
        prefs.put("AITO_PANEL", "home_panel_new");
        ComponentName reader = new ComponentName(READER, READER + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
        launcher.addCategory("android.intent.category.LAUNCHER");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, launcher);
    }

    /** The search tab shows the Aito page when it is the chosen home panel. */
    private AitoLayout openAitoPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.viewPager.getCurrentItem());
        return (AitoLayout) main.toolPanelFragment.contentView;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Taps row position of the list in the dialog shown last. */
    private static void pick(int listId, int position) {
        row(ShadowDialog.getLatestDialog().findViewById(listId), position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AccessibilityEvent windowOf(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }

    private ArrayList<AitoBean> stored() {
        return SettingsStore.getInstance(app).getJsonSet("aito_trigger_list", AitoBean.class);
    }

    @Test
    public void addChangeAndDeleteATriggerStoreTheListAndRefreshTheService() {
        SettingsStore.getInstance(app).put(Boolean.TRUE, "aitoswitch");
        AitoService service = Robolectric.buildService(AitoService.class).create().get();
        service.onAccessibilityEvent(windowOf(READER));
        RecyclerView list = openAitoPage().findViewById(R.id.aito_applist);
        assertEquals(2, list.getAdapter().getItemCount());

        // add: gesture "smile" (last of 19 rows), function "back", app the reader
        row(list, 1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        pick(R.id.recommend_func_list, 18);
        pick(R.id.recommend_func_list, 5);
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.aito_func_list);
        BaseListAdapter appList = (BaseListAdapter) apps.getAdapter();
        int reader = 0;
        while (!READER.equals(((ResolveInfo) appList.getItem(reader)).activityInfo.packageName)) reader++;
        pick(R.id.aito_func_list, reader);
        ArrayList<AitoBean> triggers = stored();
        assertEquals(1, triggers.size());
        assertEquals(TriggerMode.SMILE, triggers.get(0).getmTriggerMode());
        assertEquals("sharp_func_back", triggers.get(0).getmTriggerFunc());
        assertEquals(READER, triggers.get(0).getmTriggerAppPackage());
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(FloatWindowHolder.getInstance().eyeTriggers.contains(TriggerMode.SMILE));

        // change its function to "home"
        row(list, 1).itemView.findViewById(R.id.triggerfunc_layout).performClick();
        ShadowLooper.idleMainLooper();
        pick(R.id.recommend_func_list, 6);
        assertEquals("sharp_func_home", stored().get(0).getmTriggerFunc());

        // delete it, confirmed
        row(list, 1).itemView.findViewById(R.id.trigger_remove).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored().isEmpty());
        assertTrue(FloatWindowHolder.getInstance().eyeTriggers.isEmpty());
    }

    @Test
    public void withoutTheCameraPermissionTheSwitchAsksForItThroughEmptyActivity() {
        // Triggers were on before; the camera permission is missing now.
        SettingsStore.getInstance(app).put(Boolean.TRUE, "aitoswitch");
        SwitchButton camera = openAitoPage().findViewById(R.id.camera_slipswitch);
        assertFalse(camera.isChecked());
        camera.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(camera.isChecked());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());

        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(empty).getLastRequestedPermission();
        assertEquals(103, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The user allows it; Robolectric does not hand the answer back by itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        empty.onRequestPermissionsResult(103, request.requestedPermissions, new int[]{0});
        ShadowLooper.idleMainLooper();
        assertTrue(empty.isFinishing());
        assertTrue(camera.isChecked());
    }

    private static Pose hands(float leftX, float rightX) {
        ArrayList<PoseLandmark> points = new ArrayList<>();
        points.add(new PoseLandmark(PoseLandmark.LEFT_EYE, new PointF(100, 100), 0.9f));
        points.add(new PoseLandmark(PoseLandmark.RIGHT_EYE, new PointF(140, 100), 0.9f));
        points.add(new PoseLandmark(PoseLandmark.LEFT_PINKY, new PointF(leftX, 300), 0.9f));
        points.add(new PoseLandmark(PoseLandmark.RIGHT_PINKY, new PointF(rightX, 300), 0.9f));
        return new Pose(points);
    }

    @Test
    public void aClapSeenWhileItsAppIsInFrontRunsItsFunction() {
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "aitoswitch");
        AitoBean clap = new AitoBean(TriggerMode.CLAP_HANDS, "clap");
        clap.setmTriggerFunc("sharp_func_back");
        clap.setmTriggerAppPackage(READER);
        prefs.putOrReplaceJson("aito_trigger_list", clap, AitoBean.class);
        // The user has turned the accessibility service on.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                new ComponentName(app, AitoService.class).flattenToString());
        AitoService service = Robolectric.buildService(AitoService.class).create().get();
        CameraTriggerCallback onPose = new CameraTriggerCallback(new GestureRegistry(), 29);

        // Another app in front: hands apart, then together, run nothing.
        service.onAccessibilityEvent(windowOf("com.example.other"));
        onPose.invoke(hands(0, 400));
        onPose.invoke(hands(190, 210));
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());

        service.onAccessibilityEvent(windowOf(READER));
        onPose.invoke(hands(0, 400));
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        onPose.invoke(hands(190, 210));
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void aTapOnTheBarSendsTheFrontCameraFramesToTheFaceAndPoseDetectors() {
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "aitoswitch");
        for (TriggerMode mode : new TriggerMode[] {TriggerMode.CLAP_HANDS, TriggerMode.SMILE}) {
            AitoBean bean = new AitoBean(mode, mode.name());
            bean.setmTriggerFunc("sharp_func_back");
            bean.setmTriggerAppPackage(READER);
            prefs.putOrReplaceJson("aito_trigger_list", bean, AitoBean.class);
        }
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                new ComponentName(app, AitoService.class).flattenToString());
        AitoService service = Robolectric.buildService(AitoService.class).create().get();
        service.onAccessibilityEvent(windowOf(READER));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // What ML Kit's own init provider does at app start (its manifest is not merged here).
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(app);
        FloatBarListener bar = new FloatBarListener(service, service);

        bar.onBarTap();
        Camera camera = (Camera) bar.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getDetectors().getValue().getBlink().isInitialized());
        assertTrue(bar.getDetectors().getValue().getGestures().isInitialized());
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());

        bar.onBarTap();
        assertTrue(shadowOf(camera).isReleased());
    }
}
