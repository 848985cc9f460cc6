/*
 * Keeps an auto-scroll running by chaining gestures. Each completed gesture posts the next step
 * after 16 ms while ActionUtils.autoRunning is true. A cancellation clears that flag, which ends
 * the chain. When the chain stops, through either path, a toast joining the "closed" and
 * "auto_scroll" strings tells the user.
 */
package app.assist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.service.AitoService;

public final class ScrollGestureCallback extends AccessibilityService.GestureResultCallback {
    /**
     * Service, direction and speed are handed unchanged to each next step, so every gesture in a
     * chain uses the same settings.
     */
    public final AitoService service;
    public final Boolean isForward;
    public final float speed;

    public ScrollGestureCallback(AitoService service, Boolean isForward,float speed) {
        super();
        this.service = service;
        this.isForward = isForward;
        this.speed = speed;
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
        // The flag is checked after each gesture, so clearing it elsewhere stops the chain at the
        // next completion rather than immediately.
        if (ActionUtils.autoRunning) {
            // 自动滚动仍在进行时继续派发下一次手势
            ActionUtils.mainHandler.postDelayed(new DialpadAdapter(service,isForward,speed), 16L);
        } else {
            ActionUtils.showToast(service, service.getString(R.string.closed) + service.getString(R.string.auto_scroll));
        }
        Log.i("FuncUtils", "dispatchGesture key onCompleted");
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
        // Clearing the shared flag here also means any step already posted will not continue the
        // chain once its own gesture completes.
        ActionUtils.autoRunning = false;
        ActionUtils.showToast(service, service.getString(R.string.closed) + service.getString(R.string.auto_scroll));
        Log.i("FuncUtils", "dispatchGesture key onCancelled");
    }
}
