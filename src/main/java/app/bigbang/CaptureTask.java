/*
 * Runs one capture step, chosen by kind. Kind 0 clears pendingTask and calls startCapture, which
 * posts a kind-1 task. Kind 1 captures for the region editor, and any other value captures for
 * ScreenshotCaptureHelper's flow. Both capture branches use CaptureHolder when the screenshot mode
 * is media projection, and BigBangApi.captureScreen otherwise. Each branch aborts if the activity
 * is finishing and resets its own flow's state.
 */
package app.bigbang;

import android.content.Context;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.EmptyActivity;

import app.callback2.ScreenCaptureCallback;
import app.photoedit.BigBangScreenshotCallback;
import app.photoedit.ScreenshotCaptureHelper;
import app.ui.MultiCallback;
import screencapture.CaptureHolder;

public final class CaptureTask implements Runnable {
  /**
   * 0 starts a capture, 1 captures for BigBangCapture, and any other value captures for
   * ScreenshotCaptureHelper.
   */
  public final int kind;
  public final EmptyActivity activity;

  public CaptureTask(EmptyActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (kind) {
    case 0: {
        // Cleared before the finishing check, so no stale task reference is left behind even when
        // the step aborts.
        BigBangCapture.pendingTask = null;
        if (activity.isFinishing()) {
          BigBangCapture.capturing = false;
          return;
        }
        BigBangCapture.startCapture(activity);
        break;
    }
    case 1: {
        // No callback will run after this return, so the hidden panel and the capturing flag are
        // reset here.
        if (activity.isFinishing()) {
          BigBangCapture.restoreOverlayAlpha();
          BigBangCapture.capturing = false;
          return;
        }
        Context context = activity.getApplicationContext();
        if (BigBangApi.isScreenshotModeMediaProjection(context)) {
          CaptureHolder.getInstance()
              .startCapture(activity);
          // Assigning the field replaces any callback left on the shared holder instance.
          CaptureHolder.getInstance()
              .callback = new MultiCallback(5,
                  context, activity);
        } else {
          BigBangApi
              .captureScreen(context,
                  new CaptureCallback(activity,
                      context));
        }
        break;
    }
    default: {
        // The default branch undoes ScreenshotCaptureHelper's state, not BigBangCapture's.
        if (activity.isFinishing()) {
          ScreenshotCaptureHelper.restoreViewAlpha();
          ScreenshotCaptureHelper.capturing = false;
          return;
        }
        Context context = activity.getApplicationContext();
        if (BigBangApi.isScreenshotModeMediaProjection(context)) {
          CaptureHolder.getInstance()
              .startCapture(activity);
          CaptureHolder.getInstance()
              .callback = new ScreenCaptureCallback(activity, 1);
        } else {
          BigBangApi
              .captureScreen(context,
                  new BigBangScreenshotCallback(activity,
                      context));
        }
        break;
    }
    }
  }
}
