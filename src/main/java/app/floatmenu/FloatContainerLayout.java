/*
 * A RelativeLayout holding an image view that it can shrink. startShrinkAnimation scales the image
 * from full size to 5% over 100 ms and hands the end of the animation to an AnimationStepListener
 * built with mode 2.
 */
package app.floatmenu;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.garsarix.AnimationStepListener;

public final class FloatContainerLayout extends RelativeLayout {

    public static int state;

    public ImageView imageView;

    public DecelerateInterpolator interpolator;

    public FloatContainerLayout(final Context context) {
        super(context);
    }

    public final void startShrinkAnimation(final Context context) {
        // A 0.5 pivot relative to self shrinks the image toward its own center. Nothing starts if
        // imageView has not been set.
        Animation animation = new ScaleAnimation(1.0F, 0.05F, 1.0F, 0.05F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);

        animation.setDuration(100);
        animation.setAnimationListener(new AnimationStepListener(context, 2));
        if (imageView != null) {
            imageView.startAnimation(animation);
        }
    }

    public void setParams( WindowManager.LayoutParams lunchParams) {

    }

}
