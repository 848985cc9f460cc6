/*
 * Tracks one composer button through its animation in the owner's buttonSpans array. At start it
 * marks the button 2. If the button was 3, it also dims the toggle button: shrunk to 65% with 45%
 * alpha for horizontal-style layouts, fully transparent otherwise. At the end it marks the button
 * 1 and sets pendingClicks to index + 1 + base.
 */
package app.floatmenu;

import android.view.animation.Animation;

import com.ralderel.talsarex.R;

public final class ItemAnimationListener implements Animation.AnimationListener {

    public final int index;

    public final FloatComposerView owner;

    public final int base;

    public ItemAnimationListener(final FloatComposerView owner, final int index, final int base) {
        this.owner = owner;
        this.index = index;
        this.base = base;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.buttonSpans[index] = 1;
        // Example: index 2 with base 4 leaves pendingClicks at 7.
        owner.pendingClicks = index + 1 + base;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // The state is read before it is overwritten with 2 below, so the toggle button is dimmed
        // only when this button was in state 3.
        if (owner.buttonSpans[index] == 3) {
            if (FloatComposerView.layoutKind == R.layout.bottom
                    || FloatComposerView.layoutKind == R.layout.horizontal
                    || FloatComposerView.layoutKind == R.layout.centerhorizontal) {
                owner.toggleButton.setScaleX(0.65F);
                owner.toggleButton.setScaleY(0.65F);
                owner.toggleButton.setAlpha(0.45F);
            } else {
                owner.toggleButton.setAlpha(0.0F);
            }
        }
        owner.buttonSpans[index] = 2;

    }
}
