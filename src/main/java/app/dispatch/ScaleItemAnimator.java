/*
 * Replaces RecyclerView's add animation with a scale-and-fade: added items grow from 55% to full
 * size while fading in. running maps each item view to its in-flight animator. endAnimation uses
 * it to cancel that animator and restore scale and alpha before the default cleanup.
 * RemoveAnimListener reports completion, and a second listener drops the map entry.
 */
package app.dispatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表项目的缩放淡入动画
 */
public final class ScaleItemAnimator extends DefaultItemAnimator {
    public static final DecelerateInterpolator interpolator;
    /**
     * Holds at most one animator per item view; a new add for the same view replaces the older
     * entry.
     */
    private final Map<View, ObjectAnimator> running = new HashMap<>();

    static {
        interpolator = new DecelerateInterpolator(1.5f);
    }

    @Override
    public final void endAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // The entry is removed before cancel, so the end listener's identity check finds nothing
        // to remove.
        final ObjectAnimator scaleIn = running.remove(holder.itemView);
        if (scaleIn != null) {
            scaleIn.cancel();
        }
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
        holder.itemView.setAlpha(1f);
        super.endAnimation(holder);
    }

    @Override
    public final boolean animateAdd(RecyclerView.ViewHolder holder) {
        final View target = holder.itemView;
        // Stops any ViewPropertyAnimator on the view so it cannot overwrite the values set next.
        target.animate().cancel();
        // The start values are applied before start, so no frame shows the item at full size.
        target.setScaleX(0.55f);
        target.setScaleY(0.55f);
        target.setAlpha(0f);
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.55f, 1f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.55f, 1f);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, alpha);
        anim.setDuration(getAddDuration());
        anim.setInterpolator(interpolator);
        anim.addListener(new RemoveAnimListener(this, holder, target));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check stops an older animator's end from dropping the entry of a
                // newer one on the same view.
                if (running.get(target) == animation) {
                    running.remove(target);
                }
            }
        });
        running.put(target, anim);
        anim.start();
        // Started here rather than queued, so there is nothing pending for runPendingAnimations.
        return false;
    }
}
