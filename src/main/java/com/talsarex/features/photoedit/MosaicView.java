package com.talsarex.features.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.assist.ScreenUtils;
import app.photoedit.MosaicEffect;
import app.photoedit.MosaicMode;

import java.util.ArrayList;

/**
 * The drawing surface of the photo editor: shows the picture and, on a layer above it, what the
 * user draws. With mosaic drawing on, strokes (PATH) or dragged rectangles (GRID) reveal a
 * pixelated (GRID effect) or blurred (BLUR effect) copy of the picture; with it off, strokes are
 * drawn in the pen colour (doodle). Erase mode wipes the layer instead. It only draws while it
 * has focus (the mosaic and doodle tools). Canvas code 0 clears everything drawn.
 */
public class MosaicView extends View {
    public boolean zoomEnabled;
    public boolean dragEnabled;
    /** Finished strokes and rectangles, newest last. */
    public final ArrayList pathList = new ArrayList();
    /** Points of the stroke being drawn. */
    public final ArrayList pointList = new ArrayList();
    public final ArrayList undoList = new ArrayList();
    public final ArrayList redoList = new ArrayList();
    /** What has been drawn, at the picture's size; null until the first stroke. */
    public Bitmap layerBitmap;

    private Bitmap srcBitmap;
    private Bitmap effectBitmap;
    private MosaicMode mode = MosaicMode.PATH;
    private MosaicEffect effect = MosaicEffect.GRID;
    private boolean erase;
    private boolean mosaicDraw;
    private boolean focused;
    private int canvasCode = 1;
    private int penColor = Color.RED;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect viewRect = new Rect();
    private Path currentPath;
    private PointF rectStart;

    public MosaicView(Context context) {
        super(context);
    }

    public void init(Context context) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(16f));
    }

    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
        this.effectBitmap = null;
        if (layerBitmap != null) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        pathList.clear();
        pointList.clear();
        invalidate();
    }

    public void setMode(MosaicMode mode) {
        this.mode = mode;
    }

    public void setEffect(MosaicEffect effect) {
        if (this.effect != effect) {
            this.effect = effect;
            this.effectBitmap = null;
        }
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    /** True: the strokes reveal the mosaic; false: they draw in the pen colour. */
    public void setMosaicDraw(boolean mosaicDraw) {
        this.mosaicDraw = mosaicDraw;
    }

    public void setmIsfocus(boolean focus) {
        this.focused = focus;
    }

    /** 0 clears everything drawn and goes back to drawing; any other code only draws. */
    public void setCanvasCode(int code) {
        this.canvasCode = code;
        if (code == 0) {
            pathList.clear();
            pointList.clear();
            undoList.clear();
            redoList.clear();
            if (layerBitmap != null) {
                layerBitmap.eraseColor(Color.TRANSPARENT);
            }
            erase = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewRect.set(0, 0, getWidth(), getHeight());
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            canvas.drawBitmap(srcBitmap, null, viewRect, bitmapPaint);
        }
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            canvas.drawBitmap(layerBitmap, null, viewRect, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!focused || srcBitmap == null || srcBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Touches are taken to picture coordinates, where the layer lives.
        float sx = (float) srcBitmap.getWidth() / getWidth();
        float sy = (float) srcBitmap.getHeight() / getHeight();
        float x = event.getX() * sx;
        float y = event.getY() * sy;
        boolean rect = mosaicDraw && !erase && mode == MosaicMode.GRID;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                ensureLayer();
                if (rect) {
                    rectStart = new PointF(x, y);
                } else {
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                    pointList.clear();
                    pointList.add(new PointF(x, y));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!rect && currentPath != null) {
                    currentPath.lineTo(x, y);
                    pointList.add(new PointF(x, y));
                    drawStroke(currentPath);
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (rect && rectStart != null) {
                    RectF area = new RectF(Math.min(rectStart.x, x), Math.min(rectStart.y, y),
                            Math.max(rectStart.x, x), Math.max(rectStart.y, y));
                    fillRect(area);
                    pathList.add(area);
                    rectStart = null;
                } else if (currentPath != null) {
                    pathList.add(new ArrayList(pointList));
                    currentPath = null;
                }
                redoList.clear();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                rectStart = null;
                return true;
            default:
                return true;
        }
    }

    private void ensureLayer() {
        if (layerBitmap == null || layerBitmap.isRecycled()) {
            layerBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /** The mosaic copy of the picture: big squares (GRID, COLOR) or a soft blur (BLUR). */
    private Bitmap effectBitmap() {
        if (effectBitmap == null) {
            int w = srcBitmap.getWidth(), h = srcBitmap.getHeight();
            int cell = effect == MosaicEffect.BLUR ? 8 : Math.max(8, Math.min(w, h) / 40);
            Bitmap small = Bitmap.createScaledBitmap(srcBitmap, Math.max(1, w / cell), Math.max(1, h / cell),
                    effect == MosaicEffect.BLUR);
            effectBitmap = Bitmap.createScaledBitmap(small, w, h, effect == MosaicEffect.BLUR);
            if (small != effectBitmap) {
                small.recycle();
            }
        }
        return effectBitmap;
    }

    private Paint layerPaint(boolean fill) {
        Paint paint = new Paint(strokePaint);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (mosaicDraw) {
            paint.setShader(new BitmapShader(effectBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(penColor);
        }
        return paint;
    }

    private void drawStroke(Path path) {
        new Canvas(layerBitmap).drawPath(path, layerPaint(false));
    }

    private void fillRect(RectF area) {
        new Canvas(layerBitmap).drawRect(area, layerPaint(true));
    }
}
