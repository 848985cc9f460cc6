package animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import app.panel.AppContext;

/**
 * Slide of one tray button between the toggle and its place. State IN (1) brings it out from the
 * toggle corner to its margins; state OUT (2) takes it back, after which the button hides itself.
 */
public class InOutAnimation extends AnimationSet {
    public static final int IN = 1;
    public static final int OUT = 2;

    public final int state;

    public InOutAnimation(int state, long duration, View view) {
        super(true);
        this.state = state;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Distance from the button's place to the toggle corner, by the tray's alignment.
        float dx = AppContext.xOffset + (AppContext.alignLeft ? -mlp.leftMargin : mlp.rightMargin);
        float dy = AppContext.yOffset + (AppContext.alignBottom ? mlp.bottomMargin : -mlp.topMargin);
        if (state == IN) {
            addAnimation(new TranslateAnimation(dx, 0.0f, dy, 0.0f));
        } else {
            addAnimation(new TranslateAnimation(0.0f, dx, 0.0f, dy));
        }
        setDuration(duration);
    }
}
