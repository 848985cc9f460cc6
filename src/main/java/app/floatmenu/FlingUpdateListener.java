package app.floatmenu;

import android.animation.ValueAnimator;
import android.graphics.PointF;

/**
 * Moves the ball window along a fling: each animated PointF becomes the window's position.
 */
public final class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatMenuView owner;
    public final PointF start;

    public FlingUpdateListener(FloatMenuView owner, PointF start) {
        this.owner = owner;
        this.start = start;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        PointF point = (PointF) animator.getAnimatedValue();
        FloatWindowManager.lunchParams.x = (int) point.x;
        FloatWindowManager.lunchParams.y = (int) point.y;
        owner.updateWindowLayout();
    }
}
