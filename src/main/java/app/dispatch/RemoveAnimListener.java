/*
 * Listens to one add animation from ScaleItemAnimator. On end it restores scale and alpha, reports
 * the add as finished, and signals all animations finished once the animator is idle.
 */
package app.dispatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RemoveAnimListener extends AnimatorListenerAdapter {
    public final ScaleItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final View itemView;

    public RemoveAnimListener(ScaleItemAnimator owner, RecyclerView.ViewHolder holder, View itemView) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.getClass();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final View view = this.itemView;
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        final ScaleItemAnimator animator = owner;
        animator.dispatchAddFinished(this.holder);
        if(!animator.isRunning()){
            animator.dispatchAnimationsFinished();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Only the view's state is restored here. ObjectAnimator.cancel also calls onAnimationEnd,
        // which reports the add as finished.
        final View view = this.itemView;
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }
}
