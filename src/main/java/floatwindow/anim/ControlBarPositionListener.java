/*
 * Drives a control bar animation frame by frame. Each animated PointF moves the panel to the new x
 * and writes that x into the bar's layout params. Vertical animations also set y and relayout on
 * every frame; horizontal ones relayout only while the bar is visible.
 */
package floatwindow.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.WindowManager;

import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.view.ControlBarLayout;

public final class ControlBarPositionListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatControlBarWindow barWindow;
    public final boolean vertical;
    public final int edgeState;

    public ControlBarPositionListener(int edgeState, FloatControlBarWindow barWindow, boolean vertical) {
        this.barWindow = barWindow;
        this.vertical = vertical;
        this.edgeState = edgeState;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        FloatControlBarWindow w = barWindow;
        PointF p = (PointF) animation.getAnimatedValue();
        w.panelWindow.goToEdgeByControlBar((int) p.x);
        WindowManager.LayoutParams params = w.mWindowParams;
        // The cast truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
        params.x = (int) p.x;
        if (vertical) {
            params.y = (int) p.y;
            w.updateViewLayoutByWms();
        } else {
            // With edgeState 0 and the bar fully past the left edge (for example width 48 and x
            // -48), the bar is shown again with its touching background.
            if (edgeState == 0 && params.x <= -params.width) {
                ((ControlBarLayout) w.mFloatView).setVisibility(View.VISIBLE);
                ((ControlBarLayout) w.mFloatView).changeToTouchingBg();
            }
            if (((ControlBarLayout) w.mFloatView).getVisibility() == View.VISIBLE) {
                w.updateViewLayoutByWms();
            }
        }
    }
}
