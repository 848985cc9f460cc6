/*
 * Turns touch events into TouchSample records, and draws a stroke from the points list as a chain
 * of filled ovals. Each oval's position and size are interpolated between neighbouring points. The
 * constructor only prepares the ControlPoints holder. Callers must set paint and fill points with
 * VectorPoint entries before calling draw(), which reads each point's x, y and size.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import curve.ControlPoints;
import geometry.VectorPoint;

import java.util.ArrayList;

public final class InkRenderer {
    public Paint paint;
    public VectorPoint lastPoint;
    public final ArrayList points = new ArrayList<>();
    public final ArrayList samples = new ArrayList();
    public double sizeScale, widthScale, pressureScale;
    public VectorPoint startPoint = new VectorPoint(0.0f, 0.0f);
    public final ControlPoints controlPoints;

    public InkRenderer() {
        ControlPoints control = new ControlPoints();
        control.p0 = new VectorPoint();
        control.p1 = new VectorPoint();
        control.p2 = new VectorPoint();
        control.p3 = new VectorPoint();
        controlPoints = control;
    }

    /**
     * Reads the position, pressure and tool type of the event's first pointer only; other pointers
     * and historical samples are ignored.
     */
    public static TouchSample toSample(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float pressure = event.getPressure();
        int tool = event.getToolType(0);
        TouchSample sample = new TouchSample();
        sample.posX = x; sample.posY = y;
        sample.pressure = (float) pressure;
        sample.toolType = tool;
        return sample;
    }

    // Fills the stroke between consecutive points with ovals, interpolating position and size.
    public final void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (points != null) {
            // With fewer than two points there is no segment, so nothing is drawn.
            if (points.size() >= 1) {
                if (points.size() < 2) {
                    VectorPoint vectorPoint0 = (VectorPoint) points.get(0);
                    return;
                }
                lastPoint = (VectorPoint) points.get(0);
                for (int i = 1; i < points.size(); i++) {
                    VectorPoint point = (VectorPoint) points.get(i);
                    Paint strokePaint = paint;
                    VectorPoint last = lastPoint;
                    // A point equal to the previous one is skipped for drawing but still becomes
                    // lastPoint.
                    if (last.x != point.x || last.y != point.y) {
                        double d = last.x;
                        double e = last.y;
                        double f = (double) last.size;
                        double g = point.x;
                        double h = point.y;
                        double k = (double) point.size;
                        double dist = Math.hypot(d - g, e - h);
                        // Thin strokes get denser steps, wide strokes sparser ones.
                        double d2;
                        if (strokePaint.getStrokeWidth() < 6.0f) {
                            d2 = 2.0;
                        } else if (strokePaint.getStrokeWidth() > 60.0f) {
                            d2 = 4.0;
                        } else {
                            d2 = 3.0;
                        }
                        // Example: a 10 px segment drawn with a 4 px stroke width uses 2 px
                        // spacing, giving 10/2 + 1 = 6 ovals.
                        int steps = (int) (dist / d2) + 1;
                        double xStep = (g - d) / (double) steps;
                        double yStep = (h - e) / (double) steps;
                        double sizeStep = (k - f) / (double) steps;
                        // Ovals begin at the previous point and advance one step each time,
                        // stopping one step short of the current point.
                        for (int s = 0; s < steps; s++) {
                            RectF rect = new RectF();
                            // Each oval is size/2 wide and size tall, centred on the current
                            // position. For example, size 8 at (10, 20) gives the rectangle from
                            // 8,16 to 12,24.
                            float cx = (float) (d - (f / 4.0));
                            float cy = (float) (e - (f / 2.0));
                            float w = (float) (d + (f / 4.0));
                            float hh = (float) (e + (f / 2.0));
                            rect.set(cx, cy, w, hh);
                            canvas.drawOval(rect, strokePaint);
                            d += xStep;
                            e += yStep;
                            f += sizeStep;
                        }
                    }
                    lastPoint = point;
                }
            }
        }
    }
}
