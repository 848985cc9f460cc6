/*
 * A gesture result callback that remembers the gesture's screen coordinates and logs when the
 * gesture completes or is cancelled. The type code only picks the wording of the log message; both
 * kinds call the superclass first.
 */
package app.assist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

/**
 * 统一的手势回调类，处理点击手势的回调
 */
public final class ClickGestureCallback  extends AccessibilityService.GestureResultCallback {

    /**
     * 0 logs the "Click gesture" wording. Any other value logs the "Single click" wording, and the
     * behaviour is otherwise the same.
     */
    public final int type;
    /**
     * Only used in the completion log message; the gesture itself is described by the
     * GestureDescription the system passes back.
     */
    public final float x;
    public final float y;

    /**
     * @param type 手势类型（0: 点击手势，其他: 单击手势）
     * @param x x坐标
     * @param y y坐标
     */
    public ClickGestureCallback(int type, float x, float y) {
        super();
        this.type = type;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        switch (type) {
            case 0:
                super.onCompleted(gestureDescription);
                Log.i("FuncUtils", "Click gesture completed at x: " + x + ", y: " + y);
                break;
            default:
                super.onCompleted(gestureDescription);
                Log.i("FuncUtils", "Single click completed at x: " + x + ", y: " + y);
                break;
        }
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        // Cancellation messages omit the coordinates, unlike completion messages.
        switch (type) {
            case 0:
                super.onCancelled(gestureDescription);
                Log.i("FuncUtils", "Click gesture cancelled");
                break;
            default:
                super.onCancelled(gestureDescription);
                Log.i("FuncUtils", "Single click cancelled");
                break;
        }
    }
}
