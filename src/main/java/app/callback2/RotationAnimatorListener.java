/*
 * Animator update listener that drives MainActivity's search button from the animated value,
 * applying rotation, scale and vertical offset from that one number. Both mode branches run the
 * same code, so mode has no effect on the result.
 */
package app.callback2;

import android.animation.ValueAnimator;

import app.assist.ScreenUtils;
import com.talsarex.ui.activity.MainActivity;

public final class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MainActivity target;

    public RotationAnimatorListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.target = mainActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            default:
                MainActivity mainActivity = this.target;
                // The animated value must be a Float, or the cast throws. For a value v, rotation
                // is v*360 degrees, scale is 0.84 + 0.16*v, and translationY is 6.6dp*(1 - v). At
                // v = 0.5 this gives 180 degrees, scale 0.92 and 3.3dp.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                mainActivity.searchButton.setRotation(floatValue * 360.0f);
                float f = (floatValue * 0.16f) + 0.84f;
                mainActivity.searchButton.setScaleX(f);
                mainActivity.searchButton.setScaleY(f);
                float dpToPx = ScreenUtils.dpToPx(6.6f);
                mainActivity.searchButton.setTranslationY(dpToPx - (dpToPx * floatValue));
                break;
            case 0:
                MainActivity mainActivity2 = this.target;
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                mainActivity2.searchButton.setRotation(floatValue2 * 360.0f);
                float f2 = (floatValue2 * 0.16f) + 0.84f;
                mainActivity2.searchButton.setScaleX(f2);
                mainActivity2.searchButton.setScaleY(f2);
                float dpToPx2 = ScreenUtils.dpToPx(6.6f);
                mainActivity2.searchButton.setTranslationY(dpToPx2 - (floatValue2 * dpToPx2));
                break;
        }
    }
}
