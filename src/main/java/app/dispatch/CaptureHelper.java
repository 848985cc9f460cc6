package app.dispatch;

import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;
import com.talsarex.ui.view.blur.BlurLinearLayout;

import app.capture.DorriVexListener;
/* Out of the build: imports of the Camera2/CameraX and core internals R8 merged in (see below).
import app.camera.ActionCallback;
import app.camera.CallbackGroup;
import app.camera.CameraCallbacks;
import app.camera.InnerMessageBuilder;
import app.camera.RequestMonitor;
import app.camera.ServiceHolder;
import app.cameracompat.CameraInfo;
*/
import app.dorrivex.SearchAnimTarget;
/* Out of the build with the camera constructors below.
import app.collections.ThreadSafeList;
*/
import app.dispatch3.DelegatingHandler;
/* Out of the build with the camera, future and handler members below.
import app.executors.ExecutorHolder;
import app.executors.SessionTokenProvider;
import app.futures.CombinedFuture;
import app.futures.Futures;
import app.futures.ImmediateFuture;
import app.handlers.MainHandlerCallback;
import app.handlers.PendingAction;
*/
/* Out of the build with the request monitor and text-direction members below.
import app.listeners.CanScrollListener;
import app.tasks.CancellableTask;
import app.textdir.DirectionHolder;
import app.textdir.SurfaceState;
*/

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What state holds depends on the constructor that ran: a main-thread Handler, a SurfaceState, a
 * DialpadAnimator, a String, a task list or a zoom Range. Each method casts state to the type it
 * needs. Calling it on an instance from a different constructor throws ClassCastException.
 */
public final class CaptureHelper implements DorriVexListener /* Out of the build (Camera2 zoom internals): , InnerMessageBuilder */ {
   public final Object state;
   public boolean enabled;

   /* Out of the build: core and Camera2 internals that R8 merged in (a main-thread action poster,
    * a text-direction heuristic); nothing in the app creates these two kinds.
   public CaptureHelper() {
      this.state = new Handler(Looper.getMainLooper(), new MainHandlerCallback());
   }

   public CaptureHelper(SurfaceState surfaceState, boolean enabled) {
      this.state = surfaceState;
      this.enabled = enabled;
   }
   */

   public CaptureHelper(DialpadAnimator animator, boolean enabled) {
      this.state = animator;
      this.enabled = enabled;
   }

   public CaptureHelper(boolean enabled, String value) {
      this.enabled = enabled;
      this.state = value;
   }

   /* Out of the build: Camera2 internals that R8 merged in (request-monitor workaround, AE-mode
    * check); nothing in the app creates these kinds.
   public CaptureHelper(CameraCallbacks callbacks, ExecutorHolder executorHolder) {
      this.enabled = false;
      this.state = new ThreadSafeList();
   }

   public CaptureHelper(CameraCallbacks callbacks, CameraInfo cameraInfo, ExecutorHolder executorHolder) {
      new AtomicInteger(-1);
      this.state = new Object();
      boolean supported = supportsAeMode(cameraInfo);
      new androidx.lifecycle.c0_2(Integer.valueOf(-1));
      ActionCallback callback = new ActionCallback(this, 0);
      if (supported) {
         callbacks.addListener(callback);
      }
   }
   */

   public CaptureHelper(boolean enabled) {
      // This synchronized list is the state used by wrapCaptureCallback, cancelAll and awaitAll.
      this.state = Collections.synchronizedList(new ArrayList<>());
      this.enabled = enabled;
   }

   /* Out of the build: Camera2 zoom-implementation internals that R8 merged in; nothing in the app
    * creates this kind.
   public CaptureHelper(CameraInfo cameraInfo) {
      boolean supported = false;
      this.enabled = false;
      // Stored without a null check; getMaxZoom and getMinZoom need it to be non-null.
      this.state = (Range) cameraInfo.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
      // The settings-override key exists only from API 34, so on older devices enabled always ends
      // up false.
      if (Build.VERSION.SDK_INT >= 34) {
         ServiceHolder holder = cameraInfo.serviceHolder;
         CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
         int[] overrides = (int[]) ((CameraCharacteristics) holder.characteristics).get(key);
         if (overrides != null) {
            for (int override : overrides) {
               // 1 = zoom settings override
               if (override == 1) {
                  supported = true;
                  break;
               }
            }
         }
      }
      this.enabled = supported;
   }

   public static boolean supportsAeMode(CameraInfo cameraInfo) {
      // Requires API 35 or higher. Only the presence of AE mode value 6 in the advertised list
      // counts.
      if (Build.VERSION.SDK_INT <= 34) {
         return false;
      }
      int[] modes = (int[]) cameraInfo.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
      if (modes != null) {
         for (int mode : modes) {
            if (mode == 6) {
               return true;
            }
         }
      }
      return false;
   }
   */

   /* Out of the build: Camera2 zoom and core text-direction internals that R8 merged in; nothing
    * in the app calls these.
   @Override
   public void applyCaptureSettings(DelegatingHandler handler) {
      // The zoom ratio is always reset to 1.0. The override is requested only when enabled and on
      // API 34 or higher, where the key exists.
      handler.setCaptureOption(CaptureRequest.CONTROL_ZOOM_RATIO, 1.0F);
      if (this.enabled && Build.VERSION.SDK_INT >= 34) {
         handler.setCaptureOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1);
      }
   }

   public boolean checkDirectionality(int end, CharSequence text) {
      // end must lie within 0..text.length(), otherwise IllegalArgumentException.
      if (text == null || end < 0 || text.length() - end < 0) {
         throw new IllegalArgumentException();
      }
      // Without a SurfaceState, the enabled flag decides the result.
      if ((SurfaceState) this.state == null) {
         return this.isEnabled();
      }
      // 0 = right-to-left, 1 = left-to-right, 2 = not yet known
      int result = 2;
      // The first decisive character wins. Left-to-right, LRE and LRO give 1; right-to-left,
      // Arabic, RLE and RLO give 0; anything else keeps scanning. The method returns true for 0,
      // false for 1, and isEnabled() when nothing before end decides.
      for (int index = 0; index < end && result == 2; index++) {
         byte directionality = Character.getDirectionality(text.charAt(index));
         CaptureHelper fallback = DirectionHolder.instance;
         if (directionality != 0) {
            if (directionality == 1 || directionality == 2) {
               result = 0;
               continue;
            }
            switch (directionality) {
               case 14:
               case 15:
                  break;
               case 16:
               case 17:
                  result = 0;
                  continue;
               default:
                  result = 2;
                  continue;
            }
         }
         result = 1;
      }
      if (result != 0) {
         if (result != 1) {
            return this.isEnabled();
         }
         return false;
      }
      return true;
   }
   */

   @Override
   public void hideBlur() {
      DialpadAnimator animator = (DialpadAnimator) this.state;
      View blurView = animator.dialpadBlurView;
      if (blurView != null) {
         // 4 is INVISIBLE, so the view keeps its layout space.
         blurView.setVisibility(4);
         animator.dialpadBlurView.resetTransform();
      }
      View systemBlur = animator.dialpadSystemBlur;
      if (systemBlur != null) {
         Drawable background = systemBlur.getBackground();
         // The system blur is recognised only by its background's class name, and refreshed only
         // when that matches.
         if (background != null && background.getClass().getName().contains("BackgroundBlurDrawable")) {
            View current = animator.dialpadSystemBlur;
            if (current instanceof BlurLinearLayout) {
               ((BlurLinearLayout) current).refreshBlur();
            }
         }
      }
      SearchLayout host = animator.toolHost;
      host.cancelPendingSearch();
      host.refreshAdapter(true);
      // When enabled, the input mode is restored unless the search host is in T9 mode.
      if (this.enabled && !host.t9Mode) {
         host.updateInputMode(true);
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Valid only on an instance built from CameraInfo.
    */
   /* Out of the build: Camera2 zoom-implementation internals that R8 merged in; nothing in the app
    * calls these (getMaxZoom, getMinZoom and the capture hooks; the doc comment above is getMaxZoom's).
   @Override
   public float getMaxZoom() {
      return (Float) ((Range) this.state).getUpper();
   }

   @Override
   public float getMinZoom() {
      return (Float) ((Range) this.state).getLower();
   }

   @Override
   public void onCaptureCompleted(TotalCaptureResult result) {
   }

   @Override
   public void onPrepare() {
   }
   */

   @Override
   public void showBlur() {
      DialpadAnimator animator = (DialpadAnimator) this.state;
      BlurLinearLayout blurView = animator.dialpadBlurView;
      if (blurView != null) {
         // The blur is refreshed before the view becomes visible (0 is VISIBLE).
         blurView.refreshBlur();
         animator.dialpadBlurView.setVisibility(0);
      }
      SearchLayout host = animator.toolHost;
      boolean enabled = this.enabled;
      if (!enabled && !host.t9Mode) {
         host.hideKeyboard();
      }
      SearchAnimTarget panel = host.animTarget;
      if (panel != null) {
         // A pending stage-4 delay is used once and then cleared. Otherwise the circle animation
         // uses 510 ms when enabled and 450 ms when not.
         long delay = host.stage4DelayMs;
         if (delay > 0L) {
            host.stage4DelayMs = 0L;
            panel.startCircleAnimation(enabled, delay);
            return;
         }
         panel.startCircleAnimation(enabled, enabled ? 510L : 450L);
      }
   }

   /* Out of the build: Camera2 request-monitor internals that R8 merged in; nothing in the app
    * calls this.
   public CameraCaptureSession.CaptureCallback wrapCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
      // When enabled, a RequestMonitor runs ahead of the caller's callback and its task is added
      // to state. When disabled, the callback is returned unchanged.
      if (this.enabled) {
         RequestMonitor monitor = new RequestMonitor(3);
         List tasks = (List) this.state;
         CancellableTask task = (CancellableTask) monitor.task;
         tasks.add(task);
         Log.d("RequestMonitor", "RequestListener " + monitor + " monitoring " + this);
         androidx.emoji2.text.k_2 listener = new androidx.emoji2.text.k_2(this, monitor, task, 18);
         SessionTokenProvider executor = android.support.v4.media.session.MiscHelpers.directExecutor();
         task.future.addListener(listener, executor);
         List callbacks = Arrays.asList(new CameraCaptureSession.CaptureCallback[]{monitor, callback});
         return new CallbackGroup(callbacks);
      }
      return callback;
   }
   */

   public void cancelAll() {
      // Cancels from a snapshot, so list changes made during cancellation do not affect the loop.
      // A null entry throws.
      LinkedList pending = new LinkedList<>((List) this.state);
      while (!pending.isEmpty()) {
         ListenableFuture future = (ListenableFuture) pending.poll();
         Objects.requireNonNull(future);
         future.cancel(true);
      }
   }

   /* Out of the build: Camera2 request-monitor and core handler internals that R8 merged in;
    * nothing in the app calls these.
   public ListenableFuture awaitAll() {
      List tasks = (List) this.state;
      // An empty task list completes at once.
      if (tasks.isEmpty()) {
         return ImmediateFuture.EMPTY;
      }
      // Takes a snapshot, so tasks added after this call are not awaited.
      ArrayList copy = new ArrayList<>(tasks);
      CombinedFuture combined = new CombinedFuture(new ArrayList<>(copy), false, android.support.v4.media.session.MiscHelpers.directExecutor());
      androidx.camera.lifecycle.f_2 function = new androidx.camera.lifecycle.f_2(25);
      SessionTokenProvider executor = android.support.v4.media.session.MiscHelpers.directExecutor();
      return Futures.wrap(Futures.transform(combined, new CanScrollListener(function, 17), executor));
   }

   public synchronized void runOrPost(PendingAction action, boolean post) {
      // enabled doubles as a running flag on the Handler instance. The first call runs inline. A
      // call made during that run, or with post set, goes to the main-thread handler as message 1.
      if (!this.enabled && !post) {
         this.enabled = true;
         action.run();
         this.enabled = false;
      } else {
         ((Handler) this.state).obtainMessage(1, action).sendToTarget();
      }
   }
   */
}
