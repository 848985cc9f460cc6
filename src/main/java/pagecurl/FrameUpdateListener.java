package pagecurl;

import android.animation.ValueAnimator;

import com.talsarex.ui.view.dorrivex.DorriVexView;

/**
 * Moves a DorriVexView to its animator's current value; kind 0 drives the close run, 1 the open
 * run (both pass the value through).
 */
public final class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DorriVexView view;
    public final int kind;

    public FrameUpdateListener(DorriVexView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setPosi((Float) animation.getAnimatedValue());
    }
}
