/*
 * Receives the media-projection permission result from EmptyActivity and, as a BitmapCallback,
 * later the captured bitmap, forwarding both to a BigBangApi.ScreenshotCallback. A refusal clears
 * CaptureState.captureInProgress and posts a code-18 task. A grant configures the CaptureHolder
 * singleton and starts capture through CaptureScreenService on API 26 and up, or directly below
 * that. handleResult returns 2 on every path.
 */
package app.bigbang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.features.screenrecord.CaptureScreenService;
import com.talsarex.ui.activity.EmptyActivity;

import app.callback2.ActivityResultHandler;
import app.camera2.TaskRunnable;
import app.compat.VibrationPatterns;
import screencapture.BitmapCallback;
import screencapture.CaptureHolder;

public final class ScreenshotResultHandler implements ActivityResultHandler, BitmapCallback {

    public final BigBangApi.ScreenshotCallback callback;

    public ScreenshotResultHandler(BigBangApi.ScreenshotCallback screenshotCallback) {
        callback = screenshotCallback;
    }

    @Override
    public int handleResult(EmptyActivity activity, int resultCode, Intent data) {
        // RESULT_OK with null data counts as a refusal too.
        if (resultCode != Activity.RESULT_OK || data == null) {
            CaptureState.captureInProgress = false;
            CaptureState.mainHandler.post(new app.handler.TaskRunnable(callback, 18));
            return 2;
        }

        CaptureHolder captureHolder = CaptureHolder.getInstance();
        // The holder gets a new handler as its callback, which passes the capture result on to the
        // same screenshot callback.
        captureHolder.callback = new ScreenshotResultHandler(callback);
        // The holder keeps the activity, the projection manager and state 2 for the capture that
        // follows.
        captureHolder.activity = activity;
        captureHolder.projectionManager = (MediaProjectionManager) activity.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        captureHolder.state = 2;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(activity, CaptureScreenService.class);
                serviceIntent.putExtra("code", resultCode);
                serviceIntent.putExtra("data", data);
                VibrationPatterns.startService(activity, serviceIntent);
            } else {
                captureHolder.handleCaptureResult(resultCode, data);
            }
        } catch (Exception e) {
            CaptureState.captureInProgress = false;
            CaptureState.mainHandler.post(new app.handler.TaskRunnable(callback, 18));
        }
        return 2;
    }

    @Override
    public void onCapture(Bitmap bitmap) {
        // The bitmap is posted through the main-looper handler so the callback runs on the main
        // thread, whichever thread delivers it.
        CaptureState.mainHandler.post(new TaskRunnable(1, bitmap, callback));
    }
}
