/*
 * Holds precomputed geometry and reusable paint state for a sphere renderer. A static block runs
 * once per class load. It builds four surface spots, each a centre plus a ten-point star outline
 * passed through Icosphere.stepOrientation with the conjugate of the default orientation, and
 * wraps them in a ViewBlurHolder. It also spreads 24 points over a sphere. Each instance creates
 * two radial gradients of radius 1 at the origin and keeps paths, a matrix and scratch arrays for
 * reuse.
 */
package app.panda;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.dispatch.ViewBlurHolder;

public final class PlanetRenderer2 {
    public static final ViewBlurHolder sphereMesh;
    public static final float[][] spherePoints;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public final Path strokePath = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Scratch arrays reused across calls on one instance, so the instance is not meant for
     * concurrent use.
     */
    public final float[][] rotatedPoints = new float[4][3];
    public final int[] palette = new int[4];
    public final float[] tmpVecA = new float[3];
    public final float[] tmpVecB = new float[3];
    public final RadialGradient atmosphereGradient;
    public final RadialGradient rimGradient;
    public RadialGradient glowRight;
    public RadialGradient glowLeft;
    public RadialGradient glowTop;
    public RadialGradient glowBottom;
    public RadialGradient glowBack;
    public RadialGradient glowFront;
    public RadialGradient glowCore;
    public RadialGradient glowEdge;
    public RadialGradient glowRim;
    public float rotation = -1.0f;

    static {
        // Each row is the x, y, z of one spot before rotation.
        float[][] spots = {
            new float[]{0.0f, 0.18f, 0.22f},
            new float[]{-0.18f, 0.0f, 0.1f},
            new float[]{0.18f, 0.0f, 0.18f},
            new float[]{0.0f, -0.18f, 0.04f}
        };
        float[] inverseOrientation = Icosphere.defaultOrientation();
        // Conjugate of the default orientation: vector part negated, w kept.
        float[] q2 = {-inverseOrientation[0], -inverseOrientation[1], -inverseOrientation[2], inverseOrientation[3]};
        float[][] spotCentres = new float[spots.length][3];
        float[][][] spotRings = new float[spots.length][10][3];
        // Each spot gets its centre and a ten-point star outline with alternating radii
        for (int i = 0; i < spots.length; i++) {
            float cx = spots[i][0];
            float cy = spots[i][1];
            float cz = spots[i][2];
            Icosphere.stepOrientation(q2, cx, cy, cz, spotCentres[i]);
            for (int j = 0; j < 10; j++) {
                // Ten angles 36 degrees apart start at pi/2, so point 0 sits above the centre.
                // Even points lie at radius 0.104 and odd points at 0.045, which gives a
                // five-pointed star.
                float angle = (float) (j * 3.141592653589793d * 2.0d / 10.0d + 1.5707963267948966d);
                float ringR = (j & 1) == 0 ? 0.104f : 0.045f;
                Icosphere.stepOrientation(q2, cx + (((float) Math.cos(angle)) * ringR), cy + (((float) Math.sin(angle)) * ringR), cz, spotRings[i][j]);
            }
        }
        sphereMesh = new ViewBlurHolder(22, spotCentres, spotRings, false);
        spherePoints = new float[24][3];
        // Points spread over a sphere along a golden-angle spiral
        float goldenAngle = (float) (3.141592653589793d * (3.0d - Math.sqrt(5.0d)));
        for (int i2 = 0; i2 < 24; i2++) {
            // y steps evenly from 1 - 1/24, about 0.958, down to -0.958. ring is the circle radius
            // at that height, which keeps each point on the unit sphere before scaling.
            float y = 1.0f - (((i2 + 0.5f) * 2.0f) / 24);
            float ring = (float) Math.sqrt(Math.max(0.0f, 1.0f - (y * y)));
            // All points are scaled to radius 0.91, and the 0.41 rad offset turns the whole
            // spiral.
            float radius = 0.5f * 1.82f;
            spherePoints[i2][0] = (((float) Math.cos((goldenAngle * i2) + 0.41f)) * ring) * radius;
            spherePoints[i2][1] = y * radius;
            spherePoints[i2][2] = (((float) Math.sin((goldenAngle * i2) + 0.41f)) * ring) * radius;
        }
    }

    public PlanetRenderer2() {
        int[] iArr = {-687885509, -1929424360, 618659840, 12845056};
        float[] fArr = {0.0f, 0.34f, 0.72f, 1.0f};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // Both gradients are built once per instance at unit radius around the origin; the first
        // has stops at 0, 0.34, 0.72 and 1.
        this.atmosphereGradient = new RadialGradient(0.0f, 0.0f, 1.0f, iArr, fArr, tileMode);
        this.rimGradient = new RadialGradient(0.0f, 0.0f, 1.0f, new int[]{-35248, -1041637, -6486512}, new float[]{0.0f, 0.46f, 1.0f}, tileMode);
    }
}
