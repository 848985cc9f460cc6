/*
 * RelativeLayout that reads blur settings from XML at construction and, when blur is enabled
 * outside the layout editor, sets a background through DeviceUtils.applyBackground. On every
 * attach it picks a BlurTarget, enables window blur on the owning activity for non-OVERLAY
 * targets, then builds a new BlurViewAttacher and applies it. setBlurFrozen works on that
 * attacher, so it has no effect before the first attach.
 */
package com.talsarex.ui.view.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.assist.ScreenUtils;

import app.attr.AttrIds;

import app.blur.BlurTarget;
import app.blur.BlurViewAttacher;
import app.blur.WindowBlurHelper;

import app.device.DeviceUtils;

/**
 * 模糊 RelativeLayout，支持模糊颜色、边框宽度、圆角相关 XML 属性，
 * 并可冻结模糊。
 */
public class BlurRelativeLayout extends RelativeLayout {
    public boolean blurEnabled = true;
    public BlurTarget blurHost;
    public BlurViewAttacher blurDriver;
    public int blurColor;
    public float borderWidth;
    public float blurCornerRadius;

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 从 XML 属性解析模糊参数。
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.attrIdsA);
        try {
            // Indices 0 to 3 follow the order of AttrIds.attrIdsA; each default applies when the
            // attribute is absent, and the radius default is 7dp converted to pixels.
            blurColor = ta.getColor(0, 889192448);
            borderWidth = ta.getDimension(1, 1.0F);
            blurCornerRadius = ta.getDimension(2, ScreenUtils.dpToPx(7.0F));
            blurEnabled = ta.getBoolean(3, true);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            ta.recycle();
        }
        // isInEditMode keeps DeviceUtils out of the layout preview; with blurEnabled false no
        // background is set here.
        if (!isInEditMode() && blurEnabled) DeviceUtils.applyBackground(blurColor, blurCornerRadius, this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The target is resolved only here, so setBlurHost must be called before attach to take
        // effect.
        BlurTarget target = blurHost != null ? blurHost : BlurLinearLayout.resolveBlurHost(getContext());

        if (target != BlurTarget.OVERLAY) {
            Activity ownerActivity = WindowBlurHelper.findActivity(getContext());
            if (ownerActivity != null) {
                WindowBlurHelper.enableBlur(ownerActivity, blurCornerRadius, blurColor, borderWidth);
            }
        }

        // A fresh attacher replaces any earlier one on each attach; mode 1 when blur is enabled
        // and 2 otherwise, with 20dp and 30dp in pixels as the last two arguments.
        blurDriver = new BlurViewAttacher(
                blurEnabled ? 1 : 2,
                target, this, borderWidth, blurCornerRadius, blurColor,
                ScreenUtils.dpToPx(20.0F),
                ScreenUtils.dpToPx(30.0F));
        blurDriver.applyBlur(true, null);
    }

    /**
     * 设置模糊冻结状态；解冻时重新应用模糊。
     */
    public void setBlurFrozen(boolean frozen) {
        // Returns early when there is no attacher yet or the state already matches, so repeating
        // the same value does nothing.
        if (blurDriver == null || blurDriver.useFallback == frozen) return;
        blurDriver.useFallback = frozen;
        if (frozen) {
            // Freezing clears the drawable flag before applyBlurParams runs, then turns the
            // attacher's blurEnabled off.
            blurDriver.blurDrawableActive = false;
            blurDriver.applyBlurParams();
            blurDriver.blurEnabled = false;
        } else {
            // Unfreezing reapplies blur through the same applyBlur path used on attach.
            blurDriver.applyBlur(true, null);
        }
    }

    public void setBlurHost(BlurTarget target) {
        this.blurHost = target;
    }

    public float getBlurCornerRadius() {
        return blurCornerRadius;
    }
}
