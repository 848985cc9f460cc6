package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.GuideActivity;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the launcher intent, as the manifest joins it, runs SoftApplication and StartActivity, which opens
 * MainActivity; a first run goes on to the guide; once the guide was shown MainActivity shows its tabs and the
 * privacy policy dialog, whose accept button runs SoftApplication.initIfPrivacyAccepted. Each test saves a PNG
 * of the screen it reached under target/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void freshApp() {
        AppState.reset();
    }

    private Intent nextStarted(String expectedClass) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + expectedClass, intent);
        assertEquals(expectedClass, intent.getComponent().getClassName());
        return intent;
    }

    private static void saveScreen(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void firstRunGoesFromTheLauncherToTheGuide() throws Exception {
        assertTrue(app instanceof SoftApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, launcher).setup();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class.getName()))
                .setup().get();
        assertTrue("the first run leaves MainActivity for the guide", main.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(GuideActivity.class.getName()))
                .setup().get();
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        saveScreen(guide.getWindow().getDecorView(), "start-screen.png");
    }

    @Test
    public void afterTheGuideMainShowsTabsAndThePrivacyDialog() throws Exception {
        SettingsStore.getInstance(app).put(Boolean.TRUE, "guide_showed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(4, main.tabViews.size());
        assertTrue(main.tabViews.get(0).isSelected());

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        assertFalse(SoftApplication.initialized);
        saveScreen(privacy.getWindow().getDecorView(), "privacy-dialog.png");

        privacy.findViewById(R.id.agreebtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SettingsStore.getInstance(app).getBoolean("privapolicy_showed", false));
        assertTrue("accepting runs initIfPrivacyAccepted", SoftApplication.initialized);

    }
}
