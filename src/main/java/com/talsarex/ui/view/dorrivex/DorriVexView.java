/*
 * Draws a bitmap warped through a 40 by 40 vertex grid from the curl mesh, driven by a progress
 * value from 0 to 1, and reports each frame's visible outline as a Path. startAnimation seeds the
 * progress at 1 or 0 through setPosi, then runs the close animator (1 to 0) or the open animator
 * (0 to 1). Each animator carries an update listener built on this view and the shared end
 * listener. configure and onMeasure both feed view and bitmap sizes into the mesh. The mesh width,
 * height and scaled height must all be positive before setPosi can produce a non-empty outline.
 */
package com.talsarex.ui.view.dorrivex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;


import app.assist.ScreenUtils;
import pagecurl.AnimationFrameListener;
import app.capture.DorriVexListener;
import pagecurl.CurveEdge;
import pagecurl.FrameUpdateListener;
import pagecurl.PageCurlMesh;

public class DorriVexView extends View {
    public final static int INITIAL_STATE = 0;

    public int measuredWidth;
    public int measuredHeight;
    /**
     * Current progress, which onDraw passes to the mesh and from which setPosi derives the
     * outline.
     */
    public float position;
    public Bitmap bitmap;
    public PageCurlMesh mesh;
    public DorriVexListener capAnimListener;
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public final Paint paint = new Paint();
    /**
     * Reused for every outline, so the frame listener receives the same Path instance each time,
     * and the next call rewrites it.
     */
    public final Path path = new Path();
    public ValueAnimator closeAnimator;
    public ValueAnimator openAnimator;
    /**
     * Fractions of the scaled bitmap height that bound the reported outline; the defaults 0 and 1
     * cover the whole height.
     */
    public float progressStart;
    public float progressEnd = 1.0F;
    public AnimationFrameListener animationFrameListener;
    public long closeDuration = 450L;
    public long openDuration = 390L;

    public DorriVexView(Context context) {
        super(context);
        init(context);
    }

    public DorriVexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DorriVexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets the start frame first so the outline and drawing match the animator's first value; true
     * runs close, and false makes the view visible and runs open.
     */
    public final void startAnimation(boolean status, DorriVexListener listener) {
        setCapAnimListener(listener);
        setPosi(status ? 1F : 0F);
        if (status) {
            if (closeAnimator != null) {
                closeAnimator.start();
            }
        } else {
            if (openAnimator != null) {
                setVisibility(VISIBLE);
                openAnimator.start();
            }
        }
    }


    /** At the end of either run, the listener given to startAnimation hides its blur bar. */
    public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Null when startAnimation was given no listener.
            if (capAnimListener != null) {
                capAnimListener.hideBlur();
            }
        }
    };

    /**
     * Called by every constructor; the animators take the default durations here, and configure
     * may replace them later.
     */
    public final void init(Context context) {
        paint.setAntiAlias(true);
        mesh = new PageCurlMesh();

        closeAnimator = ValueAnimator.ofFloat(1f, 0f);
        closeAnimator.setDuration(closeDuration);
        closeAnimator.setInterpolator(interpolator);
        closeAnimator.addUpdateListener(new FrameUpdateListener(this, 0));
        closeAnimator.addListener(endListener);

        openAnimator = ValueAnimator.ofFloat(0f, 1f);
        openAnimator.setDuration(openDuration);
        openAnimator.setInterpolator(interpolator);
        openAnimator.addUpdateListener(new FrameUpdateListener(this, 1));
        openAnimator.addListener(endListener);
    }

    /**
     * Clamps start into 0..1 and end into start..1, so a reversed pair collapses: (0.8, 0.3) gives
     * 0.8 and 0.8, and (-0.2, 1.5) gives 0 and 1.
     */
    public final void setProgressRange(float progressStart, float progressEnd) {
        this.progressStart = Math.max(0f, Math.min(1f, progressStart));
        this.progressEnd = Math.max(this.progressStart, Math.min(1f, progressEnd));
    }

    public final void configure(Bitmap bitmap, float curlStart, float curlEnd, long closeDuration, long openDuration) {
        this.bitmap = bitmap;
        this.closeDuration = closeDuration;
        this.openDuration = openDuration;
        closeAnimator.setDuration(closeDuration);
        openAnimator.setDuration(openDuration);

        // Size falls back from the laid-out size to the last measured size, then to the bitmap
        // size; the mesh is only updated when both dimensions are positive.
        int w = getWidth() > 0 ? getWidth() : measuredWidth;
        int h = getHeight() > 0 ? getHeight() : measuredHeight;
        if (w <= 0 && bitmap != null) w = bitmap.getWidth();
        if (h <= 0 && bitmap != null) h = bitmap.getHeight();
        if (w > 0 && h > 0) {
            measuredWidth = w;
            measuredHeight = h;
            mesh.width = measuredWidth;
            mesh.height = measuredHeight;
        }

        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float meshWidth = mesh.width;
            if (!(meshWidth <= 0f) && bitmapWidth > 0) {
                // Bitmap height scaled to the mesh width keeping the aspect ratio: a mesh width of
                // 1080 with a 540 by 960 bitmap gives 1920.
                mesh.scaledHeight = meshWidth / bitmapWidth * bitmapHeight;
            } else {
                Math.max(bitmapWidth, 1);
                // Without a usable mesh width or bitmap width, the raw bitmap height is used, at
                // least 1.
                mesh.scaledHeight = Math.max(bitmapHeight, 1);
            }
            // Curl fractions are only stored when a bitmap is given.
            mesh.curlStart = curlStart;
            mesh.curlEnd = curlEnd;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || mesh == null) return;
        float[] verts = mesh.computeMesh(position);
        // A 40 by 40 mesh needs at least 41*41*2 = 3362 floats in verts from offset 0.
        canvas.drawBitmapMesh(bitmap, 40, 40, verts, 0, null, 0, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Intrinsic size prefers the bitmap, then the last measured size, then the screen width
        // and content height.
        int intrinsicW = ScreenUtils.screenWidth;
        int intrinsicH = ScreenUtils.getContentHeight();
        if (bitmap != null) {
            if (bitmap.getWidth() > 0) intrinsicW = bitmap.getWidth();
            if (bitmap.getHeight() > 0) intrinsicH = bitmap.getHeight();
        } else if (measuredWidth > 0 && measuredHeight > 0) {
            intrinsicW = measuredWidth;
            intrinsicH = measuredHeight;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int draftWidth;
        // EXACTLY takes the given size, AT_MOST caps the intrinsic size (a 1440-wide bitmap under
        // an AT_MOST 1080 spec gives 1080), and UNSPECIFIED uses the intrinsic size as is.
        if (widthMode == MeasureSpec.EXACTLY) {
            draftWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            draftWidth = Math.min(intrinsicW, widthSize);
        } else {
            draftWidth = intrinsicW;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int draftHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            draftHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            draftHeight = Math.min(intrinsicH, heightSize);
        } else {
            draftHeight = intrinsicH;
        }

        measuredWidth = draftWidth;
        measuredHeight = draftHeight;
        // mesh is created in init, so it is present here; the measured size becomes the mesh size
        // that setPosi and onDraw work with.
        mesh.width = measuredWidth;
        mesh.height = measuredHeight;
        if (bitmap != null) {
            mesh.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setAnimationFrameListener(AnimationFrameListener listener) {
        animationFrameListener = listener;
    }

    public void setCapAnimListener(DorriVexListener capAnimListener) {
        this.capAnimListener = capAnimListener;
    }

    public void setFromTop(boolean fromTop) {
        if (mesh != null) {
            mesh.fromTop = fromTop;
        }
    }

    public void setPosi(float posi) {
        this.position = posi;
        if (animationFrameListener != null && mesh != null) {
            // 根据当前进度构建位图可见区域的轮廓，并回调给帧监听器
            path.reset();
            float width = mesh.width;
            if (!(width <= 0.0F)) {
                float height = mesh.height;
                if (!(height <= 0.0F) && !(mesh.scaledHeight <= 0.0F)) {
                    CurveEdge leftEdge;
                    CurveEdge rightEdge;
                    // Up to half progress the edges' x positions move linearly, with startX going
                    // from 0 to curlStart*width and endX from width to curlEnd*width; with width
                    // 1000, curlStart 0.2 and posi 0.25, startX is 100. Past half they stay at
                    // those curl positions.
                    if (posi <= 0.5F) {
                        float startX = posi / 0.5F * (mesh.curlStart * width);
                        float curlEnd = mesh.curlEnd;
                        float endX = (0.5F - posi) * ((1.0F - curlEnd) * width) / 0.5F + width * curlEnd;
                        // fromTop passes the two x values to CurveEdge in the opposite order.
                        if (mesh.fromTop) {
                            leftEdge = new CurveEdge(mesh, startX, 0.0F, height);
                            rightEdge = new CurveEdge(mesh, endX, width, height);
                        } else {
                            leftEdge = new CurveEdge(mesh, 0.0F, startX, height);
                            rightEdge = new CurveEdge(mesh, width, endX, height);
                        }
                    } else if (mesh.fromTop) {
                        leftEdge = new CurveEdge(mesh, mesh.curlStart * width, 0.0F, height);
                        rightEdge = new CurveEdge(mesh, mesh.curlEnd * width, width, height);
                    } else {
                        leftEdge = new CurveEdge(mesh, 0.0F, mesh.curlStart * width, height);
                        rightEdge = new CurveEdge(mesh, width, mesh.curlEnd * width, height);
                    }
                    float start = Math.max(0.0F, Math.min(1.0F, progressStart));
                    float end = Math.max(start, Math.min(1.0F, progressEnd));
                    // The band slides up by scaledHeight*posi when fromTop, otherwise down by
                    // height*posi, and is clipped to the view: scaledHeight 2000, height 1800,
                    // range 0..1 and posi 0.5 without fromTop give top 900 and bottom 1800.
                    float offset = (mesh.fromTop ? -mesh.scaledHeight : mesh.height) * posi;
                    float scaledHeight = mesh.scaledHeight;
                    float top = Math.max(0.0F, start * scaledHeight + offset);
                    float bottom = Math.min(mesh.height, scaledHeight * end + offset);
                    // A band thinner than half a pixel leaves the path empty.
                    if (!(bottom - top < 0.5F)) {
                        path.moveTo(leftEdge.xAt(top), top);
                        // Walks the left edge downward through the mesh's 41 row heights, skipping
                        // rows at or beyond top and bottom so the exact endpoints are added only
                        // once.
                        for (int row = 0; row <= 40; row++) {
                            float y = mesh.scaledHeight * row / 40 + offset;
                            if (!(y <= top) && !(y >= bottom)) {
                                path.lineTo(leftEdge.xAt(y), y);
                            }
                        }
                        path.lineTo(leftEdge.xAt(bottom), bottom);
                        // Crosses the bottom, then walks the right edge back up the same rows
                        // before closing at the top.
                        path.lineTo(rightEdge.xAt(bottom), bottom);
                        for (int row = 40; row >= 0; row--) {
                            float y = mesh.scaledHeight * row / 40 + offset;
                            if (!(y <= top) && !(y >= bottom)) {
                                path.lineTo(rightEdge.xAt(y), y);
                            }
                        }
                        path.lineTo(rightEdge.xAt(top), top);
                        path.close();
                    }
                }
            }
            animationFrameListener.onPathUpdated(path);
        }
        // Invalidates even without a listener so onDraw redraws at the new position.
        invalidate();
    }
}
