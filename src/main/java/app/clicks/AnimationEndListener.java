/*
 * Animation listener that does its work only when an animation ends, with mode fixing the target's
 * type: mode 0 expects a DelegatingHandler whose target is a SelectApp, and any other mode expects
 * a RandomSkinFragment. The closeOnEnd flag, fixed at construction, decides whether that end step
 * also saves the folder icon or reloads the skin list. The start and repeat callbacks do nothing
 * in any mode.
 */
package app.clicks;

import android.view.animation.Animation;

import app.dispatch3.DelegatingHandler;
import app.skin.RandomSkinFragment;

import com.talsarex.features.selectfunc.SelectApp;

public final class AnimationEndListener implements Animation.AnimationListener {

    public final int mode;

    public final Object target;

    public final boolean closeOnEnd;

    public AnimationEndListener(Object object, int mode, boolean z) {
        this.mode = mode;
        this.target = object;
        this.closeOnEnd = z;
    }

    private void onEndAnimation(Animation animation) {
    }

    private void onStartAnimation(Animation animation) {
    }

    private void onRepeatAnimation(Animation animation) {
    }

    private void onCancelAnimation(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                DelegatingHandler handler = (DelegatingHandler) this.target;
                ((SelectApp) handler.target).folderParentIcon.setVisibility(8);
                if (this.closeOnEnd) {
                    SelectApp.saveFolderIcon((SelectApp) handler.target);
                }
                break;
            }
            default: {
                if (this.closeOnEnd) {
                    ((RandomSkinFragment) this.target).loadSkinList();
                }
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
            default:
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
            default:
                break;
        }
    }
}
