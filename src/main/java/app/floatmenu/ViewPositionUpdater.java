/*
 * Moves a composer view while a ValueAnimator runs, keeping the view centered on the animated
 * coordinate at the button's size. Mode 0 treats the animated int as x and moves the view along a
 * straight line. The line runs from (lastIndex, lastState) to the point given by half the button
 * plus the icon size and margin. Any other mode holds x at lastIndex and treats the value as y.
 * After 250 ms it also writes that y into AppContext.ballY.
 */
package app.floatmenu;

import android.animation.ValueAnimator;
import android.view.View;

import app.panel.AppContext;

public final class ViewPositionUpdater
        implements ValueAnimator.AnimatorUpdateListener {

    public final FloatComposerView owner;

    public final View view;

    public final int mode;

    public ViewPositionUpdater(final FloatComposerView owner,
                               final View view, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(
            final ValueAnimator animator) {
        switch (mode) {
            case 0:
                final FloatComposerView owner0 = owner;

                final int value0 = (Integer) animator.getAnimatedValue();
                final int endX = owner0.buttonWidthPx / 2 + FloatComposerView.unusedIconSize;
                // Skipped when the end x equals the start x, since the line's slope would then
                // divide by zero.
                if (endX != owner0.lastIndex) {
                    final View view0 = view;
                    // top follows a straight line between the start and end points
                    final int top = (owner0.buttonHeightPx / 2 + FloatComposerView.unusedMargin - owner0.lastState)
                            * (value0 - owner0.lastIndex) / (endX - owner0.lastIndex)
                            + owner0.lastState;
                    // Example: lastIndex 0, lastState 100, endX 60, end y 40 and value 30 give top
                    // (40-100)*30/60+100 = 70 in integer arithmetic.
                    view0.layout(value0 - owner0.buttonWidthPx / 2, top - owner0.buttonHeightPx / 2,
                            value0 + owner0.buttonWidthPx / 2, top + owner0.buttonHeightPx / 2);
                    view0.postInvalidate();
                }
                break;
            default:
                final FloatComposerView owner1 = owner;

                final int startX = owner1.lastIndex;
                final int value1 = (Integer) animator.getAnimatedValue();
                final View view2 = view;
                view2.layout(startX - owner1.buttonWidthPx / 2, value1
                        - owner1.buttonHeightPx / 2, startX
                        + owner1.buttonWidthPx / 2, value1
                        + owner1.buttonHeightPx / 2);
                view2.postInvalidate();
                // getCurrentPlayTime counts milliseconds since the animator started. From 250 ms
                // onward, every frame stores ballY and resets lastState.
                if (animator.getCurrentPlayTime() >= 250L) {
                    if (AppContext.alignBottom) {
                        // With bottom alignment, ballY is measured from the bottom. Example:
                        // expandedRadiusPx 500, value 300 and button height 80 give 500-300-40 =
                        // 160.
                        AppContext.ballY = owner1.expandedRadiusPx - value1 - owner1.buttonHeightPx / 2;
                    } else {
                        AppContext.ballY = value1;
                    }
                    owner1.lastState = 0;
                }
                break;
        }
    }
}
