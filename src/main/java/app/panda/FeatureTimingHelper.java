package app.panda;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The poke ball's drawing state: a grid of 22 latitude bands by 48 longitude cells (red top, black
 * band, white bottom, the band passing through the button on the +z pole), its paint and buffers,
 * and the button's rings drawn as caps around that pole.
 */
public final class FeatureTimingHelper {
    private static final int BANDS = 22;
    private static final int CELLS = 48;
    private static final int CAP_STEPS = 40;
    /** Four corners (x, y, z) per cell, latitude measured about the y axis. */
    public static final float[][][][] faceVertices = new float[BANDS][CELLS][4][3];
    public static final int[][] faceColors = new int[BANDS][CELLS];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final Path facePath = new Path();
    public final Path capPath = new Path();
    public final float[][] projected = new float[4][3];
    public final float[] point = new float[3];

    static {
        for (int i = 0; i < BANDS; i++) {
            double lat0 = Math.PI / 2 - Math.PI * i / BANDS;
            double lat1 = Math.PI / 2 - Math.PI * (i + 1) / BANDS;
            // The two middle bands make the black belt; above it red, below it white.
            int color = i < BANDS / 2 - 1 ? 0xFFE3262B : i > BANDS / 2 ? 0xFFF4F5F6 : 0xFF1B1B1E;
            for (int j = 0; j < CELLS; j++) {
                double lon0 = 2 * Math.PI * j / CELLS;
                double lon1 = 2 * Math.PI * (j + 1) / CELLS;
                corner(faceVertices[i][j][0], lat0, lon0);
                corner(faceVertices[i][j][1], lat0, lon1);
                corner(faceVertices[i][j][2], lat1, lon1);
                corner(faceVertices[i][j][3], lat1, lon0);
                faceColors[i][j] = color;
            }
        }
    }

    private static void corner(float[] out, double lat, double lon) {
        out[0] = (float) (Math.cos(lat) * Math.sin(lon));
        out[1] = (float) Math.sin(lat);
        out[2] = (float) (Math.cos(lat) * Math.cos(lon));
    }

    /**
     * Fills the disc of the given radius (in sphere units) around the +z pole, rotated by oriented;
     * the canvas is already translated to the ball's centre, radius is the ball's in pixels.
     */
    public final void drawPoleCap(Canvas canvas, float radius, float[] oriented, float capRadius, int color, float alpha) {
        float z = (float) Math.sqrt(Math.max(0f, 1f - capRadius * capRadius));
        Path path = capPath;
        path.reset();
        for (int k = 0; k < CAP_STEPS; k++) {
            double t = 2 * Math.PI * k / CAP_STEPS;
            Icosphere.stepOrientation(oriented, capRadius * (float) Math.cos(t), capRadius * (float) Math.sin(t), z, point);
            if (k == 0) {
                path.moveTo(point[0] * radius, -point[1] * radius);
            } else {
                path.lineTo(point[0] * radius, -point[1] * radius);
            }
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(Math.round(255f * alpha));
        canvas.drawPath(path, paint);
    }
}
