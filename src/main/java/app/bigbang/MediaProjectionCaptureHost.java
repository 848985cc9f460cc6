package app.bigbang;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.EmptyActivity;

/**
 * BigBang's MediaProjection screenshots: asks for capture permission through EmptyActivity, whose
 * result goes to a ScreenshotResultHandler that takes the frame and reports it to the callback.
 * Only one capture runs at a time.
 */
public final class MediaProjectionCaptureHost implements BigBangApi.HostMediaProjectionCapture {
    private final Context context;

    public MediaProjectionCaptureHost(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean start(BigBangApi.ScreenshotCallback callback) {
        if (CaptureState.captureInProgress) {
            return false;
        }
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return false;
        }
        CaptureState.captureInProgress = true;
        Intent intent = EmptyActivity.createResultIntent(context, manager.createScreenCaptureIntent(),
                new ScreenshotResultHandler(callback), false);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            CaptureState.captureInProgress = false;
            return false;
        }
        return true;
    }
}
