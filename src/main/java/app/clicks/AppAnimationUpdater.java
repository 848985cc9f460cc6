/*
 * Per-frame listener for a ValueAnimator of Integer values that resizes SelectApp's folderBgSelect
 * and, once the animation has run 500 ms, hands off to the stored ScaleAnimation. Mode 0 then
 * reveals the folder background check mark, and any other mode swaps folderBgSelect for
 * currentText.
 */
package app.clicks;

import android.animation.ValueAnimator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.talsarex.features.selectfunc.SelectApp;

public final class AppAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final SelectApp app;

    public final ScaleAnimation animation;

    public AppAnimationUpdater(SelectApp app, ScaleAnimation animation, int mode) {
        this.mode = mode;
        this.app = app;
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0: {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.app.folderBgSelect.getLayoutParams();
                // The animated value must be an Integer; it becomes the width in pixels and is
                // also passed as the alpha, so a value of 0 gives zero width and alpha 0.
                layoutParams.width = (int) ((Integer) animation.getAnimatedValue());
                this.app.folderBgSelect.setLayoutParams(layoutParams);
                this.app.folderBgSelect.setAlpha(((Integer) animation.getAnimatedValue()).intValue());
                // The check runs on every frame, so each update at or after 500 ms of play time
                // repeats the visibility changes and restarts the scale animation.
                if (animation.getCurrentPlayTime() >= 500) {
                    this.app.folderBackCheckLayout.setVisibility(0);
                    // folderBackStyle is 1-based, as ToggleClickListener stores it, so style 3
                    // shows child 2 of folderBackCheckLayout.
                    this.app.folderBackCheckLayout.getChildAt(this.app.folderBackStyle - 1).setVisibility(0);
                    this.app.folderBackCheckLayout.getChildAt(this.app.folderBackStyle - 1).startAnimation(this.animation);
                    break;
                }
                break;
            }
            default: {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.app.folderBgSelect.getLayoutParams();
                lp.width = (int) ((Integer) animation.getAnimatedValue());
                this.app.folderBgSelect.setLayoutParams(lp);
                this.app.folderBgSelect.setAlpha(((Integer) animation.getAnimatedValue()).intValue());
                if (animation.getCurrentPlayTime() >= 500) {
                    this.app.folderBgSelect.setVisibility(8);
                    this.app.currentText.setVisibility(0);
                    this.app.currentText.startAnimation(this.animation);
                    break;
                }
                break;
            }
        }
    }
}
