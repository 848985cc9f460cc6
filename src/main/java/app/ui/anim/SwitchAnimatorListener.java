/*
 * Moves a SwitchButton's animation state forward when its animator ends. State 1 becomes state 2,
 * with the current style reset to zero alpha and full size. States 3, 4 and 5 return to 0, and 4
 * and 5 also notify listeners. Any other state is left unchanged, and cancel, repeat and start do
 * nothing.
 */
package app.ui.anim;

import android.animation.Animator;

import com.talsarex.ui.view.diy.SwitchButton;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
    public final SwitchButton button;

    public SwitchAnimatorListener(SwitchButton sButton) {
        this.button = sButton;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int state = button.animState;
        if (state != 1) {
            if (state == 3) {
                button.animState = 0;
                button.postInvalidate();
                return;
            } else if (state == 4) {
                button.animState = 0;
                button.postInvalidate();
                button.notifyCheckedChanged();
                return;
            } else if (state != 5) {
                return;
            } else {
                // checked flips before the notification, so listeners receive the new value.
                button.checked = !button.checked;
                button.animState = 0;
                button.postInvalidate();
                button.notifyCheckedChanged();
                return;
            }
        }
        button.animState = 2;
        button.currentStyle.alpha = 0;
        button.currentStyle.size = button.maxSize;
        button.postInvalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
