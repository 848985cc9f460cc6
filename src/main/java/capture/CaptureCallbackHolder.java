package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import app.ui.ViewActionTask;

import java.util.concurrent.Executor;

/**
 * Hands a camera2 capture callback's completed, progressed and failed events to the wrapped
 * callback on an executor of the caller's choosing (through ViewActionTask kinds 5, 6 and 7).
 */
public final class CaptureCallbackHolder extends CameraCaptureSession.CaptureCallback {
    public final Object callback;
    private final Executor executor;

    public CaptureCallbackHolder(Executor executor, CameraCaptureSession.CaptureCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        executor.execute(new ViewActionTask((Object) this, session, request, result, 5));
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        executor.execute(new ViewActionTask((Object) this, session, request, partialResult, 6));
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        executor.execute(new ViewActionTask((Object) this, session, request, failure, 7));
    }
}
