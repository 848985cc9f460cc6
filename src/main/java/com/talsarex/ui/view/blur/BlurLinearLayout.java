package com.talsarex.ui.view.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;


import app.assist.ScreenUtils;

import app.attr.AttrIds;

import app.blur.WindowBlurHelper;
import app.blur.BlurTarget;
import app.blur.BlurViewAttacher;

import app.device.DeviceUtils;

/**
 * 模糊 LinearLayout。
 * 支持从 XML 属性配置：模糊颜色、边框宽度、圆角（默认 7dp 转 px）、是否启用模糊。
 *
 * 模糊目标优先使用 setBlurHost 显式设置的值，
 * 未设置时由 resolveBlurHost 根据 Context 推断。
 */
public class BlurLinearLayout extends LinearLayout {

    public BlurTarget blurHost;
    public boolean blurEnabled = true;
    public BlurViewAttacher blurDriver;
    public int blurColor;
    public float borderWidth;
    public float blurCornerRadius; // 圆角像素值；初始化时由 XML 或 dp 默认值填充

    /**
     * BlurTarget 解析：Activity 上下文 + 浮窗 → ACTIVITY_WINDOW；
     * Activity 上下文 + 非浮窗 → ACTIVITY_PANEL；
     * 无 Activity 上下文 → OVERLAY。
     */
    public static BlurTarget resolveBlurHost(Context context) {
        // BlurRelativeLayout and BlurRoundedImageView also use this method, so changing the
        // mapping changes all three views.
        Activity activity = WindowBlurHelper.findActivity(context);
        if (activity != null) {
            return WindowBlurHelper.isFloatingWindow(activity)
                    ? BlurTarget.ACTIVITY_WINDOW
                    : BlurTarget.ACTIVITY_PANEL;
        }
        return BlurTarget.OVERLAY;
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 从 XML 属性解析模糊参数。
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.attrIdsA);
        try {
            // Indices 0 to 3 follow the order of AttrIds.attrIdsA. Defaults are a 1px border and a
            // 7dp corner converted to px.
            blurColor = typedArray.getColor(0, 889192448);
            borderWidth = typedArray.getDimension(1, 1.0F);
            blurCornerRadius = typedArray.getDimension(2, ScreenUtils.dpToPx(7.0F));
            blurEnabled = typedArray.getBoolean(3, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
        // The background is applied only at runtime and only with blur enabled, so layout editor
        // previews skip it.
        if (!isInEditMode() && blurEnabled) DeviceUtils.applyBackground(blurColor, blurCornerRadius, this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An explicit blurHost wins. It is read only here, so setBlurHost must be called before
        // attach to take effect.
        BlurTarget target = blurHost != null ? blurHost : resolveBlurHost(getContext());

        // 非 OVERLAY 目标时为所属 Activity 启用窗口模糊
        if (target != BlurTarget.OVERLAY) {
            Activity ownerActivity = WindowBlurHelper.findActivity(getContext());
            if (ownerActivity != null) {
                // With a non-OVERLAY target but no Activity in the context, window blur is
                // skipped, but the attacher below is still created.
                WindowBlurHelper.enableBlur(ownerActivity, blurCornerRadius, blurColor, borderWidth);
            }
        }

        // The first argument is 1 with blur enabled and 2 without. This view passes 0, 0 where the
        // other blur views pass 20dp and 30dp.
        blurDriver = new BlurViewAttacher(
                blurEnabled ? 1 : 2,
                target, this, borderWidth, blurCornerRadius, blurColor, 0, 0);
        // Each attach replaces blurDriver with a new instance.
        blurDriver.applyBlur(true, null);
    }

    /**
     * 刷新模糊。
     */
    public final void refreshBlur() {
        // Before the first attach this does nothing.
        if (blurDriver != null) {
            blurDriver.applyBlur(true, null);
        }
    }

    /**
     * Lets go of the blur when the owning panel is torn down: the cross-window blur listener is
     * removed and the driver dropped, so refreshBlur does nothing until the next attach.
     */
    public final void release() {
        if (blurDriver != null) {
            blurDriver.onViewDetachedFromWindow(this);
            blurDriver = null;
        }
    }

    /**
     * 已创建模糊驱动时随刷新执行任务，否则在附加到窗口时再处理。
     */
    public final void runWhenBlurReady(Runnable task) {
        if (blurDriver != null) {
            blurDriver.applyBlur(true, task);
            return;
        }
        // Before the first attach the task is deferred to an attach-state listener instead of
        // being dropped.
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                runWhenBlurReady(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * 显式指定模糊目标。
     * 需在 onAttachedToWindow 前调用。
     * 未调用时自动根据 Context 选择
     * ACTIVITY_WINDOW / ACTIVITY_PANEL / OVERLAY。
     */
    public void setBlurHost(BlurTarget target) {
        this.blurHost = target;
    }

    public float getBlurCornerRadius() {
        return blurCornerRadius;
    }
}
