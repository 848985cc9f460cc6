package app.assist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.service.AitoService;

import app.prefs2.SettingsStore;

/**
 * Chains auto page-flip swipes: while ActionUtils.autoRunning is true each completed swipe queues
 * the next one (type 0 vertical, any other value horizontal) after the "flipspeed" pause (ms,
 * default 4000); otherwise, or on cancel, the loop ends with the "closed" toast.
 */
public final class FlipGestureCallback extends AccessibilityService.GestureResultCallback {
    public final AitoService service;
    public final Boolean reverse;
    public final int type;

    public FlipGestureCallback(AitoService service, Boolean reverse, int type) {
        this.service = service;
        this.reverse = reverse;
        this.type = type;
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
        if (ActionUtils.autoRunning) {
            long interval = SettingsStore.getInstance(service).getInt(4000, "flipspeed").intValue();
            ActionUtils.mainHandler.postDelayed(() -> {
                if (type == 0) {
                    ActionUtils.autoFlipVertical(service, false, reverse);
                } else {
                    ActionUtils.autoFlipHorizontal(service, false, reverse);
                }
            }, interval);
        } else {
            ActionUtils.showToast(service, service.getString(R.string.closed) + service.getString(R.string.auto_flip));
        }
        Log.i("FuncUtils", "flip gesture onCompleted");
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
        ActionUtils.autoRunning = false;
        ActionUtils.showToast(service, service.getString(R.string.closed) + service.getString(R.string.auto_flip));
        Log.i("FuncUtils", "flip gesture onCancelled");
    }
}
