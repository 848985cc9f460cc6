/*
 * Finishes the intro animation that IntroStarter builds. It holds the pendingState token that was
 * current when the AnimatorSet was created, and it acts only while the fragment still carries that
 * token, so callbacks from a run that has been replaced do nothing. On cancel or end it restores
 * the views through resetViews(). When a page-type-2 intro ends, it also pulses the call-to-action
 * view.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

import androidx.activity.UiTaskRunnable;

public final class IntroAnimatorListener extends AnimatorListenerAdapter {
    public final GuideFragment fragment;
    public final int type;
    public final DecelerateInterpolator decelerator;
    public final PathInterpolator pathInterpolator;

    public IntroAnimatorListener(GuideFragment fragment, int type, DecelerateInterpolator decel, PathInterpolator path) {
        this.fragment = fragment;
        this.type = type;
        this.decelerator = decel;
        this.pathInterpolator = path;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // A newer run increments pendingState before it calls cancelAnimations(), so callbacks
        // fired by the older set see a different value and skip the reset.
        if (this.type != this.fragment.pendingState) {
            return;
        }
        this.fragment.resetViews();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        GuideFragment guideFragment = this.fragment;
        if (guideFragment.pendingState == this.type) {
            guideFragment.resetViews();
            // The pulse runs only when a CTA view exists, the page type is 2 and the fragment is
            // still attached. Its end action receives this listener, the same token and the path
            // interpolator.
            if (guideFragment.ctaView != null && guideFragment.pageType == 2 && guideFragment.isAdded()) {
                guideFragment.ctaView
                        .animate()
                        .scaleX(1.03f)
                        .scaleY(1.03f)
                        .setDuration(320L)
                        .setInterpolator(this.decelerator)
                        .withEndAction(new UiTaskRunnable(this, this.type, pathInterpolator, 15))
                        .start();
            }
        }
    }
}
