/*
 * Settles a control panel after its edge animation, doing the same work whether the animation ends
 * or is cancelled.
 */
package floatwindow.anim;

import android.animation.Animator;

import app.anim.AnimationStateListener;

import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

public final class PanelEndAdapter extends AnimationStateListener {
    public final FloatControlPanelWindow panelWindow;
    public final boolean showing;

    public PanelEndAdapter(FloatControlPanelWindow panelWindow, boolean showing) {
        this.panelWindow = panelWindow;
        this.showing = showing;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        FloatControlPanelWindow panelWindow = this.panelWindow;
        // A hiding panel gets its x reset and is paused; a showing panel is resumed.
        if (!showing) {
            panelWindow.resetParamsX();
            panelWindow.onPause();
        } else {
            panelWindow.onResume();
        }
        // The bar window's x is reset with the same showing flag, then the panel's animator
        // reference is cleared.
        panelWindow.barWindow.resetParamsX(showing);
        panelWindow.edgeAnimator = null;
    }

    @Override
    public final void onEndAction() {
        FloatControlPanelWindow panelWindow = this.panelWindow;
        if (!showing) {
            panelWindow.resetParamsX();
            panelWindow.onPause();
        } else {
            panelWindow.onResume();
        }
        panelWindow.barWindow.resetParamsX(showing);
        panelWindow.edgeAnimator = null;
    }
}
