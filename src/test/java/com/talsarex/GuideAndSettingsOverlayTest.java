package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.home.GuideFragment;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.GuideActivity;
import com.talsarex.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The guide: the three intro pages and their start button. The settings overlay: MainActivity's swipe-in
 * settings drawer opens with a rightward swipe on the home page or the home page's settings icon, and closes
 * with back, a leftward swipe or a tap beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndSettingsOverlayTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void freshPrefs() {
        AppState.reset();
        // The store keeps the previous test's SharedPreferences in a static field.
        SettingsStore.instance = null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void guideWalksThreePagesAndStartOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        settle();
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        guide.viewPager.setCurrentItem(1, true);
        settle();
        guide.viewPager.setCurrentItem(2, true);
        settle();
        assertEquals(2, guide.viewPager.getCurrentItem());
        assertFalse(SettingsStore.getInstance(app).getBoolean("guide_showed", false));

        View cta = ((GuideFragment) guide.fragments.get(2)).root.findViewById(R.id.guide_cta);
        assertEquals("the last page shows its start button", View.VISIBLE, cta.getVisibility());
        assertTrue(cta.performClick());
        assertTrue(SettingsStore.getInstance(app).getBoolean("guide_showed", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideBackStepsPagesAndSkipFinishes() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.viewPager.setCurrentItem(1, false);
        settle();
        guide.onBackPressed();
        settle();
        assertEquals(0, guide.viewPager.getCurrentItem());
        guide.onBackPressed();
        assertFalse("back on the first page does not leave the guide", guide.isFinishing());

        guide.findViewById(R.id.guide_skip).performClick();
        assertTrue(SettingsStore.getInstance(app).getBoolean("guide_showed", false));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private MainActivity startMain() {
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "guide_showed");
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put("FLOAT_ENTRY", "default_entry_mode");
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(main.isPanelExpanded());
        return main;
    }

    /** Swipes across the home panel from fromX to toX (fractions of its width), at its middle height. */
    private static void swipe(MainActivity main, float fromX, float toX, float dy) {
        View shell = main.mainPanelShell;
        int[] at = new int[2];
        shell.getLocationOnScreen(at);
        float x0 = at[0] + shell.getWidth() * fromX;
        float x1 = at[0] + shell.getWidth() * toX;
        float y = at[1] + shell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5f, y + dy * i / 5f, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y + dy, 0));
        settle();
    }

    /** The home page inflates its layout on a worker thread and attaches it on the main looper. */
    private static View homeView(MainActivity main, int id) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            View view = main.toolPanelController.getView().findViewById(id);
            if (view != null) {
                return view;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("the home layout never arrived");
    }

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void settingsOverlayOpensBySwipeAndClosesByBack() {
        MainActivity main = startMain();
        swipe(main, 0.05f, 0.8f, 0f);
        assertTrue("a rightward swipe opens the settings drawer", main.isPanelExpanded());
        assertTrue(main.settingsDrawerOpen);
        assertEquals(View.VISIBLE, main.panelController.sidebarSlot.getVisibility());

        pressBack(main);
        assertFalse("back closes it", main.isPanelExpanded());
        assertFalse(main.settingsDrawerOpen);
        assertFalse("back with the drawer open does not leave the app", main.isFinishing());
    }

    @Test
    public void settingsIconOpensAndLeftSwipeOrOutsideTapCloses() throws Exception {
        MainActivity main = startMain();
        View icon = homeView(main, R.id.app_setting);
        icon.performClick();
        settle();
        assertTrue("the settings icon opens the drawer", main.isPanelExpanded());
        swipe(main, 0.95f, 0.2f, 0f);
        assertFalse("a leftward swipe closes it", main.isPanelExpanded());

        icon.performClick();
        settle();
        assertTrue(main.isPanelExpanded());
        swipe(main, 0.9f, 0.9f, 0f);
        assertFalse("a tap beside the drawer closes it", main.isPanelExpanded());
    }

    @Test
    public void shortOrSteepSwipesLeaveTheDrawerShut() {
        MainActivity main = startMain();
        float threshold = main.panelController.edgeThreshold / (float) main.mainPanelShell.getWidth();
        swipe(main, 0.05f, 0.05f + threshold * 0.8f, 0f);
        assertFalse("a swipe short of the threshold", main.isPanelExpanded());
        swipe(main, 0.05f, 0.6f, main.mainPanelShell.getWidth() * 0.5f);
        assertFalse("a swipe not 1.5 times wider than tall", main.isPanelExpanded());

        main.tabViews.get(2).performClick();
        settle();
        assertEquals(2, main.viewPager.getCurrentItem());
        swipe(main, 0.05f, 0.8f, 0f);
        assertFalse("only the home page opens it", main.isPanelExpanded());
    }
}
