/*
 * A RelativeLayout with the same visibility handling as InOutImageButton. startAnimation keeps the
 * animation and onAnimationStart makes the layout VISIBLE. onAnimationEnd sets GONE only when an
 * InOutAnimation ends with state 2.
 */
package com.talsarex.ui.window.aniteface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import animation.InOutAnimation;

public class InOutRelativeLayout extends RelativeLayout {
    public Animation animation;

    public InOutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InOutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        if(animation instanceof InOutAnimation) {
            setVisibility(((InOutAnimation)animation).state!=2?VISIBLE:GONE);
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        if(animation instanceof InOutAnimation) {
            setVisibility(VISIBLE);
        }
    }

        @Override
    public final void startAnimation(Animation animation){
        super.startAnimation(animation);

        this.animation =animation;
        // Posts a redraw of the whole root view once the animation is stored.
        getRootView().postInvalidate();
    }
}
