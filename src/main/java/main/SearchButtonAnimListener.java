package main;

import android.animation.ValueAnimator;

import app.assist.ScreenUtils;

import com.talsarex.ui.activity.MainActivity;

/**
 * Animates MainActivity's search button from the animated value: mode 0 grows it in (0 to 1),
 * mode 1 shrinks it back (1 to 0). At value v it turns v * 360°, scales to 0.84 + 0.16v and sits
 * 6.6dp * (1 - v) lower.
 */
public final class SearchButtonAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MainActivity activity;

    public SearchButtonAnimListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (activity.searchButton == null) {
            return;
        }
        float value = (Float) animator.getAnimatedValue();
        activity.searchButton.setRotation(value * 360.0f);
        float scale = 0.84f + value * 0.16f;
        activity.searchButton.setScaleX(scale);
        activity.searchButton.setScaleY(scale);
        float offset = ScreenUtils.dpToPx(6.6f);
        activity.searchButton.setTranslationY(offset - offset * value);
    }
}
