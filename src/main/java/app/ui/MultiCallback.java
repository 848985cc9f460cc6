package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.Toast;

/* Out of the build: imports of the CameraX internals R8 merged in (see the branches below).
import androidx.emoji2.text.k_2;
*/

import app.bigbang.BigBangCapture;

/*
import camera.ImageSource;
import camera.ImageSourceListener;
import camera.PendingSurface;
import camera.SurfaceClosedException;
import camera.SurfaceRef;
import app.camera.ViewAnimator;
*/

/*
import camera2.CameraInitializer;
import camera2.CaptureOptions;
import camera2.InitTask;
import camera2.OutputSurfaceRequest;
import camera2.RenderConfig;

import capture.CaptureSessionBase;
import capture.CaptureSessionFuture;
*/

import com.google.common.util.concurrent.ListenableFuture;
import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.EmptyActivity;

import concurrent.TaskHolder;
import concurrent.TaskResolver;

import app.core.ValueProvider;

import futures.AsyncTransform;
import futures.FutureUtils;
import futures.ImmediateFuture;

import glrender.GlRendererHolder;
import glrender.GlRendererState;

import glutil.GlChecks;
import glutil.InputFormat;

/*
import preview.PreviewRendererHolder;
*/

import screencapture.BitmapCallback;

/*
import scroll.CanScrollListener;
*/

import app.tasks.ActionRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each interface method reads first and second according to kind, so one instance serves only the
 * methods matching its kind.
 */
/* Out of the build: the CameraX interfaces go with the CameraX branches below. The original declaration:
public final class MultiCallback implements ValueProvider, ImageSourceListener, TaskResolver, BitmapCallback, AsyncTransform {
*/
public final class MultiCallback implements ValueProvider, BitmapCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /* Out of the build: CameraX internals that R8 merged in (GL renderer init, CameraX init, surface
       request recreation); nothing in the app creates kinds 4, 6 or 10, and CameraX is not a dependency.
    @Override // concurrent.TaskResolver
    public Object attach(TaskHolder taskHolder) {
        switch (kind) {
            case 4:
                GlRendererHolder glRendererHolder = (GlRendererHolder) this.first;
                Map map = Collections.EMPTY_MAP;
                RenderConfig renderConfig = (RenderConfig) this.second;
                glRendererHolder.runOnGlThread(new k_2(glRendererHolder, renderConfig, taskHolder), new ActionRunnable(11));
                return "Init GlRenderer";
            case 6:
                PreviewRendererHolder previewRendererHolder = (PreviewRendererHolder) this.first;
                Map previewMap = Collections.EMPTY_MAP;
                RenderConfig previewConfig = (RenderConfig) this.second;
                previewRendererHolder.runOnGlThread(new k_2(previewRendererHolder, previewConfig, taskHolder), new ActionRunnable(11));
                return "Init GlRenderer";
            case 10:
                CameraInitializer cameraInitializer = (CameraInitializer) this.first;
                // The time is taken before the task is queued on the executor and is handed to
                // InitTask.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Context context = (Context) this.second;
                cameraInitializer.executor.execute(new InitTask(cameraInitializer, context, cameraInitializer.executor, 1, taskHolder, elapsedRealtime));
                return "CameraX initInternal";
            default:
                OutputSurfaceRequest surfaceRequest = (OutputSurfaceRequest) this.first;
                ((AtomicReference) this.second).set(taskHolder);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
        }
    }
    */

    @Override // screencapture.BitmapCallback
    public void onCapture(Bitmap bitmap) {
        EmptyActivity emptyActivity = (EmptyActivity) this.second;
        // Capture state is reset before copying, so a failed copy still leaves the overlay
        // restored. A null copy falls back to the original bitmap.
        BigBangCapture.capturing = false;
        BigBangCapture.restoreOverlayAlpha();
        try {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            BigBangCapture.openRegionEditor(emptyActivity, copy != null ? copy : bitmap);
        } catch (Exception e) {
            Toast.makeText((Context) this.first, R.string.bigbang_capture_failed, 0).show();
        }
    }

    /* Out of the build: CameraX capture-session internals that R8 merged in; nothing in the app
       creates kind 7 or a capture-session callback.
    @Override // futures.AsyncTransform
    public ListenableFuture apply(Object obj) {
        switch (kind) {
            case 7:
                CaptureSessionFuture captureSession = (CaptureSessionFuture) this.first;
                // Kind 7 closes the session and the surface reference before returning the release
                // future.
                captureSession.close();
                ((SurfaceRef) this.second).close();
                return captureSession.release();
            default:
                List list = (List) obj;
                CaptureSessionBase captureSessionBase = (CaptureSessionBase) this.first;
                com.bumptech.glide.IntentAndLogHelpers.logDebug("SyncCaptureSessionBase", "[" + captureSessionBase + "] getSurface done with results: " + list);
                // An empty list fails the session open. A null entry fails with the PendingSurface
                // at the same index in second, so both lists must keep the same order. For
                // example, [s0, null] reports second.get(1).
                if (list.isEmpty()) {
                    return new ImmediateFuture(new IllegalArgumentException("Unable to open capture session without surfaces"), 1);
                }
                if (list.contains(null)) {
                    int indexOf = list.indexOf(null);
                    return new ImmediateFuture(new SurfaceClosedException("Surface closed", (PendingSurface) ((ArrayList) this.second).get(indexOf)), 1);
                }
                return FutureUtils.immediate(list);
        }
    }
    */

    @Override // app.core.ValueProvider
    public Object get2() {
        ResultsFragment resultsFragment = (ResultsFragment) this.first;
        // Sorts the shared list in place and returns that same list.
        Collections.sort((ArrayList) this.second, resultsFragment.comparator);
        return (ArrayList) this.second;
    }

    /* Out of the build: CameraX GL-processor internals that R8 merged in (kind 3, made only by the
       CameraX surface branch of app.dispatch.TaskRunnable, kind 27); CameraX is not a dependency.
    public void applyOptions(CaptureOptions captureOptions) {
        GlRendererHolder glRendererHolder = (GlRendererHolder) this.first;
        InputFormat inputFormat = InputFormat.DEFAULT;
        OutputSurfaceRequest surfaceRequest = (OutputSurfaceRequest) this.second;
        // YUV is used only when the output supports it and the options request it. Otherwise the
        // input format is DEFAULT.
        if (surfaceRequest.outputSpec.supportsYuv() && captureOptions.yuvInput) {
            inputFormat = InputFormat.YUV;
        }
        GlRendererState glRendererState = glRendererHolder.state;
        GlChecks.checkInitialized(glRendererState.initialized, true);
        GlChecks.checkGlThread(glRendererState.glThread);
        // Programs are rebuilt only when the format actually changes. The checks above require
        // initialization and the GL thread first.
        if (glRendererState.inputFormat != inputFormat) {
            glRendererState.inputFormat = inputFormat;
            glRendererState.updatePrograms(glRendererState.programConfig);
        }
    }
    */

    /* Out of the build: CameraX image-reader internals that R8 merged in; nothing in the app creates
       kind 1 or a listener of this kind, and the constructors below are CameraX's GL renderer ones
       that nothing calls.
    @Override // camera.ImageSourceListener
    public void onImageAvailable(ImageSource imageSource) {
        switch (kind) {
            case 1:
                CanScrollListener canScrollListener = (CanScrollListener) this.first;
                ((ImageSourceListener) this.second).onImageAvailable(canScrollListener);
                return;
            default:
                ViewAnimator viewAnimator = (ViewAnimator) this.first;
                ((ImageSourceListener) this.second).onImageAvailable(viewAnimator);
                return;
        }
    }

    public MultiCallback(GlRendererHolder glRendererHolder, RenderConfig renderConfig) {
        this.kind = 4;
        Map map = Collections.EMPTY_MAP;
        this.first = glRendererHolder;
        this.second = renderConfig;
    }

    public MultiCallback(PreviewRendererHolder previewRendererHolder, RenderConfig renderConfig) {
        this.kind = 6;
        Map map = Collections.EMPTY_MAP;
        this.first = previewRendererHolder;
        this.second = renderConfig;
    }
    */
}
