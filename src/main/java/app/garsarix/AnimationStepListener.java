/*
 * Animation listener that dispatches on a mode code and casts its target to whatever type that
 * mode expects. A mismatched target therefore fails with ClassCastException inside the callback.
 * Modes 5 and 7 set a flag on their target at start and clear it at end. Mode 4 chains into mode
 * 3: when the first animation ends it starts a slide-and-fade on the text and hands it a new
 * listener wrapping this one, and that listener's end removes the bar window. Repeat callbacks do
 * nothing in any mode.
 */
package app.garsarix;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;
import app.floatmenu.FloatContainerLayout;
import app.floatmenu.FloatWindowManager;
import app.floatmenu.FolderView;
import app.floatmenu.FuncTextLayout;
import app.floatmenu.OpenedFolderView;
import app.photoedit.ElementBox;
import app.widget.WidgetLayout;

public final class AnimationStepListener implements Animation.AnimationListener {
    /**
     * Its type depends on mode: FunctionDragLayout (0), FloatContainerLayout (1), Context (2),
     * another AnimationStepListener whose target is a FuncTextLayout (3), FuncTextLayout (4),
     * FolderView (5), OpenedFolderView (6), WidgetLayout (7), and ElementBox for any other mode
     * when the animation ends.
     */
    public final Object target;
    public final int mode;


    private void onStepA(Animation animation) {

    }

    private void onStepB(Animation animation) {

    }

    private void onStepC(Animation animation) {

    }

    private void onStepD(Animation animation) {

    }

    private void onStepE(Animation animation) {

    }

    private void onStepF(Animation animation) {

    }

    private void onStepG(Animation animation) {

    }

    private void onStepH(Animation animation) {

    }

    private void onStepI(Animation animation) {

    }

    private void onStepJ(Animation animation) {

    }

    private void onStepK(Animation animation) {

    }

    private void onStepL(Animation animation) {

    }

    private void onStepM(Animation animation) {

    }

    private void onStepN(Animation animation) {

    }

    private void onStepO(Animation paramAnimation) {

    }

    private void onStepP(Animation paramAnimation) {

    }

    public AnimationStepListener(Object paramObject, int paramInt) {
        this.mode = paramInt;
        this.target = paramObject;
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                return;
            case 16:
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
                // Mode 1 acts only at start, passing the container's context and false to
                // showEdgeWindow.
                FloatWindowManager.showEdgeWindow(((FloatContainerLayout) target).getContext(), false);
                return;
            case 2:

                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                ((FolderView) target).opened = true;
                return;
            case 6:
                return;
            case 7:
                ((WidgetLayout) target).selected = true;
                return;
            case 8:
                return;
            case 9:

                return;
            case 10:

                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                // Selects the layout's current item, puts on the selected skin and animates both
                // handles in. Each handle animation carries ActionAnimationListener(0), so
                // FunctionDragLayout.sEnabled is false while the handles appear.
                ElementController item = ((FunctionDragLayout) target).currentItem;
                item.selected = true;
                item.getContentLayout().setBackgroundResource(R.drawable.widget_skin_2);
                item.showHandle(item.rotateHandle);
                item.showHandle(item.resizeHandle);
                return;
            case 1:
                return;
            case 2:
                FloatWindowManager.removeBarWindow((Context) target);
                return;
            case 3:
                // Unwraps two levels: the target is the mode-4 listener built below, and that
                // listener's target is the FuncTextLayout whose context is needed.
                FloatWindowManager.removeBarWindow(((FuncTextLayout) ((AnimationStepListener) target).target).context);
                return;
            case 4:
                // 文字向屏幕边缘滑出并淡出
                AnimationSet animationSet = new AnimationSet(true);
                // Setting the duration on the set applies it to each child, so both the slide and
                // the fade last 300 ms. With the 500 ms start offset, the text is gone about 800
                // ms after the call.
                animationSet.setDuration(300L);
                // The slide direction follows the side the window sits on: +60 px when on the
                // right and -60 px when on the left, so the text always leaves toward the nearer
                // edge.
                if (FloatWindowManager.onRightSide) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 60.0F, 0, 0);
                    animationSet.addAnimation(translateAnimation);
                } else {
                    TranslateAnimation mAnimation = new TranslateAnimation(0, -60.0F, 0, 0);
                    animationSet.addAnimation(mAnimation);
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setStartOffset(500L);
                // Passing this listener lets mode 3 reach the FuncTextLayout through it and remove
                // the bar window once the fade is done.
                animationSet.setAnimationListener(new AnimationStepListener(this, 3));
                ((FuncTextLayout) target).nowFuncText.startAnimation(animationSet);
                return;
            case 5:

                FolderView folderView = (FolderView) target;
                // Clears the opened flag that was set at start, then drops the menu window if one
                // is showing.
                folderView.opened = false;
                Context context = folderView.getContext();
                if (FloatWindowManager.menuWindow != null) {
                    FloatWindowManager.getWindowManager(context).removeViewImmediate(FloatWindowManager.menuWindow);
                    ActionUtils.freeformMode = false;
                    // Resetting the shared reference makes the null check skip the removal the
                    // next time, so the same view is not removed twice.
                    FloatWindowManager.menuWindow = null;
                }
                return;
            case 6:
                ((OpenedFolderView) target).getContext();
                // Mode 6 hides the panel through FloatWindowManager's animated path.
                FloatWindowManager.hidePanelWithAnimation();
                return;
            case 7:
                WidgetLayout widgetLayout = (WidgetLayout) target;
                // Deselects the widget before removing it, undoing the flag set at start.
                widgetLayout.selected = false;
                FloatWindowManager.removeWidget(widgetLayout.getContext());
                return;
            default:
                ((ElementBox) target).showView();
                return;
        }
    }
}
