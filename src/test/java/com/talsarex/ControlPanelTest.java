package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.floatmenu.FloatWindowManager;
import app.home.HomeFragment;
import app.prefs2.SettingsStore;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Issue 10: the control panel from the edge bar and its built-in pages. */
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

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.toolPanelController;
        for (int i = 0; i < 500 && home.getFloatPanelSwitch() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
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
    public void j1_panelWindowOpensSwitchesPagesClosesAndFollowsTheList() {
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
}
