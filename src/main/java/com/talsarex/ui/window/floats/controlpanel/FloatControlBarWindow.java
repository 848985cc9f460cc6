/*
 * A floating bar window, 32 by 88 dp, that starts just off the left edge and slides in when shown.
 * Its y is kept between the top of the screen and a region left free at the bottom. Its x follows
 * the control panel window through updateViewPositionByControlPanel. initFloatView must run before
 * initData, which casts the view to ControlBarLayout, creates the drag helpers and routes touches
 * to a ViewTouchDispatcher with code 6.
 */
package com.talsarex.ui.window.floats.controlpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.ui.window.floats.controlpanel.view.ControlBarLayout;

import app.assist.ScreenUtils;
import app.core.TalsaRexUtils;
import app.dispatch.ViewTouchDispatcher;
import app.welbetix.BaseFloatWindow;
import app.ui.anim.MultiAnimatorListener;

import motion.DragTracker;
import motion.SearchOrderComparator;

import java.util.List;

public class FloatControlBarWindow extends BaseFloatWindow {

    //使用 OvershootInterpolator 回弹插值器
    public final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1f);
    public ValueAnimator edgeAnimator = null;

    public SearchOrderComparator velocityHelper;
    public DragTracker dragTracker;
    public FloatControlPanelWindow panelWindow;

    public FloatControlBarWindow(Context context) {
        super(context);
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initData() {
        ((ControlBarLayout)mFloatView).initData();
        velocityHelper = new SearchOrderComparator(mContext);
        dragTracker = new DragTracker(mContext);
        TalsaRexUtils.logInfo("initFloatViewonTouch");
        ((ControlBarLayout)mFloatView).setOnTouchListener(new ViewTouchDispatcher(this, 6));
    }

    @Override
    public void initFloatView() {
        mFloatView = new ControlBarLayout(mContext, R.layout.float_bar);
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();
        // Width and height are set first because the hidden x and the clamped y below depend on
        // them.
        mWindowParams.width = ScreenUtils.dpToPxRounded(32.0f);
        mWindowParams.height = ScreenUtils.dpToPxRounded(88.0f);
        
        //默認屏幕出屏時為隱藏狀態 直到手動呼喚
        mWindowParams.x = -mWindowParams.width;
        
        mWindowParams.y = clampY(ScreenUtils.getContentHeight() / 5);
    }

    public void resetPercent() {
        ((ControlBarLayout)mFloatView).resetPercent(mWindowParams.height);
    }

    /**
     * The percent is a fraction of the window height: 0.5 with a 264 px bar passes 132.
     */
    public void setPercent(float percent) {
        ((ControlBarLayout)mFloatView).setPercent((int)(mWindowParams.height*percent));
    }

    @Override
    public void show() {
        super.show();
        ((ControlBarLayout)mFloatView).resetControlBarAlpha();
        // Runs from the hidden x, minus the width, to 0; the overshoot tension of 5.5 carries the
        // value past 0 before it settles.
        ValueAnimator animator = ValueAnimator.ofInt(-mWindowParams.width, 0);
        animator.setDuration(900L);
        animator.setInterpolator(new OvershootInterpolator(5.5f));
        animator.addUpdateListener(new MultiAnimatorListener(this, 5));
        animator.start();
    }

    public void setVisible(boolean z) {
        ((ControlBarLayout)mFloatView).setVisibility(z?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 保证y坐标在屏幕区域内，并且不与底部挡板重叠
     */
    public final int clampY(int y) {
        int barHeight = this.mWindowParams.height;
        
        // The upper bound is applied first and the zero floor last, so a bar taller than the space
        // above the reserved region gets y 0.
        y = Math.min(computeBarTop() - barHeight, y);
        //y不低于0
        y = Math.max(0, y);

        return y;
    }

    /**
     * Lowest y the bottom edge of the bar may reach; a region at the bottom of the screen is kept free.
     */
    public final int computeBarTop() {
        int screenHeight;
        // screenHeight here is the reserved height: 33 percent of the shorter side on large
        // screens, 85 percent while the navigation bar shows, otherwise the bottom inset. Example:
        // 1080 wide, content 2200, navigation bar shown reserves 918 and returns 1282.
        boolean fixed = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (fixed || !ScreenUtils.isNavBarHidden()) {
            screenHeight = (int)(Math.min(ScreenUtils.getContentHeight(), ScreenUtils.screenWidth) * (fixed ? 0.33f : 0.85f));
        } else {
            screenHeight = ScreenUtils.insetBottom;
        }
        return ScreenUtils.getContentHeight() - screenHeight;
    }

    public void updateViewPositionByControlPanel(int x) {
        // Keeps the bar 321 dp right of the panel: panel x -963 at density 3 puts the bar at 0,
        // and panel x 0 puts it at 963.
        mWindowParams.x = ScreenUtils.dpToPxRounded(321.0f) + x;
        updateViewLayoutByWms();
    }

    public void resetParamsX(boolean z) {
        // No layout update when x is already 0 or when z is true.
        if(mWindowParams.x != 0 && !z) {
            mWindowParams.x = 0;
            updateViewLayoutByWms();
        }
    }

    public void updateAitoNotifys(List<AitoBean> aitoBeans){
        ((ControlBarLayout)mFloatView).updateAitoNotifys(aitoBeans);
    }

    @Override
    public int getWindowsFlags() {
        return IS_HONEYCOMB ? 50333224 : 33556008;
    }

    public void cancelEdgeAni() {
        // The panel window calls this from beginExternalDrag before a drag starts.
        if (null != edgeAnimator && edgeAnimator.isRunning()) {
            edgeAnimator.cancel();
        }
    }

    @Override
    public void configurationChanged(boolean isLand) {
        if (isLand) {
            // Re-clamped because computeBarTop depends on the new content height and width; other
            // orientations leave y as it is.
            mWindowParams.y = clampY(mWindowParams.y);
            updateViewLayoutByWms();
        }
    }
}
