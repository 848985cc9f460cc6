package com.talsarex.features.photoedit.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The crop tool of the photo editor: shows the picture fitted into the view with a crop frame on
 * top. Dragging inside the frame moves it, dragging a corner or an edge resizes it (never outside
 * the picture, never below 40 dp a side). getCroppedImage returns the framed part of the picture
 * at its own resolution. aspectX:aspectY is the frame's shape when it is first placed; guideMode
 * 0 hides the rule-of-thirds lines, 1 shows them while dragging, 2 always.
 */
public class CropImageView extends ImageView {
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    /** The frame, in view coordinates. */
    public RectF cropRect;
    /** Where the current drag was last seen. */
    public PointF touchPoint;
    public int aspectX;
    public int aspectY;
    public int guideMode;

    private final RectF imageRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;
    private float minSide;
    private int dragEdges = NONE;
    private boolean framePlaced;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /** Sets up paints and sizes; the fields set before it are kept. */
    public void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        if (cropRect == null) {
            cropRect = new RectF();
        }
        if (touchPoint == null) {
            touchPoint = new PointF();
        }
        setScaleType(ScaleType.FIT_CENTER);
        handleRadius = 24 * density;
        minSide = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        framePlaced = false;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        framePlaced = false;
        invalidate();
    }

    /** The picture's displayed bounds in view coordinates; false when there is no picture. */
    private boolean updateImageRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return false;
        }
        imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    /** Places the frame at 80% of the picture, in the aspectX:aspectY shape when both are set. */
    private void placeFrame() {
        float w = imageRect.width() * 0.8f;
        float h = imageRect.height() * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        framePlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        framePlaced = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect == null || !updateImageRect()) {
            return;
        }
        if (!framePlaced) {
            placeFrame();
        }
        RectF r = cropRect;
        // Shade the picture outside the frame.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, r.top, shadePaint);
        canvas.drawRect(imageRect.left, r.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, imageRect.right, r.bottom, shadePaint);
        if (guideMode == 2 || (guideMode == 1 && dragEdges != NONE)) {
            float thirdW = r.width() / 3, thirdH = r.height() / 3;
            canvas.drawLine(r.left + thirdW, r.top, r.left + thirdW, r.bottom, guidePaint);
            canvas.drawLine(r.left + 2 * thirdW, r.top, r.left + 2 * thirdW, r.bottom, guidePaint);
            canvas.drawLine(r.left, r.top + thirdH, r.right, r.top + thirdH, guidePaint);
            canvas.drawLine(r.left, r.top + 2 * thirdH, r.right, r.top + 2 * thirdH, guidePaint);
        }
        canvas.drawRect(r, borderPaint);
        float c = handleRadius / 4;
        canvas.drawCircle(r.left, r.top, c, cornerPaint);
        canvas.drawCircle(r.right, r.top, c, cornerPaint);
        canvas.drawCircle(r.left, r.bottom, c, cornerPaint);
        canvas.drawCircle(r.right, r.bottom, c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cropRect == null || !updateImageRect()) {
            return false;
        }
        if (!framePlaced) {
            placeFrame();
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(x, y);
                touchPoint.set(x, y);
                if (dragEdges != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == NONE) {
                    return false;
                }
                drag(x - touchPoint.x, y - touchPoint.y);
                touchPoint.set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEdges = NONE;
                invalidate();
                return true;
            default:
                return dragEdges != NONE;
        }
    }

    /** Which edges a touch at (x, y) grabs: a corner grabs two, inside the frame moves it. */
    private int edgesAt(float x, float y) {
        RectF r = cropRect;
        int edges = NONE;
        boolean withinX = x > r.left - handleRadius && x < r.right + handleRadius;
        boolean withinY = y > r.top - handleRadius && y < r.bottom + handleRadius;
        if (withinY && Math.abs(x - r.left) < handleRadius) edges |= LEFT;
        if (withinY && Math.abs(x - r.right) < handleRadius) edges |= RIGHT;
        if (withinX && Math.abs(y - r.top) < handleRadius) edges |= TOP;
        if (withinX && Math.abs(y - r.bottom) < handleRadius) edges |= BOTTOM;
        // The middle of the frame always moves it, even when the frame is small enough for the
        // edge handles to cover the whole inside.
        if (r.contains(x, y) && (edges == NONE
                || (Math.abs(x - r.centerX()) < r.width() / 6 && Math.abs(y - r.centerY()) < r.height() / 6))) {
            edges = MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        RectF r = cropRect;
        if (dragEdges == MOVE) {
            // The frame keeps its size and stays on the picture.
            dx = Math.max(imageRect.left - r.left, Math.min(dx, imageRect.right - r.right));
            dy = Math.max(imageRect.top - r.top, Math.min(dy, imageRect.bottom - r.bottom));
            r.offset(dx, dy);
            return;
        }
        float minW = Math.min(minSide, imageRect.width());
        float minH = Math.min(minSide, imageRect.height());
        if ((dragEdges & LEFT) != 0) r.left = Math.max(imageRect.left, Math.min(r.left + dx, r.right - minW));
        if ((dragEdges & RIGHT) != 0) r.right = Math.min(imageRect.right, Math.max(r.right + dx, r.left + minW));
        if ((dragEdges & TOP) != 0) r.top = Math.max(imageRect.top, Math.min(r.top + dy, r.bottom - minH));
        if ((dragEdges & BOTTOM) != 0) r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + dy, r.top + minH));
    }

    /**
     * The part of the picture inside the frame, at the picture's resolution; the whole picture
     * when the frame has not been placed yet, null without a bitmap picture.
     */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (!updateImageRect()) {
            return source;
        }
        if (!framePlaced) {
            placeFrame();
        }
        Matrix toBitmap = new Matrix();
        Matrix shown = new Matrix(getImageMatrix());
        shown.postTranslate(getPaddingLeft(), getPaddingTop());
        shown.invert(toBitmap);
        RectF inBitmap = new RectF(cropRect);
        toBitmap.mapRect(inBitmap);
        int left = Math.max(0, Math.round(inBitmap.left));
        int top = Math.max(0, Math.round(inBitmap.top));
        int right = Math.min(source.getWidth(), Math.round(inBitmap.right));
        int bottom = Math.min(source.getHeight(), Math.round(inBitmap.bottom));
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}
