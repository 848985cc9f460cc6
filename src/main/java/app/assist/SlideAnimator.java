package app.assist;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of a SlideAnimation; kind 0 puts the view back in place once the slide has ended.
 * Kind 1 follows the photo editor's done button popping in; it keeps its end state, so nothing
 * is done at the end.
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
