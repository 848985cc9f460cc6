package app.assist;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of a SlideAnimation; kind 0 puts the view back in place once the slide has ended.
 */
public final class SlideAnimator implements Animation.AnimationListener {
    public final int kind;
    public final View view;

    public SlideAnimator(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 0) {
            view.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
