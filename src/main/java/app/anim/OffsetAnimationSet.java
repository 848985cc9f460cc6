package app.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Scale-and-fade set for the ball and tray buttons. Type 0 grows a view in from nothing (the ball
 * or toggle appearing); type 1 blows a tapped button up while it fades out, before its function
 * runs.
 */
public class OffsetAnimationSet extends AnimationSet {

    public OffsetAnimationSet(long duration, int type) {
        super(false);
        if (type == 1) {
            addAnimation(new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            addAnimation(new AlphaAnimation(1.0f, 0.0f));
        } else {
            addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            addAnimation(new AlphaAnimation(0.0f, 1.0f));
        }
        setDuration(duration);
    }
}
