/*
 * Tracks an animator's lifecycle in a public state field and runs the subclass's onEndAction only
 * when the run finished without being canceled. Start, cancel and end each update the state, and
 * end checks for the canceled mark before acting.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class AnimationStateListener extends AnimatorListenerAdapter {

    private static final int STATE_PREPARING = 1;
    private static final int STATE_STARTING = 2;
    private static final int STATE_CANCELED = 3;
    private static final int STATE_FINISHED = 4;

    public int state = STATE_PREPARING;

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        state = STATE_CANCELED;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android calls onAnimationCancel before onAnimationEnd, so a canceled run reaches this
        // point already marked canceled and skips the end action.
        if (state != STATE_CANCELED) {
            onEndAction();
            state = STATE_FINISHED;
        }
    }

    public abstract void onEndAction();

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Overwrites any earlier canceled mark, so a reused animator runs its end action again
        // after a normal finish.
        state = STATE_STARTING;
    }
}
