/*
 * Hides editing panels once their exit animation ends. Mode 0 hides both sticker views, and any
 * other mode hides selectView. Nothing runs at start or repeat.
 */
package app.photoedit;

import android.view.View;
import android.view.animation.Animation;

import com.talsarex.features.photoedit.PhotoEditActivity;

public final class HideViewsAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final PhotoEditActivity activity;

    public HideViewsAnimationListener(PhotoEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                PhotoEditActivity activity = this.activity;
                activity.stickerSelectView.setVisibility(View.GONE);
                activity.addStickerDoneView.setVisibility(View.GONE);
                return;
            }
            default:
                this.activity.selectView.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
