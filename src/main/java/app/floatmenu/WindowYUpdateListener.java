/*
 * Animates the float window. x takes the animator's int value directly, while y moves from startY
 * toward the owner's touchStartY in proportion to the time played. Every frame pushes the params
 * through updateWindowLayout.
 */
package app.floatmenu;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public final class WindowYUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatMenuView owner;
    public final int startY;

    public WindowYUpdateListener(FloatMenuView owner, int startY) {
        this.owner = owner;
        this.startY = startY;
    }


    @Override
    public final void onAnimationUpdate(
            final ValueAnimator animator) {

        FloatWindowManager.lunchParams.x = (Integer) animator.getAnimatedValue();
        WindowManager.LayoutParams layoutParams = FloatWindowManager.lunchParams;

        // y moves linearly toward the target over 200 ms
        layoutParams.y = startY +
                (int) (animator.getCurrentPlayTime() * (owner.touchStartY - startY) * 1.0F / 200.0F);

        // Example: startY 100, touchStartY 300 and 50 ms played give y 150. y is not clamped, so
        // it passes touchStartY if the animator plays longer than 200 ms.
        owner.updateWindowLayout();
    }


}
