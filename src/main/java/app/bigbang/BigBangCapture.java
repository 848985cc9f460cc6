/*
 * Takes a screenshot for the region editor. startCapture hides the floating panel and keeps its
 * alpha in savedAlpha, then runs a kind-1 CaptureTask, either posted to the activity's decor view
 * or run inline. When a bitmap arrives, openRegionEditor gives it to BigBangRegionActivity through
 * a static field and finishes the helper activity. restoreOverlayAlpha puts the panel's alpha
 * back. All state is static and is shared with CaptureTask and CaptureCallback.
 */
package app.bigbang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.bigbang.BigBangRegionActivity;
import com.talsarex.ui.activity.EmptyActivity;

import app.assist.ActionUtils;
import app.camera2.TaskRunnable;
import app.floatmenu.FloatWindowManager;

public abstract class BigBangCapture {

  public static final Handler mainHandler =
      new Handler(Looper.getMainLooper());

  /**
   * Holds the alpha values from getPanelAlphaAndHide. Only index 0 is used, and it is applied to
   * panelWindow on restore. The field is null when there is nothing to restore.
   */
  public static float[] savedAlpha;
  /**
   * CaptureCallback and CaptureTask set this to false when a capture ends, fails or is aborted.
   */
  public static boolean capturing;

  /**
   * A kind-0 CaptureTask clears this field as soon as it runs.
   */
  public static CaptureTask pendingTask;

  public static boolean started;

  public static void startCapture(EmptyActivity activity) {
    // Restores first, so alpha saved by an earlier capture is applied before getPanelAlphaAndHide
    // reads and overwrites savedAlpha.
    restoreOverlayAlpha();
    savedAlpha = FloatWindowManager.getPanelAlphaAndHide();
    // getWindow can return null. In that case there is no view to post to, so the task runs at
    // once on the calling thread.
    View decor = activity.getWindow() != null
        ? activity.getWindow().getDecorView() : null;
    CaptureTask captureTask = new CaptureTask(activity, 1);
    if (decor != null) {
      decor.post(new TaskRunnable(2, decor, captureTask));
    } else {
      captureTask.run();
    }
  }

  public static void openRegionEditor(
      EmptyActivity activity, Bitmap captured) {
    Context appContext = activity.getApplicationContext();
    // A null or recycled bitmap means the capture failed. The user gets a toast and the helper
    // activity closes without opening the editor.
    if (captured == null || captured.isRecycled()) {
      Toast.makeText(appContext,
              R.string.bigbang_capture_failed,
              Toast.LENGTH_SHORT)
          .show();
      if (!activity.isFinishing()) activity.finish();
      return;
    }
    // An editor overlay is already open, so this capture is dropped. Nothing else will own the
    // bitmap, so it is recycled here.
    if (BigBangRegionActivity.overlayShowing) {
      if (!captured.isRecycled()) {
        captured.recycle();
      }
      if (!activity.isFinishing()) activity.finish();
      return;
    }
    try {
      // The bitmap is handed over through a static field, not through the intent. The editor reads
      // it from pendingBitmap.
      BigBangRegionActivity.pendingBitmap = captured;
      Intent intent = new Intent(appContext,
          BigBangRegionActivity.class);
      // SINGLE_TOP together with CLEAR_TOP reuses an existing editor instance instead of stacking
      // a new one. EXCLUDE_FROM_RECENTS keeps it out of the recents list.
      intent.setFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_SINGLE_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      ActionUtils.startActivitySafely(activity, intent);
      if (!activity.isFinishing()) activity.finish();
    } catch (Exception e) {
      // On failure, the handed-off bitmap is recycled and the field is cleared, so the editor
      // never reads a recycled bitmap. pendingBitmap and captured are the same object, so the
      // second isRecycled check prevents a second recycle.
      if (BigBangRegionActivity.pendingBitmap != null
          && !BigBangRegionActivity.pendingBitmap.isRecycled()) {
            BigBangRegionActivity.pendingBitmap.recycle();
          }
      BigBangRegionActivity.pendingBitmap = null;
      if (!captured.isRecycled()) {
        captured.recycle();
      }
      Toast.makeText(appContext,
              R.string.bigbang_capture_failed,
              Toast.LENGTH_SHORT)
          .show();
      if (!activity.isFinishing()) activity.finish();
    }
  }

  public static void restoreOverlayAlpha() {
    if (savedAlpha != null) {
      View[] viewsToRestore = {
        FloatWindowManager.panelWindow,
      };
      if (savedAlpha.length > 0
          && viewsToRestore[0] != null) {
        viewsToRestore[0].setAlpha(savedAlpha[0]);
      }
    }
    // Cleared even when no view was restored, so a repeated call does nothing.
    savedAlpha = null;
  }
}
