package com.ralderel.talsarex.bigbang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The selection rectangle over a screenshot for region OCR: the area outside it is dimmed, and the
 * user drags inside it to move it or near a corner to resize it, within the image bounds and the
 * size limits.
 */
public class OcrSelectionView extends View {
    private final RectF selection = new RectF();
    private final RectF imageBounds = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private int minSize = 1;
    private int maxSize = Integer.MAX_VALUE;
    /** -1 none, 0 move, 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. */
    private int dragMode = -1;
    private float lastX;
    private float lastY;

    public OcrSelectionView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setSelectionSizeLimits(int min, int max) {
        minSize = Math.max(1, min);
        maxSize = Math.max(minSize, max);
    }

    public void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
        clampSelection();
        invalidate();
    }

    public void setSelectionRectInView(RectF rect) {
        selection.set(rect);
        clampSelection();
        invalidate();
    }

    /** The selection mapped from the image bounds in this view onto a bitmap of the given size. */
    public Rect getSelectionRectInBitmap(int bitmapWidth, int bitmapHeight) {
        if (imageBounds.width() <= 0 || imageBounds.height() <= 0) {
            return new Rect();
        }
        float sx = bitmapWidth / imageBounds.width();
        float sy = bitmapHeight / imageBounds.height();
        Rect rect = new Rect(
                Math.round((selection.left - imageBounds.left) * sx),
                Math.round((selection.top - imageBounds.top) * sy),
                Math.round((selection.right - imageBounds.left) * sx),
                Math.round((selection.bottom - imageBounds.top) * sy));
        rect.intersect(0, 0, bitmapWidth, bitmapHeight);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, selection.top, dimPaint);
        canvas.drawRect(0, selection.bottom, w, h, dimPaint);
        canvas.drawRect(0, selection.top, selection.left, selection.bottom, dimPaint);
        canvas.drawRect(selection.right, selection.top, w, selection.bottom, dimPaint);
        canvas.drawRect(selection, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                return dragMode >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode < 0) {
                    return false;
                }
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                return true;
            default:
                return false;
        }
    }

    private int hitTest(float x, float y) {
        boolean left = Math.abs(x - selection.left) < touchSlop;
        boolean right = Math.abs(x - selection.right) < touchSlop;
        boolean top = Math.abs(y - selection.top) < touchSlop;
        boolean bottom = Math.abs(y - selection.bottom) < touchSlop;
        if (top && left) return 1;
        if (top && right) return 2;
        if (bottom && left) return 3;
        if (bottom && right) return 4;
        return selection.contains(x, y) ? 0 : -1;
    }

    private void drag(float dx, float dy) {
        switch (dragMode) {
            case 0:
                selection.offset(dx, dy);
                break;
            case 1:
                selection.left += dx;
                selection.top += dy;
                break;
            case 2:
                selection.right += dx;
                selection.top += dy;
                break;
            case 3:
                selection.left += dx;
                selection.bottom += dy;
                break;
            default:
                selection.right += dx;
                selection.bottom += dy;
                break;
        }
        clampSelection();
    }

    /** Keeps the size within the limits and the rectangle inside the image bounds. */
    private void clampSelection() {
        float width = Math.max(minSize, Math.min(maxSize, selection.width()));
        float height = Math.max(minSize, Math.min(maxSize, selection.height()));
        if (dragMode == 1 || dragMode == 3) {
            selection.left = selection.right - width;
        } else {
            selection.right = selection.left + width;
        }
        if (dragMode == 1 || dragMode == 2) {
            selection.top = selection.bottom - height;
        } else {
            selection.bottom = selection.top + height;
        }
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            float ox = 0;
            float oy = 0;
            if (selection.left < imageBounds.left) ox = imageBounds.left - selection.left;
            else if (selection.right > imageBounds.right) ox = imageBounds.right - selection.right;
            if (selection.top < imageBounds.top) oy = imageBounds.top - selection.top;
            else if (selection.bottom > imageBounds.bottom) oy = imageBounds.bottom - selection.bottom;
            selection.offset(ox, oy);
            selection.intersect(imageBounds);
        }
    }
}
