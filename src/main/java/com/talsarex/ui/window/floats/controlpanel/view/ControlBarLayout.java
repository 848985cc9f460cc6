/*
 * Floating control bar whose foreground strip grows and shows while a finger drags, then fades
 * out, with a column of trigger-mode icons beside the bar. The constructor only looks up views.
 * initData must be called before changeForeAlphaToO or changeToTouchingBg, because both use
 * mAlphaAni and only initData creates it. The EventBus listener for accessibility state is added
 * on window attach and removed on detach, and it swaps the bar background.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

import app.calc.CalcErrorState;
import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.ui.window.floats.view.FloatLinearLayout;

import java.util.List;

public class ControlBarLayout extends FloatLinearLayout implements EventListener2 {

    public View mControlBarParent;
    public View mForeControlBar;

    private AlphaAnimation mAlphaAni;

    private LinearLayout mAitoNotifysLayout;

    public ControlBarLayout(Context context, int screenType) {
        super(context, screenType);
        initViews();
    }

    private void initListener() {
        EventBus.getInstance().addListenerAndReplay(EventType.AccessibilityService, this);
    }

    private void initViews() {
        mForeControlBar = findViewById(R.id.fore_control_bar);
        mControlBarParent = findViewById(R.id.parent_control_bar);
        mAitoNotifysLayout = findViewById(R.id.float_aito_notify);
    }

    /**
     * 执行透明度动画
     */
    public void changeForeAlphaToO() {
        // Only a fully opaque strip fades. After a fade the alpha property is 0, so repeated calls
        // do nothing until setPercent, changeToTouchingBg or resetControlBarAlpha set it back to
        // 1.
        if (mForeControlBar.getAlpha() >= 1) {
            // Cancelling first makes a new call restart the fade from the beginning instead of
            // continuing the old one.
            if (!mAlphaAni.hasEnded()) {
                mAlphaAni.cancel();
            }
            mForeControlBar.startAnimation(mAlphaAni);
        }
    }

    /**
     * 手指拖动可见状态
     */
    public void changeToTouchingBg() {
        if (!mAlphaAni.hasEnded()) {
            mAlphaAni.cancel();
        }

        // The property is set as well, because a finished fade leaves it at 0.
        mForeControlBar.setAlpha(1);
    }

    public void initData() {
        // 1 → 0 hide progress bar
        mAlphaAni = new AlphaAnimation(1, 0);
        mAlphaAni.setDuration(500);
        mAlphaAni.setStartOffset(600);
        mAlphaAni.setAnimationListener(new AlphaAnimation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                mForeControlBar.setAlpha(0);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().removeListener(EventType.AccessibilityService, this);
    }

    @Override
    public void onEvent(EventType eventType, Object... objects) {
        switch (eventType) {
            case AccessibilityService:
                boolean isRunning = (boolean) objects[0];
                if (isRunning) {
                    //切换为亮色背景
                    mControlBarParent.setBackgroundResource(R.drawable.blue_corner_bg);
                } else {
                    //切换为原始背景
                    mControlBarParent.setBackgroundResource(R.drawable.blur_driver_bg);

                    // When the service stops, the notify icons are hidden as well.
                    mAitoNotifysLayout.setVisibility(View.GONE);
                }
                CalcErrorState.resetView(mControlBarParent);
                break;
        }

    }

    public void resetControlBarAlpha() {
        //设置不透明度为1
        mForeControlBar.setAlpha(1.0f);
    }

    /**
     * Unlike setPercent, this sets the new height with the strip invisible, so the size changes
     * without being shown.
     */
    public void resetPercent(int height) {
        //归位动画
        mForeControlBar.setAlpha(0);
        mForeControlBar.getLayoutParams().height = height;
        mForeControlBar.requestLayout();
    }

    /**
     * 手指拖动距离长度
     */
    public void setPercent(int height) {
        mForeControlBar.setAlpha(1);
        mForeControlBar.getLayoutParams().height = height;
        mForeControlBar.requestLayout();
    }

    public void updateAitoNotifys(List<AitoBean> notifys) {
        if (notifys != null && !notifys.isEmpty()) {
            CalcErrorState.resetView(mControlBarParent);

            mAitoNotifysLayout.removeAllViews();
            mAitoNotifysLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < notifys.size(); i++) {
                AitoBean aitoNotify = notifys.get(i);
                ImageView iconImageView = new ImageView(mContext);

                CalcErrorState.loadIcon(iconImageView, PanelUtils.getTriggerModeIconRes(aitoNotify.getmTriggerMode()));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1.0f);

                // Icons share the column equally, each with weight 1 and zero base height. Each
                // fades in over 200 ms after a delay of 250 + (n-1-i)*150 ms, so the last icon
                // appears first: for n = 3 the delays are 550, 400 and 250 ms for i = 0, 1 and 2.
                mAitoNotifysLayout.addView(iconImageView, params);

                //设置动画
                CalcErrorState.animateAlpha(iconImageView, 0.0f, 1.0f, 200, 250 + (notifys.size() - 1 - i) * 150);
            }
            ViewGroup.LayoutParams layoutParams = mAitoNotifysLayout.getLayoutParams();
            // The column is 9dp (rounded) per icon; three icons give a height of 3 ×
            // dpToPxRounded(9) pixels.
            layoutParams.height = ScreenUtils.dpToPxRounded(9) * notifys.size();
            mAitoNotifysLayout.requestLayout();
        } else {
            // Null and empty lists are treated alike. The visibility check makes repeated empty
            // updates skip both the teardown and the parent's 250 ms fade to 0.75 alpha.
            if (mAitoNotifysLayout.getVisibility() != View.GONE) {
                mAitoNotifysLayout.removeAllViews();
                mAitoNotifysLayout.setVisibility(View.GONE);
                //设置动画
                CalcErrorState.animateAlpha(mControlBarParent, 1.0f, 0.75f, 250, 0);
            }

        }
    }

}
