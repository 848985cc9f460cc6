/*
 * Shadow sizes are converted from dp once at construction. The shadow is painted into an ARGB
 * bitmap whenever the size changes, and onDraw only copies that bitmap onto the canvas.
 * onSizeChanged frees the old bitmap before building a new one. Detaching frees it and sets it to
 * null, and attaching with a known size rebuilds it through onSizeChanged. dispatchTouchEvent
 * always returns false, so the view never takes touches.
 */
package com.talsarex.ui.view.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** Draws a drop shadow around a rounded rect whose inside is cleared (no fill in the hole). */
public class OuterPanelShadowView extends View {
    /**
     * Black fill carrying the shadow layer; the fill itself is erased afterwards and only its
     * shadow stays.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * CLEAR mode sets every pixel it covers to fully transparent, which cuts the hole out of the
     * fill.
     */
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public final RectF shadowRect = new RectF();

    public Bitmap shadowBitmap;

    public float shadowRadius;

    public float shadowOffsetY;

    public float cornerRadius;

    /**
     * Alpha 71 of 255 is roughly 28% opaque black.
     */
    public final int shadowColor = Color.argb(71, 0, 0, 0);

    public int shadowBleedPx;

    public OuterPanelShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context);
    }

    public OuterPanelShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(context);
    }

    public final void initShadow(Context context) {
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.getResources().getDisplayMetrics());
        shadowOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics());
        // Margin for the blur on both sides plus the downward offset; e.g. density 2 gives radius
        // 32, offset 10 and ceil(74) = 74 px.
        shadowBleedPx = (int) Math.ceil(shadowRadius * 2f + shadowOffsetY);
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        /* Shadow is rasterized into shadowBitmap in {@link #onSizeChanged}. */
        setWillNotDraw(false);
        // The shadow is drawn on a Bitmap-backed canvas, which is software-rendered, so
        // setShadowLayer works on the rounded rect whatever this layer type is.
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /** Inset kept around the shadow rect so the shadow fits inside the bitmap. */
    public int getShadowBleedPx() {
        return shadowBleedPx;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds a bitmap freed by an earlier detach, but only once a size is known.
        if (shadowBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the bitmap is gone. Nothing is drawn again until reattach or onSizeChanged rebuilds it.
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            shadowBitmap.recycle();
        }
        shadowBitmap = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn while the bitmap is missing, e.g. after detach or when the view is too
        // small.
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            canvas.drawBitmap(shadowBitmap, 0f, 0f, bitmapPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Freed before replacing so each size change holds only one bitmap.
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            shadowBitmap.recycle();
        }
        shadowBitmap = null;

        // The rect needs positive size after the inset on both sides; with a 74 px bleed, w or h
        // of 148 or less leaves no bitmap.
        if (w <= shadowBleedPx * 2 || h <= shadowBleedPx * 2) {
            return;
        }

        shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);

        float inset = shadowBleedPx;
        // The shadow rect is inset by the bleed on every side so the blur and offset stay inside
        // the bitmap.
        shadowRect.set(inset, inset, w - inset, h - inset);

        fillPaint.setColor(Color.BLACK);
        fillPaint.setShadowLayer(shadowRadius, 0f, shadowOffsetY, shadowColor);

        // The fill casts its shadow, then the clear paint erases the same rounded rect inside this
        // layer, leaving the shadow only outside it.
        int saveCount = canvas.saveLayer(0f, 0f, w, h, null);
        float cr = cornerRadius;
        canvas.drawRoundRect(shadowRect, cr, cr, fillPaint);
        canvas.drawRoundRect(shadowRect, cr, cr, clearPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false sends every touch on to the views underneath.
        return false;
    }

}
