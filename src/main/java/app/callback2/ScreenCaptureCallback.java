/*
 * Receives a captured bitmap and opens the photo editor with it, in one of two ways chosen by
 * mode.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.util.Log;

import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.ui.activity.EmptyActivity;

import app.assist.ActionUtils;
import app.photoedit.ScreenshotCaptureHelper;
import screencapture.BitmapCallback;
import screencapture.CaptureHolder;

public final class ScreenCaptureCallback implements BitmapCallback {

    public final int mode;
    public final EmptyActivity activity;

    public ScreenCaptureCallback(EmptyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCapture(Bitmap bitmap) {
        switch (mode) {
            case 0:
                // Mode 0 parks the bitmap in the CaptureHolder singleton and starts
                // PhotoEditActivity with an intent built from 1 and an empty string; the bitmap
                // itself is not put in the intent.
                Log.i("ScreenCaptureManager", "bitmap = " + bitmap);
                CaptureHolder.getInstance().capturedBitmap = bitmap;
                ActionUtils.startActivitySafely(activity, PhotoEditActivity.createIntent(activity.getApplicationContext(), 1, ""));
                break;
            default: {
                // Any other mode clears ScreenshotCaptureHelper's capturing flag and restores view
                // alpha, then hands the bitmap to it directly.
                ScreenshotCaptureHelper.capturing = false;
                ScreenshotCaptureHelper.restoreViewAlpha();
                ScreenshotCaptureHelper.openPhotoEditFromCapture(activity, bitmap);
                break;
            }
        }
    }
}
