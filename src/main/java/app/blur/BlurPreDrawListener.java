/*
 * Pre-draw hook owned by a BlurController. Before each frame it checks whether the view's
 * background is a system blur drawable that BlurSupport says cannot render on this view, and if so
 * it moves the controller to params-based blur.
 */
package app.blur;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import app.support.BlurSupport;

public final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BlurController controller;

    public BlurPreDrawListener(BlurController blurController) {
        this.controller = blurController;
    }

    @Override
    public final boolean onPreDraw() {
        BlurController blurController = this.controller;
        View view = blurController.view;
        Drawable background = view.getBackground();
        // A system blur drawable on a view that cannot render it falls back to plain blur params
        if (background != null && background.getClass().getName().contains("BackgroundBlurDrawable") && !BlurSupport.canBlurView(view)) {
            blurController.drawn = true;
            blurController.applyBlur(1);
        }
        // Returning true means the frame is never cancelled.
        return true;
    }
}
