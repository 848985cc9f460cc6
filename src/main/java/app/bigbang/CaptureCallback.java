/*
 * Receives the result of BigBangApi.captureScreen for the region editor flow. Both outcomes clear
 * BigBangCapture.capturing and restore the panel alpha before acting.
 */
package app.bigbang;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.EmptyActivity;

public final class CaptureCallback implements BigBangApi.ScreenshotCallback {
  public final EmptyActivity activity;
  public final Context context;

  public CaptureCallback(EmptyActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public final void onCaptured(Bitmap bitmap) {
    BigBangCapture.capturing = false;
    BigBangCapture.restoreOverlayAlpha();
    BigBangCapture.openRegionEditor(activity, bitmap);
  }

  @Override
  public final void onFailed() {
    BigBangCapture.capturing = false;
    BigBangCapture.restoreOverlayAlpha();
    Toast.makeText(
        context,
            R.string.bigbang_capture_failed,
            Toast.LENGTH_SHORT)
        .show();
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }
}
