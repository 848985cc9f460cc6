package app.dialog2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a rotating ring with a filled circle cut through it by a PorterDuff transfer mode,
 * animated by a small state machine in onDraw. Each frame draws once and requests the next with
 * invalidate while spinning is true. The paint, interpolator, xfermode, draw filter, radii and
 * stroke width must all be set before drawing, because the constructor assigns none of them.
 */
public final class SpinnerView extends View {

    public PorterDuffXfermode xfermode;

    public Paint paint;

    public int strokeWidth;

    public LinearInterpolator interpolator;

    public long startTime;

    public int state;

    public PaintFlagsDrawFilter drawFilter;

    public int innerRadius;

    public int outerRadius;

    public boolean spinning;

    public SpinnerView(Context context) {
        super(context);
    }

    /**
     * Rotates the canvas about the view centre by rotateAngle and draws the outer ring in the
     * stroke color. It then draws a black filled circle through the xfermode, shifted left by
     * moveDistance.
     */
    public void drawSpinner(Canvas canvas, float rotateAngle, float moveDistance) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        paint.setColor(0xFF3DDDFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        canvas.rotate(rotateAngle, centerX, centerY);

        paint.setXfermode(null);
        paint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setXfermode(xfermode);
        canvas.drawCircle(centerX - moveDistance, centerY, innerRadius, paint);

        // Clearing the xfermode returns the shared paint to normal mode for the next draw.
        paint.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        int width = getWidth();
        int height = getHeight();

        // state 1: start, 2: spinning loop, 3: closing animation, 4: finished
        int cs = state;
        switch (cs) {
            default:
                break;
            // The start state only records the start time and moves into the loop, drawing nothing
            // this frame.
            case 1:
                state = 2;
                startTime = System.currentTimeMillis();
                invalidate();
                break;
            case 2:
                canvas.drawColor(0);
                // Elapsed seconds, with one loop per second. For example, 0.25 s gives a rotation
                // of 360 × 0.25 = 90 degrees with the linear interpolator.
                float t1 = (float) (System.currentTimeMillis() - startTime) / 1000.0F;
                float p1;
                if (t1 < 1.0F) {
                    p1 = interpolator.getInterpolation(t1);
                } else {
                    // After one second the timer restarts, so state 2 repeats until state is set
                    // to 3 or spinning to false.
                    state = 2;
                    startTime = System.currentTimeMillis();
                    p1 = 1.0f;
                }
                drawSpinner(canvas, 360.0F * p1, (float) strokeWidth * 1.6F);
                break;
            case 3:
                canvas.drawColor(0);
                float t2 = (float) (System.currentTimeMillis() - startTime) / 1000.0F;
                // Over 0.5 s the closing phase slides the inner circle back to centre; at t2 =
                // 0.25 the offset is dist × (1 − 0.5), half of 1.6 stroke widths.
                float dist = (float) strokeWidth * 1.6F;
                if (t2 < 0.5F) {
                    float p2 = interpolator.getInterpolation(t2);
                    drawSpinner(canvas, 360.0F * p2, dist * (1.0F - interpolator.getInterpolation(t2 / 0.5F)));
                } else {
                    drawSpinner(canvas, 360.0F * t2, 0.0F);
                    // State 4 clears spinning on the next onDraw, which ends the redraw loop.
                    state = 4;
                    startTime = System.currentTimeMillis();
                }
                break;
            case 4:
                spinning = false;
                break;
        }

        // Schedules the next frame; without this the animation would freeze after one draw.
        if (spinning) {
            invalidate();
        }
    }
}
