/*
 * Draws the front half of a rotated unit-sphere wireframe onto a Canvas. The static tables hold
 * four closed circles on the sphere and 150 points spread evenly over it. drawWireframe rotates
 * such a polyline with Icosphere.stepOrientation and keeps the parts with z >= 0. It cuts segments
 * that cross z = 0 at the sphere's outline and strokes everything as one Path. The instance's
 * scratch arrays and Path are overwritten on each call.
 */
package app.panda;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.util.KeyUtils;

import java.lang.reflect.Array;

public final class WireframeRenderer {
    public final Path linePath = new Path();
    public final float[] clipScratch = new float[3];
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    public final Path bodyPath = new Path();
    public final float[] prevPoint = new float[3];
    public final float[] currPoint = new float[3];
    public final float[] tempVector = new float[3];
    /**
     * Four circles of 97 points each; index 96 lies at angle 2π and repeats index 0, so each
     * circle closes.
     */
    public static final float[][][] ringVertices = new float[4][97][3];
    /**
     * With x = ±0.57, 0.57² + 0.6751 = 0.3249 + 0.6751 = 1, so circles 2 and 3 lie on the unit
     * sphere.
     */
    private static final float BCC_HALF_SPACING = (float) Math.sqrt(0.67509997f);
    public static final float[][] fibonacciPoints = (float[][]) Array.newInstance(Float.TYPE, 150, 3);

    static {
        for (int i = 0; i <= 96; i++) {
            double angleRad = (float) (i * 6.283185307179586d / 96.0d);
            float c = (float) Math.cos(angleRad);
            float s = (float) Math.sin(angleRad);
            float[] axis0 = ringVertices[0][i];
            axis0[0] = c;
            axis0[1] = 0.0f;
            axis0[2] = s;
            float[] axis1 = ringVertices[1][i];
            axis1[0] = 0.0f;
            axis1[1] = c;
            axis1[2] = s;
            float[] axis2 = ringVertices[2][i];
            axis2[0] = 0.57f;
            axis2[1] = BCC_HALF_SPACING * c;
            axis2[2] = BCC_HALF_SPACING * s;
            float[] axis3 = ringVertices[3][i];
            axis3[0] = -0.57f;
            axis3[1] = BCC_HALF_SPACING * c;
            axis3[2] = BCC_HALF_SPACING * s;
        }
        // The golden angle, about 2.39996 rad (137.5 degrees).
        float phi = (float) ((3.0d - Math.sqrt(5.0d)) * 3.141592653589793d);
        for (int i2 = 0; i2 < 150; i2++) {
            // y runs evenly from 1 − 1/150 down to −1 + 1/150; the max guards against rounding
            // below zero.
            float y = 1.0f - (((i2 + 0.5f) * 2.0f) / 150.0f);
            float ringRadius = (float) Math.sqrt(Math.max(0.0f, 1.0f - (y * y)));
            float point_theta = i2 * phi;
            float[] point = fibonacciPoints[i2];
            point[0] = ((float) Math.cos(point_theta)) * ringRadius;
            fibonacciPoints[i2][1] = y;
            fibonacciPoints[i2][2] = ((float) Math.sin(point_theta)) * ringRadius;
        }
    }

    public static void computeClipPoint(float[] point, float[] insidePoint, float[] out) {
        float alpha;
        if (Math.abs(point[2] - insidePoint[2]) > 1.0E-6f) {
            // alpha is where z reaches 0 going from point to insidePoint; z values 0.2 and −0.6
            // give 0.25.
            alpha = point[2] / (point[2] - insidePoint[2]);
        } else {
            alpha = 0.0f;
        }
        float clippedX = KeyUtils.interpolate(insidePoint[0], point[0], alpha, point[0]);
        float clippedY = KeyUtils.interpolate(insidePoint[1], point[1], alpha, point[1]);
        float mag = (float) Math.hypot(clippedX, clippedY);
        // The crossing is scaled onto the unit circle, the sphere's outline at z = 0; a near-zero
        // length gives (0, 0).
        out[0] = mag > 1.0E-6f ? clippedX / mag : 0.0f;
        out[1] = mag > 1.0E-6f ? clippedY / mag : 0.0f;
        out[2] = 0.0f;
    }

    public final void drawWireframe(Canvas canvas, float radius, float[] rotation, float[][] points) {
        Path path = this.linePath;
        path.reset();
        float[] first = points[0];
        float[] prev = this.prevPoint;
        Icosphere.stepOrientation(rotation, first[0], first[1], first[2], prev);
        // Only points with z >= 0 face the viewer; segments crossing z = 0 are clipped
        boolean prevVisible = prev[2] >= 0.0f;
        if (prevVisible) {
            // y is negated because canvas y grows downward.
            path.moveTo(prev[0] * radius, -prev[1] * radius);
        }
        for (int i = 1; i < points.length; i++) {
            float[] point = points[i];
            float[] curr = this.currPoint;
            Icosphere.stepOrientation(rotation, point[0], point[1], point[2], curr);
            boolean currVisible = curr[2] >= 0.0f;
            if (prevVisible && currVisible) {
                path.lineTo(curr[0] * radius, -curr[1] * radius);
            } else {
                float[] clip = this.tempVector;
                // Leaving the front half draws to the crossing, and entering it moves to the
                // crossing and draws on; a segment with both ends hidden adds nothing.
                if (prevVisible) {
                    computeClipPoint(prev, curr, clip);
                    path.lineTo(clip[0] * radius, -clip[1] * radius);
                } else if (currVisible) {
                    computeClipPoint(prev, curr, clip);
                    path.moveTo(clip[0] * radius, -clip[1] * radius);
                    path.lineTo(curr[0] * radius, -curr[1] * radius);
                }
            }
            // Values are copied because prevPoint and currPoint are separate reused arrays.
            prev[0] = curr[0];
            prev[1] = curr[1];
            prev[2] = curr[2];
            prevVisible = currVisible;
        }
        canvas.drawPath(path, paint);
    }
}
