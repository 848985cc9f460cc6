package screencapture;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.talsarex.SoftApplication;

import java.nio.ByteBuffer;

/**
 * One-shot screen capture through MediaProjection. startCapture asks the user for permission
 * (request code 1000, answered in the activity's onActivityResult); handleCaptureResult then
 * mirrors the screen into an ImageReader, takes the first frame, stops the projection and hands
 * the bitmap to callback. capturedBitmap keeps the last capture for the photo editor.
 */
public final class CaptureHolder {
    public static final int REQUEST_CODE = 1000;

    private static CaptureHolder instance;

    public BitmapCallback callback;
    public Bitmap capturedBitmap;
    public Activity activity;
    public MediaProjectionManager projectionManager;
    /** The foreground service the projection runs in (API 29+), stopped when the frame is taken. */
    public Service captureService;
    /** 0 idle, 1 waiting for permission, 2 capturing. */
    public int state;

    public static synchronized CaptureHolder getInstance() {
        if (instance == null) {
            instance = new CaptureHolder();
        }
        return instance;
    }

    /** Asks for screen-capture permission; the answer arrives in activity.onActivityResult. */
    public void startCapture(Activity activity) {
        this.activity = activity;
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        state = 1;
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /** Takes one frame with the granted permission (resultCode and data from the permission screen). */
    public void handleCaptureResult(int resultCode, Intent data) {
        Context context = activity != null ? activity.getApplicationContext() : SoftApplication.appContext;
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            finish();
            return;
        }
        state = 2;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // Android 14 requires a registered callback before the virtual display is created.
        projection.registerCallback(new MediaProjection.Callback() {
        }, mainHandler);
        final VirtualDisplay display = projection.createVirtualDisplay("screen-capture", width, height,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireLatestImage();
            if (image == null) {
                return;
            }
            Bitmap bitmap;
            try {
                bitmap = toBitmap(image, width, height);
            } finally {
                image.close();
            }
            r.setOnImageAvailableListener(null, null);
            display.release();
            reader.close();
            projection.stop();
            capturedBitmap = bitmap;
            finish();
            BitmapCallback target = callback;
            if (target != null) {
                target.onCapture(bitmap);
            }
        }, mainHandler);
    }

    private void finish() {
        state = 0;
        if (captureService != null) {
            captureService.stopSelf();
            captureService = null;
        }
    }

    /** Copies the frame, whose rows may be padded, into a bitmap of the screen size. */
    private static Bitmap toBitmap(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * width;
        Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        if (padded.getWidth() == width) {
            return padded;
        }
        Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
        padded.recycle();
        return bitmap;
    }
}
