/*
 * Forwards each animation-frame outline path to one of the owner's blur views. Mode 0 targets
 * dialpadBlurView and any other mode targets addFuncBlurView.
 */
package app.dispatch;

import android.graphics.Path;

import com.talsarex.ui.view.dorrivex.CaptureAnimationBlurView;

import pagecurl.AnimationFrameListener;

public final class OutlineCallback implements AnimationFrameListener {
    public final int mode;
    public final DialpadAnimator owner;

    public OutlineCallback(DialpadAnimator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onPathUpdated(Path outline) {
        switch(mode){
            case 0:
                {
                    // The view is read again on each frame, so a null or replaced view on the
                    // owner takes effect at the next path update; a null view skips the frame.
                    CaptureAnimationBlurView dialpadView = owner.dialpadBlurView;
                    if(dialpadView != null){
                        dialpadView.setAnimationOutline(outline);
                    }
                    return;
                }
            default:
                {
                    CaptureAnimationBlurView addFuncView = owner.addFuncBlurView;
                    if(addFuncView != null){
                        addFuncView.setAnimationOutline(outline);
                    }
                    return;
                }
        }
    }
}
