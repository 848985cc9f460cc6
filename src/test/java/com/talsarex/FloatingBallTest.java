package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.assist.ActionUtils;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.service.FloatWindowService;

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
 * Issue 8: the float service, the ball and its tray, the functions FuncHelper runs, the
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

    @Test
    public void j1_serviceRunsInTheForegroundHostsTheBallAndRestarts() {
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
