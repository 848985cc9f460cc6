package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.floatmenu.FloatWindowManager;
import app.home.HomeFragment;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.SettScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The home sub pages: from the home page, the float ball settings page (its rows open SettScale, whose
 * seek bar saves the value), the menu settings page (a slot opens SelectApp for that slot) and the
 * permission page (a row opens its system settings screen and shows its state).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSubPagesTest {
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
        FloatWindowManager.panelWindow = null;
        FloatWindowManager.ballWindow = null;
    }

    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = main.toolPanelController;
        assertNotNull(home);
        // The home layout inflates off the main thread, then binds on it.
        for (int i = 0; i < 500 && home.getRootLayout2() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("home page bound", home.getRootLayout2());
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** Taps the home page entry and returns the sub page it slid in. */
    private static View openSubPage(HomeFragment home, int entryId) {
        assertTrue(home.rootLayout.findViewById(entryId).performClick());
        ShadowLooper.idleMainLooper();
        assertTrue("a sub page is open", home.hasSubPage());
        return home.getSubPage();
    }

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void floatSettingsAdsorbDistanceSeekBarSavesItsValue() {
        SettingsStore.getInstance(app).put(60, "adsorbdistance");
        HomeFragment home = openHome();
        View page = openSubPage(home, R.id.float_ball_set);

        page.findViewById(R.id.setAdsorbDistance_Layout).performClick();
        Intent intent = nextStarted();
        assertEquals(SettScale.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("seekmode", 0));
        assertNotNull("SettScale is declared", app.getPackageManager().resolveActivity(intent, 0));

        SettScale scale = Robolectric.buildActivity(SettScale.class, intent).setup().visible().get();
        SeekBar seekBar = scale.findViewById(R.id.seekbar);
        // The bar shows half the stored distance.
        assertEquals(30, seekBar.getProgress());

        // The user drags the thumb to the right end and lets go: 100 stores the doubled 200.
        drag(seekBar, seekBar.getWidth() / 2f, seekBar.getWidth());
        assertEquals(100, seekBar.getProgress());
        assertEquals(200L, (long) SettingsStore.getInstance(app).getInt(0, "adsorbdistance"));
    }

    @Test
    public void menuSlotClickStartsSelectAppForThatSlot() {
        HomeFragment home = openHome();
        View page = openSubPage(home, R.id.up_func);

        page.findViewById(R.id.user_appdefine7).performClick();
        Intent intent = nextStarted();
        assertEquals(SelectApp.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("FuncIndex", 0));
        assertNotNull("SelectApp is declared", app.getPackageManager().resolveActivity(intent, 0));
    }

    @Test
    public void menuSlotsOneToSixWaitForTheMenuSwitch() {
        SettingsStore.getInstance(app).put(Boolean.FALSE, "menuswitch");
        HomeFragment home = openHome();
        View page = openSubPage(home, R.id.up_func);

        page.findViewById(R.id.user_appdefine3).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.menuswitch_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAccessibilityItemOpensAccessibilitySettings() {
        HomeFragment home = openHome();
        View page = openSubPage(home, R.id.setPermission_Layout);

        // The accessibility service is off, so its row shows the failed state.
        ImageView status = page.findViewById(R.id.select4_status);
        Drawable failed = app.getDrawable(R.drawable.permission_failed);
        assertEquals(failed.getConstantState(), status.getDrawable().getConstantState());

        page.findViewById(R.id.selectBtn4).performClick();
        Intent intent = nextStarted();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", intent.getAction());
    }

    @Test
    public void missingOverlayPermissionShowsItsHelpAndKeepsThePageOpen() {
        HomeFragment home = openHome();
        // The user has since turned "display over other apps" off.
        ShadowSettings.setCanDrawOverlays(false);
        View page = openSubPage(home, R.id.setPermission_Layout);

        ImageView status = page.findViewById(R.id.select1_status);
        assertEquals(app.getDrawable(R.drawable.permission_failed).getConstantState(),
                status.getDrawable().getConstantState());
        TextView describe = page.findViewById(R.id.selectdescribe);
        assertEquals(app.getString(R.string.permission_func_float_help), describe.getText().toString());
        assertEquals(0xFFFF0000, describe.getCurrentTextColor());

        page.findViewById(R.id.selectBtn1).performClick();
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        // With the help shown, the page does not close behind the settings screen.
        assertTrue(home.hasSubPage());
        assertFalse(home.getClosingSubPage());
    }

    @Test
    public void skinPageHighlightsTheTappedTabOnly() {
        HomeFragment home = openHome();
        View page = openSubPage(home, R.id.setSkin_Layout);
        android.widget.LinearLayout tabs = page.findViewById(R.id.skin_layout);
        int selected = app.getColor(R.color.text_bg_orange);
        int unselected = app.getColor(R.color.panel_tab_text_unselected);
        assertEquals(selected, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("tab " + i, i == 2 ? selected : unselected, ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
        }
    }
}
