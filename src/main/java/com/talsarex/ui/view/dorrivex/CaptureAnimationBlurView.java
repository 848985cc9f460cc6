/*
 * Positions and scales a blur layout so it covers the bounding box of an outline path, and hides
 * it by alpha when there is nothing to cover.
 */
package com.talsarex.ui.view.dorrivex;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talsarex.ui.view.blur.BlurLinearLayout;

public class CaptureAnimationBlurView extends BlurLinearLayout {

    public final RectF bounds = new RectF();

    public CaptureAnimationBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pivot sits at the top-left corner so scaling keeps the view's left and top at the
        // translation taken from the path bounds.
        setPivotX(0f);
        setPivotY(0f);
    }

    public CaptureAnimationBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPivotX(0f);
        setPivotY(0f);
    }

    public final void resetTransform() {
        setAlpha(0f);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    public void setAnimationOutline(Path path) {
        int viewW = getWidth();
        int viewH = getHeight();
        if (path == null || path.isEmpty() || viewW <= 0 || viewH <= 0) {
            setAlpha(0f);
            return;
        }

        path.computeBounds(bounds, true);
        // Scale is the bounds' share of the view size, clamped to 0..1; bounds 540 wide in a
        // 1080-wide view give 0.5.
        float sx = bounds.width() / viewW;
        float sy = bounds.height() / viewH;
        sx = Math.max(0f, Math.min(1f, sx));
        sy = Math.max(0f, Math.min(1f, sy));

        setTranslationX(bounds.left);
        setTranslationY(bounds.top);
        setScaleX(sx);
        setScaleY(sy);
        // Bounds with zero width or zero height leave the view invisible.
        setAlpha(sx > 0f && sy > 0f ? 1f : 0f);
    }

}
