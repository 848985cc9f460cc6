/*
 * Finishes a control bar slide toward a screen edge. When the animation ends, it moves the bar and
 * its panel to targetX, relayouts the bar if it is visible, restores the foreground alpha, and
 * pauses or resumes the panel depending on which side the bar lands on. When the animation is
 * cancelled, it only restores the alpha. Both paths clear the window's edgeAnimator.
 */
package floatwindow.anim;

import android.animation.Animator;
import android.view.View;

import app.anim.AnimationStateListener;

import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;
import com.talsarex.ui.window.floats.controlpanel.view.ControlBarLayout;

public final class ControlBarEndAdapter extends AnimationStateListener {
    public final FloatControlBarWindow barWindow;
    public final int targetX;
    public final boolean skipLayout;

    public ControlBarEndAdapter(int targetX, FloatControlBarWindow barWindow, boolean skipLayout) {
        this.barWindow = barWindow;
        this.targetX = targetX;
        this.skipLayout = skipLayout;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        FloatControlBarWindow w = this.barWindow;
        ((ControlBarLayout) w.mFloatView).changeForeAlphaToO();
        w.edgeAnimator = null;
    }

    @Override
    public final void onEndAction() {
        FloatControlBarWindow w = barWindow;
        // Skips the move when the bar already sits at targetX; the alpha reset and the panel pause
        // or resume below still run.
        if (w.mWindowParams.x != targetX) {
            w.panelWindow.goToEdgeByControlBar(targetX);
            // The panel follows first, then the bar's params take targetX, so the checks below see
            // the final position.
            w.mWindowParams.x = (int) targetX;
            if (!skipLayout) {
                if (targetX == 0 && w.mWindowParams.x <= -w.mWindowParams.width) {
                    ((ControlBarLayout) w.mFloatView).setVisibility(View.VISIBLE);
                    ((ControlBarLayout) w.mFloatView).changeToTouchingBg();
                }
                // New params reach the window manager only for a visible bar; with skipLayout set,
                // only the stored x changes.
                if (((ControlBarLayout) w.mFloatView).getVisibility() == View.VISIBLE) {
                    w.updateViewLayoutByWms();
                }
            }
        }
        ((ControlBarLayout) w.mFloatView).changeForeAlphaToO();
        FloatControlPanelWindow panelWindow = w.panelWindow;
        if (panelWindow != null) {
            // Example: a bar ending at x = -40 or x = 0 pauses the panel, while one ending at x =
            // 120 resumes it.
            if (w.mWindowParams.x <= 0) {
                panelWindow.onPause();
            } else {
                panelWindow.onResume();
            }
        }
        w.edgeAnimator = null;
    }
}
