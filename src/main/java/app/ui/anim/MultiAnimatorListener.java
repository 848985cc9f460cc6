package app.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.TextView;

import com.airbnb.lottie.z_2;
import com.ralderel.talsarex.R;
import com.talsarex.ui.view.dorrivex.DorriVexSurfaceView;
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
                tabLayout.progress = ((Float) animation.getAnimatedValue()).floatValue();
                TextView textView = tabLayout.selectedTab;
                // The selected tab turns white only when progress is exactly 1.0.
                if (textView != null && tabLayout.progress == 1.0f) {
                    textView.setTextColor(tabLayout.getResources().getColor(R.color.txt_color_white));
                }
                tabLayout.invalidate();
                return;
            case 1:
                z_2 lottieDrawable = (z_2) this.target;
                com.airbnb.lottie.a_2 renderMode = lottieDrawable.L;
                // A null render mode is treated as AUTOMATIC.
                if (renderMode == null) {
                    renderMode = com.airbnb.lottie.a_2.AUTOMATIC;
                }
                // ENABLED redraws the whole drawable. Otherwise only the composition layer is set
                // to lottieDrawable.b.a(), and nothing happens when there is no layer.
                if (renderMode == com.airbnb.lottie.a_2.ENABLED) {
                    lottieDrawable.invalidateSelf();
                    return;
                }
                y6.b_2 compositionLayer = lottieDrawable.o;
                if (compositionLayer != null) {
                    compositionLayer.r(lottieDrawable.b.a());
                    return;
                }
                return;
            case 2:
                FloatMenuView simpleMenuView = (FloatMenuView) this.target;
                // The animated value must be an Integer, used as the menu's y on every frame.
                FloatWindowManager.menuParams.y = (Integer) animation.getAnimatedValue();
                simpleMenuView.updateWindowLayout();
                // After 350 ms of play time the menu is sent to the edge, skipped once isHiding is
                // set.
                if (animation.getCurrentPlayTime() < 350 || simpleMenuView.isHiding) {
                    return;
                }
                simpleMenuView.hideToEdge();
                TalsaRexUtils.logInfo("" + animation.getCurrentPlayTime());
                return;
            case 3:
                FolderBackgroundView folderView = (FolderBackgroundView) this.target;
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
                barWindow.mWindowParams.x = ((Integer) animation.getAnimatedValue()).intValue();
                // Before the duration is reached only the bar moves. On the frame at or past it,
                // the bar fades and the control panel window is shown and kept in panelWindow.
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
                PointF position = (PointF) animation.getAnimatedValue();
                // The bar follows the panel's x on every frame.
                panelWindow.barWindow.updateViewPositionByControlPanel((int) position.x);
                panelWindow.mWindowParams.x = (int) position.x;
                panelWindow.updateViewLayoutByWms();
                return;
            // Any type not listed above drives the capture animation view.
            default:
                DorriVexSurfaceView dorriVexSurfaceView = (DorriVexSurfaceView) this.target;
                dorriVexSurfaceView.setPosi(((Float) animation.getAnimatedValue()).floatValue());
                return;
        }
    }
}
