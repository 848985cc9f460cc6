package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import app.bigbang.BigBangBridge;
import com.ralderel.talsarex.bigbang.data.BigBangSettings;
import app.photoedit.ScreenshotCaptureHelper;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import com.talsarex.features.screenrecord.CaptureScreenService;
import com.talsarex.service.AitoService;
import com.talsarex.ui.activity.EmptyActivity;
import screencapture.CaptureHolder;
import org.robolectric.shadows.ShadowActivity;
import static org.junit.Assert.assertFalse;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.assist.ScreenUtils;
import app.photoedit.EditMode;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.PhotoEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Screenshot, screen capture and the photo editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotEditorTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
        ShadowScreenshotBuffer.display = null;
    }

    private File picture(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void photoEditorOpensThePictureSavesToGalleryAndShares() throws Exception {
        File file = picture(Color.BLUE);
        Intent intent = PhotoEditActivity.createIntent(app, 3, file.getPath());
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        // Mode 3 opens on the doodle tool; the picture fills the screen width.
        assertEquals(EditMode.DOODLE, edit.canvas.getmPreMode());
        assertTrue(edit.doodleCheck.isChecked());
        assertEquals(ScreenUtils.screenWidth, edit.imageWidth);
        assertEquals(edit.imageWidth * 4 / 3, edit.imageHeight);
        // The first sticker category lists its asset folder.
        assertEquals(1, edit.stickers.size());

        edit.findViewById(R.id.edit_done).performClick();
        for (int i = 0; i < 250 && edit.savedPath == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("saved to the gallery", edit.savedPath);
        ContentValues row = shadowOf(edit.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", row.getAsString("mime_type"));
        assertEquals("Pictures/TalsaRex", row.getAsString("relative_path"));
        // MediaStore keeps the picture at its path; the editor then reloads it from there.
        File savedFile = new File(edit.savedPath);
        savedFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            PhotoEditActivity.captureView(edit.canvas).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The save task posts its result from its own thread just after it sets savedPath.
        for (int i = 0; i < 250 && !edit.savedPath.equals(edit.imagePath); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(edit.savedPath, edit.imagePath);
        assertEquals(EditMode.NONE, edit.canvas.getmPreMode());
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.edit_share).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Runs the main looper until the app has started an activity of the given class. */
    static Intent awaitStarted(Application app, Class<?> cls) {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(cls.getName())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started; " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotFunctionCapturesTheScreenAndOpensTheEditor() {
        BigBangBridge.init(app);
        BigBangSettings.get(app).setScreenshotMode("media_projection");
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_screenshot", false);
        Intent hub = awaitStarted(app, EmptyActivity.class);
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, hub).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(empty).getNextStartedActivityForResult();
        assertEquals(CaptureHolder.REQUEST_CODE, ask.requestCode);
        shadowOf(empty).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CaptureScreenService.class.getName(), service.getComponent().getClassName());
        // The projection's first frame: Robolectric has no MediaProjection to produce it.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        CaptureHolder.getInstance().callback.onCapture(frame);
        awaitStarted(app, PhotoEditActivity.class);
        assertEquals(1, PhotoEditActivity.pendingMode);
        assertEquals(Color.GREEN, CaptureHolder.getInstance().capturedBitmap.getPixel(5, 5));
        assertFalse(ScreenshotCaptureHelper.capturing);
    }

    @Test
    @Config(shadows = {ShadowScreenshotBuffer.class, ShadowScreenshotBuffer.Wrap.class})
    public void withTheAccessibilityServiceOnTheScreenshotComesFromTheService() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AitoService.class).flattenToString());
        Robolectric.setupService(AitoService.class);
        BigBangBridge.init(app);
        ShadowScreenshotBuffer.display = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        ShadowScreenshotBuffer.display.eraseColor(Color.MAGENTA);
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_screenshot", false);
        Robolectric.buildActivity(EmptyActivity.class, awaitStarted(app, EmptyActivity.class)).setup();
        awaitStarted(app, PhotoEditActivity.class);
        Bitmap shot = CaptureHolder.getInstance().capturedBitmap;
        assertEquals(500, shot.getHeight());
        assertEquals(Color.MAGENTA, shot.getPixel(150, 250));
        assertFalse(ScreenshotCaptureHelper.capturing);
    }

    @Test
    public void pickedImageOpensInTheEditor() throws Exception {
        File file = picture(Color.RED);
        SettingsStore.getInstance(app).put(2, "photo_edit_image_source");
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_sticker", false);
        Intent hub = awaitStarted(app, EmptyActivity.class);
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, hub).setup().get();
        Intent pick = shadowOf(empty).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(empty).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent editor = awaitStarted(app, PhotoEditActivity.class);
        assertEquals(2, PhotoEditActivity.pendingMode);
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editor).setup().get();
        assertEquals(EditMode.STICKER, edit.canvas.getmPreMode());
        assertTrue(edit.stickerCheck.isChecked());
        assertEquals(Color.RED, PhotoEditActivity.captureView(edit.canvas).getPixel(10, 10));
    }

    @Test
    public void videoActionRecordsThroughTheCaptureService() {
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_video", false);
        Intent hub = awaitStarted(app, EmptyActivity.class);
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, hub).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(empty).getNextStartedActivityForResult();
        assertEquals(CaptureHolder.REQUEST_CODE, ask.requestCode);
        Intent granted = new Intent("granted");
        shadowOf(empty).receiveResult(ask.intent, Activity.RESULT_OK, granted);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CaptureScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("code", 0));
        assertEquals("granted", ((Intent) service.getParcelableExtra("data")).getAction());
        assertTrue(empty.isFinishing());
    }
}
