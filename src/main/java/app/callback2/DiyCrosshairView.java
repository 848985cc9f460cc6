/*
 * Draws a crosshair: a full-width horizontal line and a full-height vertical line crossing at the
 * activity's centerX and centerY, with a small outlined circle at the crossing. Touches drag that
 * crossing point. The point lives in the activity's fields, so onTouchEvent updates it, invalidate
 * makes onDraw redraw from it, and the activity's coordinates text is refreshed on each down or
 * move.
 */
package app.callback2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.DiyPositionActivity;

import app.assist.ScreenUtils;

public final class DiyCrosshairView extends View {
    /**
     * Sizes are converted from dp and rounded: 1 dp strokes, a 4 dp circle radius and a 16 dp grab
     * distance.
     */
    public static final float STROKE_WIDTH = ScreenUtils.dpToPxRounded(1.0f);
    public static final float CIRCLE_RADIUS = ScreenUtils.dpToPxRounded(4.0f);
    public static final float SNAP_THRESHOLD = ScreenUtils.dpToPxRounded(16.0f);
    public final DiyPositionActivity activity;
    public final Paint linePaint = new Paint();
    public final Paint circlePaint;

    public DiyCrosshairView(DiyPositionActivity activity, DiyPositionActivity context) {
        super(context);
        this.activity = activity;
        this.linePaint.setColor(-65536);
        this.linePaint.setStrokeWidth(STROKE_WIDTH);
        // The STROKE style draws the marker as an outline, not a disc.
        this.circlePaint = new Paint();
        this.circlePaint.setColor(-65536);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DiyPositionActivity diyPositionActivity = this.activity;
        canvas.drawLine(0.0f, diyPositionActivity.centerY, ScreenUtils.screenWidth, this.activity.centerY, this.linePaint);
        DiyPositionActivity diyPositionActivity2 = this.activity;
        canvas.drawLine(diyPositionActivity2.centerX, 0.0f, this.activity.centerX, ScreenUtils.getContentHeight(), this.linePaint);
        canvas.drawCircle(this.activity.centerX, this.activity.centerY, CIRCLE_RADIUS, this.circlePaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // These are ACTION_DOWN and ACTION_MOVE. A touch within the threshold of both lines
            // moves the crossing. A touch near only the horizontal line moves Y, and one near only
            // the vertical line moves X; otherwise nothing moves. At 48 px, with the crossing at
            // (500, 800), a touch at (900, 820) moves only Y, to 820.
            case 0:
            case 2:
                if (Math.abs(x - this.activity.centerX) < SNAP_THRESHOLD && Math.abs(y - this.activity.centerY) < SNAP_THRESHOLD) {
                    // Values are clamped to [0, screenWidth] and [0, content height], so dragging
                    // past an edge pins the line there.
                    this.activity.centerX = Math.max(0.0f, Math.min(x, ScreenUtils.screenWidth));
                    this.activity.centerY = Math.max(0.0f, Math.min(y, ScreenUtils.getContentHeight()));
                } else if (Math.abs(y - this.activity.centerY) < SNAP_THRESHOLD) {
                    this.activity.centerY = Math.max(0.0f, Math.min(y, ScreenUtils.getContentHeight()));
                } else if (Math.abs(x - this.activity.centerX) < SNAP_THRESHOLD) {
                    this.activity.centerX = Math.max(0.0f, Math.min(x, ScreenUtils.screenWidth));
                }
                invalidate();
                // The shown Y adds the status bar height to centerY. Returning true consumes the
                // down event, so the later move events arrive here.
                this.activity.coordinatesText.setText(this.activity.getString(R.string.coordinates_format, Float.valueOf(this.activity.centerX), Float.valueOf(this.activity.centerY + ScreenUtils.getStatusBarHeight())));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
