package app.assist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

/**
 * Logs the end of a single swipe gesture; type 0 is a vertical swipe, any other value a
 * horizontal one.
 */
public final class GestureCallback extends AccessibilityService.GestureResultCallback {
    public final int type;

    public GestureCallback(int type) {
        this.type = type;
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
        Log.i("FuncUtils", (type == 0 ? "Vertical" : "Horizontal") + " swipe completed");
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
        Log.i("FuncUtils", (type == 0 ? "Vertical" : "Horizontal") + " swipe cancelled");
    }
}
