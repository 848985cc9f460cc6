/*
 * Draws a bitmap warped through a MeshWarp mesh, with the shape chosen by a progress value. It
 * animates that progress with two eased ValueAnimators, one running from 1 to 0 for hiding and one
 * from 0 to 1 for showing. setBitmap supplies the image, its destination point and both durations.
 * onMeasure tells the mesh the view and bitmap sizes, and onDraw asks the mesh for vertices at the
 * current progress. startAnimation stores the callback and starts the chosen animator, whose
 * update listener was given this view.
 */
package com.talsarex.tools.dorrivex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talsarex.tools.DisplayUtils;

public class DorriVexView extends View {

    private Context context;
    private int measuredWidth;
    private int measuredHeight;

    /**
     * While this is null, onDraw draws nothing.
     */
    public Bitmap bitmap;

    private MeshWarp meshWarp;//网格变形
    private float progress;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private Paint paint = new Paint();
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    /**
     * Default durations in milliseconds; setBitmap replaces both.
     */
    private long hideDuration = 450;
    private long showDuration = 390;

    /**
     * Package-private, so classes of this package can read it after startAnimation sets it.
     */
    DorriVexCallback callback;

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
     * Returns specSize for EXACTLY, the smaller of defaultSize and specSize for AT_MOST, and
     * defaultSize for UNSPECIFIED. For example, defaultSize 1080 with AT_MOST 720 gives 720, and
     * with UNSPECIFIED it gives 1080.
     */
    private static int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {//EXACTLY  10dip--onmeasure接口返回的宽高，表示为一个确定精确的值。
            result = specSize;//要测量的view的这个维度 设置为measureSpec指定的大小
        } else if (specMode == MeasureSpec.AT_MOST) {//AT_MOST  父容器给定了该维度的最大值
            // 给定一个最大值
            result = Math.min(defaultSize, specSize);//取默认尺寸与所能设置的最大尺寸之间的最小值
        }

        return result;
    }

    /**
     * Every constructor calls this, so the mesh and both animators exist before any other method
     * runs; both animators share one interpolator.
     */
    private void init(Context context) {
        this.context = context;

        paint.setAntiAlias(true);//抗锯齿
        meshWarp = new MeshWarp();
        hideAnimator = ValueAnimator.ofFloat(1, 0);//属性动画 float类型 设置变化从1到0
        hideAnimator.setDuration(hideDuration);
        hideAnimator.setInterpolator(interpolator);//时间插值器 AccelerateDecelerateInterpolator:加速减速插值（变化因子变化规律的计算方式）
        hideAnimator.addUpdateListener(new HideAnimUpdateListener(this));

        showAnimator = ValueAnimator.ofFloat(0, 1);//属性动画 设置变化从0到1
        showAnimator.setDuration(showDuration);
        showAnimator.setInterpolator(interpolator);
        showAnimator.addUpdateListener(new ShowAnimUpdateListener(this));
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();//不会立即执行，该方法将重新调用onDraw 
    }

    /**
     * bitmap must not be null, because its width and height are read right away to set the mesh
     * target.
     */
    public final void setBitmap(Bitmap bitmap, float destX, float destY, long hideDuration, long showDuration) {
        this.bitmap = bitmap;//设置要显示的图片

        this.hideDuration = hideDuration;
        this.showDuration = showDuration;
        hideAnimator.setDuration(this.hideDuration);
        showAnimator.setDuration(this.showDuration);

        meshWarp.setBitmapTarget(bitmap.getWidth(), bitmap.getHeight(), destX, destY);//告诉变形函数 图片目前的大小,还有目标x,y
    }

    /**
     * @param hide     true 播放隐藏动画，false 显示本view并播放显示动画
     * @param callback 动画回调
     */
    public final void startAnimation(boolean hide, DorriVexCallback callback) {
        this.callback = callback;
        // Hiding leaves visibility as it is; showing makes the view VISIBLE before starting, so
        // the first frames can be seen.
        if (hide) {
            if (hideAnimator != null) hideAnimator.start();
        } else {
            if (showAnimator != null) {
                setVisibility(View.VISIBLE);
                showAnimator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && meshWarp != null) {
            // drawBitmapMesh needs verts to hold at least (meshWidth + 1) * (meshHeight + 1) * 2
            // floats, for example 242 for a 10 by 10 mesh.
            float[] verts = meshWarp.getVerts(progress);
            /* void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors,
             * int colorOffset, Paint paint)
             * Draw a mesh of bitmaps. 传递verts数组坐标点来描述一个图形的形状。
             * bitmap对象要绘制；meshWidth,待绘制的网格的行所包含的小格的数量;meshHeight,待绘制的网格的列所包含的小格的数量;
             * verts , 透视点
             * */
            canvas.drawBitmapMesh(bitmap, meshWarp.getMeshWidth(), meshWarp.getMeshHeight(), verts, 0, null, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Screen width and height are the defaults, so an AT_MOST spec is capped at screen size
        // and an UNSPECIFIED spec gets the full screen size.
        measuredWidth = measureDimension(DisplayUtils.getScreenWidth(context), widthMeasureSpec);
        measuredHeight = measureDimension(DisplayUtils.getScreenHeight(context), heightMeasureSpec);
        meshWarp.setViewSize(measuredWidth, measuredHeight);//用于告诉变形函数 可以使用的编辑区域。
        // Before setBitmap runs, only the view size is known to the mesh; once a bitmap exists,
        // its size is refreshed on every measure.
        if (bitmap != null) {
            meshWarp.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());//用于告诉变形函数 图片目前的大小
        }
        // super.onMeasure still sets the view's own measured size from the specs; the fields above
        // only feed the mesh.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
