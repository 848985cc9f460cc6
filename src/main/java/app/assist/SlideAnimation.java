package app.assist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view vertically from fromY to toY pixels (relative to its place) while it runs; used to
 * slide the search field along with the dialpad in a floating window.
 */
public final class SlideAnimation extends Animation {
    public final View view;
    public final float fromY;
    public final float toY;

    public SlideAnimation(View view, float fromY, float toY) {
        this.view = view;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(0f, fromY + (toY - fromY) * interpolatedTime);
    }
}
