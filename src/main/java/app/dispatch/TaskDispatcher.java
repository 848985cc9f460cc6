package app.dispatch;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted step; kind says what target is. 0: an AppInfoPopup once shown, whose shortcut label
 * starts scrolling now that it is laid out. 1: a DialpadAnimator after its first layout, whose
 * animation blur bars take the height of the dialpad and of the add-function panel they stand in
 * for, and whose captures are marked stale. 21, 22: an effect face view (kitty, panda) whose
 * next frame is due or whose Lottie layer changed, redrawn. 23: a ball effect's BallView, one
 * animation frame.
 */
public final class TaskDispatcher implements Runnable {
    public final Object target;
    public final int kind;

    public TaskDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((AppInfoPopup) target).shortcutButton.setSelected(true);
            return;
        }
        if (kind == 1) {
            DialpadAnimator animator = (DialpadAnimator) target;
            matchHeight(animator.dialpadBlurView, animator.dialpadView);
            matchHeight(animator.addFuncBlurView, animator.fabView);
            if (animator.dialpadAnimHelper != null) {
                animator.dialpadAnimHelper.dirty = true;
            }
            if (animator.addFuncAnimHelper != null) {
                animator.addFuncAnimHelper.dirty = true;
            }
            return;
        }
        if (kind == 21 || kind == 22) {
            ((View) target).invalidate();
            return;
        }
        if (kind == 23) {
            ((app.panda.BallView) target).onFrame();
            return;
        }
        throw new IllegalStateException("TaskDispatcher kind " + kind + " has no action");
    }

    private static void matchHeight(View bar, View panel) {
        if (bar == null || panel == null || panel.getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp != null && lp.height != panel.getHeight()) {
            lp.height = panel.getHeight();
            bar.setLayoutParams(lp);
        }
    }
}
