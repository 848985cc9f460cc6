/*
 * Animation listener whose behaviour is picked by the action code fixed at construction. Its start
 * and end callbacks flip static flags in other classes, so a feature is switched off while the
 * animation plays and switched back on when it ends. Code 0 gates FunctionDragLayout.sEnabled. Any
 * code other than 0, 1 or 2 gates EditCanvasView.canEdit. Code 1 only sets
 * FloatComposerView.flashlightPending at the end, and code 2 only posts an ActionRunnable at the
 * end.
 */
package app.garsarix;

import android.view.animation.Animation;

import core.AppContext;
import app.floatmenu.FloatComposerView;
import app.photoedit.EditCanvasView;
import app.tasks.ActionRunnable;

public final class ActionAnimationListener implements Animation.AnimationListener {
    /**
     * Chooses the switch branch in every callback; values other than 0, 1 and 2 fall to the
     * default branch.
     */
    public final int action;

    public ActionAnimationListener(int paramInt) {
        this.action = paramInt;
    }

    private void onFirstStep(Animation animation) {

    }

    private void onSecondStep(Animation animation) {

    }

    private void onThirdStep(Animation animation) {

    }

    private void onFourthStep(Animation animation) {

    }

    private void onFifthStep(Animation animation) {

    }

    private void onSixthStep(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (action) {
            case 0:
                FunctionDragLayout.sEnabled = true;
                return;
            case 1:
                FloatComposerView.flashlightPending = true;
                return;
            case 2:
                try {
                    // Marks AppContext as started before the runnable is posted.
                    if (!AppContext.started) {
                        AppContext.started = true;
                    }
                    // The runnable gets this listener's action, which is always 2 on this branch.
                    AppContext.handler.post(new ActionRunnable(action));
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                    return;
                }
            default:
                // Pairs with the default branch of onAnimationStart, so editing is blocked only
                // while the animation runs.
                EditCanvasView.canEdit = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (action) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (action) {
            case 0:
                // Pairs with case 0 of onAnimationEnd, so sEnabled is false exactly from animation
                // start to animation end.
                FunctionDragLayout.sEnabled = false;
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                EditCanvasView.canEdit = false;
        }
    }
}
