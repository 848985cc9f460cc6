/*
 * Sends each value-animator frame to one of several views or floating windows, chosen by the type
 * code given at construction. The target is cast to the class that type expects. Its progress,
 * position or layout parameters are set from the animated value, and then it is redrawn or laid
 * out again. The animator's value kind must match the case (Float, Integer or PointF), or the
 * first frame throws a ClassCastException. Any type other than 0 to 6 is handled as a
 * DorriVexView.
 */
package app.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.ralderel.talsarex.R;
import com.talsarex.ui.view.dorrivex.DorriVexView;
import com.talsarex.ui.view.diy.CustomTabLayout;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;
import com.talsarex.ui.window.floats.controlpanel.view.ControlBarLayout;

import app.core.TalsaRexUtils;
import app.floatmenu.CountdownOverlayView;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.floatmenu.FolderBackgroundView;

/**
 * 用于统一多个类似的动画监听器用法
 */
public final class MultiAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Stored as Object and cast again on every frame, according to type.
     */
    public final Object target;
    public final int type;
    //多个类似的动画监听，统一由这个类按类型进行分发
    public MultiAnimatorListener(Object owner, int s) {
        this.type = s;
        this.target = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                CustomTabLayout tabLayout = (CustomTabLayout) this.target;
                int i = CustomTabLayout.DEFAULT_POSITION;
                // Progress is a Float here. The selected tab's text turns white only on a frame
                // where progress is exactly 1.0.
                tabLayout.progress = ((Float) animation.getAnimatedValue()).floatValue();
                TextView textView = tabLayout.selectedTab;
                if (textView != null && tabLayout.progress == 1.0f) {
                    textView.setTextColor(tabLayout.getResources().getColor(R.color.txt_color_white));
                }
                tabLayout.invalidate();
                return;
            case 1:
                LottieDrawable lottieDrawable = (LottieDrawable) this.target;
                // The drawable keeps its composition layer private, so every frame redraws the
                // whole drawable, which then reads the animator's current progress.
                lottieDrawable.invalidateSelf();
                return;
            case 2:
                FloatMenuView simpleMenuView = (FloatMenuView) this.target;
                // The animated value must be an Integer, used as the ball's y on every frame.
                FloatWindowManager.lunchParams.y = (Integer) animation.getAnimatedValue();
                simpleMenuView.updateWindowLayout();
                // After 350 ms of play time the ball is sent to the edge, once: skipped after the
                // hide was requested.
                if (animation.getCurrentPlayTime() < 350 || simpleMenuView.hideRequested) {
                    return;
                }
                simpleMenuView.hideToEdge();
                TalsaRexUtils.logInfo("" + animation.getCurrentPlayTime());
                return;
            case 3:
                FolderBackgroundView folderView = (FolderBackgroundView) this.target;
                // Cases 3 and 4 take Integer progress, unlike the Float in case 0.
                folderView.progress = ((Integer) animation.getAnimatedValue()).intValue();
                folderView.invalidate();
                return;
            case 4:
                CountdownOverlayView countdownOverlayView = (CountdownOverlayView) this.target;
                countdownOverlayView.progress = ((Integer) animation.getAnimatedValue()).intValue();
                countdownOverlayView.invalidate();
                return;
            case 5:
                FloatControlBarWindow barWindow = (FloatControlBarWindow) this.target;
                // Slides the bar horizontally. Each frame before the full duration only pushes the
                // new layout.
                barWindow.mWindowParams.x = ((Integer) animation.getAnimatedValue()).intValue();
                // A frame at or past getDuration() runs the end sequence instead. It changes the
                // bar's foreground alpha, shows the control panel window and stores that panel
                // instance in panelWindow.
                if (animation.getCurrentPlayTime() < animation.getDuration()) {
                    barWindow.updateViewLayoutByWms();
                    return;
                }
                ((ControlBarLayout) barWindow.mFloatView).changeForeAlphaToO();
                FloatWindowManager.showWindow(barWindow.mContext, FloatControlPanelWindow.class);
                barWindow.panelWindow = (FloatControlPanelWindow) FloatWindowManager.getWindow(FloatControlPanelWindow.class);
                return;
            case 6:
                FloatControlPanelWindow panelWindow = (FloatControlPanelWindow) this.target;
                // Only x of the PointF is used. The bar is moved first, then the panel's own
                // window position.
                PointF position = (PointF) animation.getAnimatedValue();
                panelWindow.barWindow.updateViewPositionByControlPanel((int) position.x);
                panelWindow.mWindowParams.x = (int) position.x;
                panelWindow.updateViewLayoutByWms();
                return;
            default:
                DorriVexView dorriVexView = (DorriVexView) this.target;
                // The default case expects a Float value.
                dorriVexView.setPosi(((Float) animation.getAnimatedValue()).floatValue());
                return;
        }
    }
}
