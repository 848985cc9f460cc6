/*
 * Works with ItemAnimationListener on the same buttonSpans array: at start it marks the button 2
 * and clears pendingClicks, and at the end it marks it 3.
 */
package app.floatmenu;

import android.view.animation.Animation;

public final class ItemStateListener implements Animation.AnimationListener {

    public final FloatComposerView owner;


    public final int index;

    public ItemStateListener(final FloatComposerView owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.buttonSpans[index] = 3;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        owner.buttonSpans[index] = 2;
        // Clearing here drops any count left by an earlier animation's end.
        owner.pendingClicks = 0;
    }


}
