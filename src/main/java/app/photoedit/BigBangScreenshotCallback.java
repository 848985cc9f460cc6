/*
 * Ends a screenshot request that ScreenshotCaptureHelper started, by receiving the BigBangApi
 * result. On success the bitmap goes to the photo editor. On failure a toast is shown and the host
 * activity is closed.
 */
package app.photoedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.EmptyActivity;

public final class BigBangScreenshotCallback implements BigBangApi.ScreenshotCallback {
    public final EmptyActivity activity;
    public final Context context;

    public BigBangScreenshotCallback(EmptyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCaptured(Bitmap bitmap) {
        // Both callbacks clear the shared capturing flag and restore the panel alpha first.
        // Without this, startScreenshotCapture would reject every later request.
        ScreenshotCaptureHelper.capturing = false;
        ScreenshotCaptureHelper.restoreViewAlpha();
        ScreenshotCaptureHelper.openPhotoEditFromCapture(this.activity, bitmap);
    }

    @Override
    public final void onFailed() {
        ScreenshotCaptureHelper.capturing = false;
        ScreenshotCaptureHelper.restoreViewAlpha();
        Toast.makeText(this.context, R.string.bigbang_capture_failed, 0).show();
        Activity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
