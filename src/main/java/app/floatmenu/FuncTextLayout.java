/*
 * A layout that inflates the function label, shows FloatWindowManager.sideKey in it, and animates
 * it in. playEntryAnimation slides the label sideways while fading it in with an overshoot
 * interpolator. With reverse set, it moves 170 px over 550 ms from the side the window is on,
 * keeps the end state and reports to an AnimationStepListener in mode 4. Otherwise it moves 100 px
 * over 450 ms, and the side comes from the composer layout.
 */
package app.floatmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;

import app.garsarix.AnimationStepListener;

public final class FuncTextLayout extends RelativeLayout {

    public final TextView nowFuncText;

    public final Context context;

    public FuncTextLayout(final Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.functext, this);
        this.context = context;
        // The lookup works straight after inflate, because inflating with this layout as root
        // attaches the label to it.
        nowFuncText = (TextView) findViewById(R.id.nowfunc_txt);
        nowFuncText.setText(FloatWindowManager.sideKey);

    }

    public final void playEntryAnimation(boolean reverse) {
        View widget = nowFuncText;
        OvershootInterpolator instance = overshoot;
        if (reverse) {
            AnimationSet set = new AnimationSet(true);
            set.setDuration(550);
            if (FloatWindowManager.onRightSide) {
                // A positive start offset places the label 170 px right of its resting spot, so on
                // the right side it slides in leftward. On the left side it starts 170 px to the
                // left.
                set.addAnimation(new TranslateAnimation(170.0f, 0.0f, 0.0f, 0.0f));
            } else {
                set.addAnimation(new TranslateAnimation(-170.0f, 0.0f, 0.0f, 0.0f));
            }
            set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            set.setFillAfter(true);
            set.setAnimationListener(new AnimationStepListener(this, 4));
            set.setInterpolator(instance);
            set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            widget.startAnimation(set);
            return;
        }
        AnimationSet set2 = new AnimationSet(true);
        set2.setDuration(450);
        // slide in from the right for right-hand layouts, otherwise from the left
        if (FloatComposerView.layoutKind == R.layout.topright || FloatComposerView.layoutKind == R.layout.bottomright) {
            set2.addAnimation(new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f));
        } else {
            // Horizontal-style layouts follow the window's side. Every other layout that is not
            // top-right or bottom-right slides in from the left.
            if ((FloatComposerView.layoutKind == R.layout.bottom || FloatComposerView.layoutKind == R.layout.horizontal || FloatComposerView.layoutKind == R.layout.centerhorizontal) && FloatWindowManager.onRightSide) {
                set2.addAnimation(new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f));
            } else {
                set2.addAnimation(new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f));
            }
        }
        set2.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        set2.setInterpolator(instance);
        widget.startAnimation(set2);
    }

    /**
     * Field initializers run before the constructor body, so this is already set whenever
     * playEntryAnimation is called, even though it is declared last. Tension 2.0 makes the slide
     * pass its end point and settle back.
     */
    public final OvershootInterpolator overshoot = new OvershootInterpolator(2.0F);

}
