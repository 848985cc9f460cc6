/*
 * RoundedImageView with the same XML blur attributes as the blur layouts, but it sets no
 * background at construction. On attach it enables window blur on any owning activity, resolves a
 * BlurTarget, and applies a fresh BlurViewAttacher that is kept only as a local. If applyBlur
 * reports false, the image's corner radius is set to blurCornerRadius instead.
 */
package com.talsarex.ui.view.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import app.assist.ScreenUtils;

import app.attr.AttrIds;

import app.blur.BlurTarget;
import app.blur.BlurViewAttacher;
import app.blur.WindowBlurHelper;

/**
 * 模糊圆角图片，支持模糊颜色、边框宽度、圆角相关 XML 属性。
 */
public class BlurRoundedImageView extends RoundedImageView {
    public boolean blurEnabled = true;
    public BlurTarget blurHost;
    public int blurColor;
    public float borderWidth;

    public float blurCornerRadius;

    public BlurRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BlurRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 从 XML 属性解析模糊参数。
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.attrIdsA);
        try {
            blurColor = ta.getColor(0, 889192448);
            borderWidth = ta.getDimension(1, 1.0F);
            blurCornerRadius = ta.getDimension(2, ScreenUtils.dpToPx(7.0F));
            // Here blurEnabled only selects the attacher mode on attach; no background depends on
            // it.
            blurEnabled = ta.getBoolean(3, true);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Unlike BlurRelativeLayout, this step is not limited to non-OVERLAY targets; it runs
        // whenever an activity is found.
        Activity ownerActivity = WindowBlurHelper.findActivity(getContext());
        if (ownerActivity != null) {
            WindowBlurHelper.enableBlur(ownerActivity, blurCornerRadius, blurColor, borderWidth);
        }

        BlurTarget target = blurHost != null ? blurHost : BlurLinearLayout.resolveBlurHost(getContext());
        // The attacher lives only in this local, so nothing can refresh or freeze it after attach.
        BlurViewAttacher bd = new BlurViewAttacher(
                blurEnabled ? 1 : 2,
                target, this, borderWidth, blurCornerRadius, blurColor,
                ScreenUtils.dpToPx(20.0F),
                ScreenUtils.dpToPx(30.0F));
        boolean enabled = bd.applyBlur(true, null);

        // 模糊失败时用原始圆角兜底
        if (!enabled) {
            // The fallback still rounds the image with the configured radius, 7dp in pixels unless
            // XML sets another value.
            setCornerRadius(blurCornerRadius);
        }
    }

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached.
     */
    public void setBlurHost(BlurTarget target) {
        blurHost = target;
    }
}
