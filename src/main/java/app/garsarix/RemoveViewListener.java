/*
 * Animation listener that acts on a parent view and a child object, chosen by mode. Mode 0 removes
 * the child view from a FunctionDragLayout when the animation ends, and modes other than 0 and 1
 * remove it from an EditCanvasView. Mode 1 takes a FloatComposerView and a String tag, sets
 * FloatComposerView.flashlightPending and toggles the composer. It toggles at start for tags
 * ending in "imagefolder.png" and at end for all other tags, so one full animation toggles it
 * once.
 */
package app.garsarix;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.floatmenu.FloatComposerView;
import app.photoedit.EditCanvasView;

public final class RemoveViewListener implements Animation.AnimationListener {
    public final int mode;
    public final ViewGroup parent;
    /**
     * A View in mode 0 and the default mode, a String tag in mode 1.
     */
    public final Object child;

    public RemoveViewListener(ViewGroup paramViewGroup, Object paramObject, int paramInt) {
        this.mode = paramInt;
        this.parent = paramViewGroup;
        this.child = paramObject;
    }

    private void onRemoveA(Animation animation) {

    }

    private void onRemoveB(Animation animation) {

    }

    private void onRemoveC(Animation animation) {

    }

    private void onRemoveD(Animation animation) {

    }

    private void onRemoveE(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                return;
            case 1:
                FloatComposerView container = (FloatComposerView) parent;
                String tag = (String) child;
                // Example: "x/imagefolder.png" toggles the composer here, at start, while "a.png"
                // waits until the animation ends.
                if (tag.endsWith("imagefolder.png")) {
                    FloatComposerView.flashlightPending = true;
                    container.toggleComposer();
                }
                return;
            default:
        }
    }


    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        switch (mode) {
            case 0:
                FunctionDragLayout viewParent = (FunctionDragLayout) parent;
                // Removing only at the end lets the exit animation play out on screen before the
                // view goes.
                viewParent.removeView((View) child);
                return;
            case 1:
                final FloatComposerView sTemp = (FloatComposerView) parent;
                final String tag = (String) child;
                if (!tag.endsWith("imagefolder.png")) {
                    FloatComposerView.flashlightPending = true;
                    sTemp.toggleComposer();
                }
                // break ends the callback the same way the other branches' return does.
                break;
            default:
                // Any mode other than 0 and 1 expects an EditCanvasView parent and a View child.
                EditCanvasView canvas = (EditCanvasView) parent;
                canvas.removeView((View) child);
                return;
        }
    }
}
