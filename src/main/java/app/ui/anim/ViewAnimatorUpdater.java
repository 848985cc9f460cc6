/*
 * Applies each animator frame to the view given at construction, with the type code choosing how.
 * Type 0 interpolates a SwitchButton's current style between its start and end styles. Type 1 sets
 * an ExpandableLayout's expansion, and any other type hands the animated fraction to a TickerView.
 * Types 0 and 1 read the animated value as a float, so their animators must produce floats.
 */
package app.ui.anim;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.robinhood.ticker.TickerView;
import com.talsarex.ui.view.diy.SwitchButton;

import app.util.KeyUtils;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Updates view assigned to the animator based on the animator update.
 */
public final class ViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int type;

    public ViewAnimatorUpdater(int type, View view) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (type){
            case 0:
                float fraction = (float) animation.getAnimatedValue();
                SwitchButton switchButton = ((SwitchButton)this.view);
                // The state decides which style fields move. Any state not handled here leaves the
                // style as it is but still posts a redraw.
                int state = switchButton.animState;
                ArgbEvaluator evaluator = switchButton.colorEvaluator;
                if (state == 1 || state == 3 || state == 4) {
                    // ArgbEvaluator also runs on the alpha int, treating it as a packed colour
                    // value.
                    switchButton.currentStyle.alpha = (int) evaluator.evaluate(fraction, switchButton.startStyle.alpha, switchButton.endStyle.alpha);
                    switchButton.currentStyle.size = KeyUtils.interpolate(switchButton.endStyle.size, switchButton.startStyle.size, fraction, switchButton.startStyle.size);
                    // In state 1 the knob keeps its position; only alpha, size and tint change.
                    if (switchButton.animState != 1) {
                        switchButton.currentStyle.position = KeyUtils.interpolate(switchButton.endStyle.position, switchButton.startStyle.position, fraction, switchButton.startStyle.position);
                    }
                    switchButton.currentStyle.tint = (int) evaluator.evaluate(fraction, switchButton.startStyle.tint, switchButton.endStyle.tint);
                } else if (state == 5) {
                    // State 5 animates only the position. Tint, size and line alpha follow from
                    // how far the position sits between minButtonX and maxButtonX. For example,
                    // halfway gives a ratio of 0.5, a size of maxSize/2 and a tint midway between
                    // offColor and onColor.
                    switchButton.currentStyle.position = KeyUtils.interpolate(switchButton.endStyle.position, switchButton.startStyle.position, fraction, switchButton.startStyle.position);
                    switchButton.currentStyle.tint = (int) evaluator.evaluate((switchButton.currentStyle.position - switchButton.minButtonX) / (switchButton.maxButtonX - switchButton.minButtonX), switchButton.offColor, switchButton.onColor);
                    switchButton.currentStyle.size = switchButton.maxSize * ((switchButton.currentStyle.position - switchButton.minButtonX) / (switchButton.maxButtonX - switchButton.minButtonX));
                    switchButton.currentStyle.alpha = (int) evaluator.evaluate((switchButton.currentStyle.position - switchButton.minButtonX) / (switchButton.maxButtonX - switchButton.minButtonX), 0, switchButton.onLineColor);
                }
                switchButton.postInvalidate();
                break;
            case 1:
                float expansion = (float) animation.getAnimatedValue();
                ((ExpandableLayout) this.view).setExpansion(expansion);
                break;
            default:
                TickerView tickerView = (TickerView) view;
                // The ticker uses getAnimatedFraction, from 0 to 1, instead of the animated value,
                // so the animator's value range has no effect here.
                tickerView.c.R(animation.getAnimatedFraction());
                tickerView.a();
                tickerView.invalidate();
        }
    }
}
