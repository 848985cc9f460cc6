/*
 * Draws an animated sphere-like figure on an Android Canvas: eight orbit rings drawn as line
 * segments, eight shaded bodies with one ringed body and one highlighted body, plus a set of
 * seeded dots. A static initializer builds the shared geometry tables once: dot positions, sphere
 * points and the tilted and spun ring outlines. The constructor then builds radial gradient
 * shaders from the colour tables. The draw methods read per-frame arrays (offsets, lineX, lineY,
 * depth) and reuse one Paint, Matrix and RectF for every call, changing their style, colour and
 * shader as they go.
 */
package app.panda;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.util.KeyUtils;

public final class SphereRenderer {
    /**
     * The eight tables below are indexed by ring or body number 0 to 7 and must keep the same
     * length.
     */
    public static final float[] radii = {
        0.150f, 0.220f, 0.290f, 0.360f, 0.460f, 0.540f, 0.610f, 0.680f
    };
    public static final float[] speeds = {
        0.029f, 0.036f, 0.038f, 0.033f, 0.058f, 0.052f, 0.046f, 0.044f
    };
    public static final float[] decays = {
        1.42f, 1.06f, 0.86f, 0.72f, 0.43f, 0.34f, 0.25f, 0.20f
    };
    public static final float[] phases = {
        0.30f, 1.90f, 4.20f, 2.80f, 5.40f, 0.90f, 3.50f, 5.90f
    };
    public static final float[] tilts = {
        0.040f, -0.050f, 0.020f, 0.080f, -0.040f, 0.060f, -0.080f, 0.030f
    };
    public static final float[] spins = {
        0.10f, 0.70f, 1.30f, 1.90f, 2.40f, 2.90f, 3.50f, 4.10f
    };
    public static final int[] baseColors = {
        -4610675, -1985681, -11890216, -3579330,
        -2578836, -2703737, -8338232, -11174447
    };
    /**
     * Five entries, matching the 0 to 4 range of each dot's colour index in dots[i][4].
     */
    public static final int[] coreColors = {
        1213108165, 1043952052, 976850078, 877545087, 1241647384
    };
    public static final int[] rimColors = {
        472406667, 405293176, 405035628, 388837727, 537136416
    };
    /**
     * Per dot: x, y and z, then a value in [0.14, 0.32], a colour index from 0 to 4, and a value
     * in [0.48, 0.86].
     */
    public static final float[][] dots = new float[26][6];
    /**
     * Fixed points spread evenly in height, each with radius 0.8 to 0.96 in steps of 0.04 that
     * repeat every five points.
     */
    public static final float[][] ringPoints = new float[58][3];
    /**
     * 73 samples per ring so that sample 72 (angle 2π) repeats sample 0 and closes the outline.
     */
    public static final float[][] projX = new float[8][73];
    public static final float[][] projY = new float[8][73];
    public static final float[][] projZ = new float[8][73];

    /**
     * Shared by every draw call; each method sets the style, width, colour, alpha and shader it
     * needs rather than relying on earlier state.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Shader[] ringShaders;
    public final Shader[] coreShaders;
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public final RectF bounds = new RectF();
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Per-body 3D positions read by drawDot; z feeds its perspective factor.
     */
    public final float[][] offsets = new float[8][3];
    public final int[] argbBuffer = new int[8];
    public final float[] axisA = new float[3];
    public final float[] scratch = new float[3];
    public final float[] rotated = new float[3];
    public final float[][] lineX = new float[8][73];
    public final float[][] lineY = new float[8][73];
    public final float[][] depth = new float[8][73];
    /**
     * Both start at -1.
     */
    public float lastScale = -1f;
    public float lastAlpha = -1f;
    public RadialGradient shadeA;
    public RadialGradient shadeB;
    public RadialGradient shadeC;
    public RadialGradient tintQ;
    public RadialGradient tintR;
    public RadialGradient tintS;
    public RadialGradient tintT;
    public RadialGradient tintU;
    public RadialGradient tintV;
    public RadialGradient tintX;
    public RadialGradient tintY;
    public RadialGradient tintZ;

    static {
        // Dots lie on a golden-angle spiral, jittered by a linear congruential generator.
        long state = 1369949154L;
        // The golden angle, about 2.39996 radians; stepping by it spreads points around the y axis
        // without lining them up.
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < dots.length; i++) {
            // A 32-bit LCG constant pair applied to a long state that is never masked, so later
            // states use the full 64-bit wraparound, and only bits 8 to 31 are read by nextUnit.
            state = state * 1664525L + 1013904223L;
            float r1 = nextUnit(state);
            state = state * 1664525L + 1013904223L;
            float r2 = nextUnit(state);
            state = state * 1664525L + 1013904223L;
            float r3 = nextUnit(state);
            state = state * 1664525L + 1013904223L;
            float r4 = nextUnit(state);
            state = state * 1664525L + 1013904223L;
            float r5 = nextUnit(state);
            state = state * 1664525L + 1013904223L;
            float r6 = nextUnit(state);
            // Base heights are evenly spaced from just below 1 to just above -1. For 26 dots, dot
            // 0 starts at 1 - 1/26 ≈ 0.962.
            float y = 1f - 2f * (i + 0.5f) / dots.length;
            y = Icosphere.clamp(KeyUtils.interpolate(r2, 0.5f, 0.12f, y), -0.96f, 0.96f);
            // Radius of the horizontal circle at height y on a unit sphere. The max with 0 guards
            // against small negative values from rounding.
            float ring = (float) Math.sqrt(Math.max(0f, 1f - y * y));
            float th = KeyUtils.interpolate(r1, 0.5f, 0.9f, (float) i * (float) golden);
            float radius = 0.68f + r3 * 0.27f;
            dots[i][0] = (float) Math.cos(th) * ring * radius;
            dots[i][1] = y * radius;
            dots[i][2] = (float) Math.sin(th) * ring * radius;
            dots[i][3] = 0.14f + r4 * 0.18f;
            // floor(r5 * 5) reaches 5 only when r5 is exactly 1.0, which nextUnit can return, so
            // the min keeps the index at 4 or below.
            dots[i][4] = Math.min(4f, (float) Math.floor(r5 * 5f));
            dots[i][5] = 0.48f + r6 * 0.38f;
        }
        for (int i = 0; i < ringPoints.length; i++) {
            float y = 1f - 2f * (i + 0.5f) / ringPoints.length;
            float ring = (float) Math.sqrt(Math.max(0f, 1f - y * y));
            float th = (float) i * (float) golden;
            float radius = 0.8f + (i % 5) * 0.04f;
            ringPoints[i][0] = (float) Math.cos(th) * ring * radius;
            ringPoints[i][1] = y * radius;
            ringPoints[i][2] = (float) Math.sin(th) * ring * radius;
        }
        // Precompute the tilted and spun orbit rings, 72 segments each.
        for (int ring = 0; ring < 8; ring++) {
            float radius = radii[ring];
            float sinTilt = (float) Math.sin(tilts[ring]);
            float cosTilt = (float) Math.cos(tilts[ring]);
            float cosSpin = (float) Math.cos(spins[ring]);
            float sinSpin = (float) Math.sin(spins[ring]);
            for (int i = 0; i < 73; i++) {
                float th = (float) ((double) i * Math.PI * 2.0 / 72.0);
                float lx = (float) Math.cos(th) * radius;
                float ly = (float) Math.sin(th) * radius;
                // The ring point is tilted about the x axis, then spun about the y axis by the
                // ring's spin angle.
                float y = ly * cosTilt;
                float z = lx;
                projX[ring][i] = y * sinSpin + z * cosSpin;
                projY[ring][i] = ly * sinTilt;
                projZ[ring][i] = y * cosSpin + -z * sinSpin;
            }
        }
    }

    public SphereRenderer() {
        ringShaders = new Shader[dots.length];
        coreShaders = new Shader[8];
        for (int i = 0; i < ringShaders.length; i++) {
            // The colour index becomes a core and rim colour pair; the gradient has radius 1, so
            // callers scale it with a local matrix.
            int kind = Math.round(dots[i][4]);
            int[] colors = {coreColors[kind], rimColors[kind], 199192};
            ringShaders[i] = new RadialGradient(
                0f, 0f, 1f, colors, new float[]{0f, 0.54f, 1f}, Shader.TileMode.CLAMP);
        }
        for (int i = 0; i < coreShaders.length; i++) {
            int base = baseColors[i];
            // The & 0xff masks undo sign extension, since the colour ints are negative with opaque
            // alpha.
            int red = (base >> 16) & 0xff;
            int green = (base >> 8) & 0xff;
            int blue = base & 0xff;
            // The centre is a 1.48× lighter colour clamped at 255, the base colour sits at 0.45,
            // and the edge is 0.34× darker, all fully opaque. For a channel of 100 the stops are
            // 148, 100 and 34.
            int[] colors = {
                0xff000000 | (Math.min(255, Math.round(red * 1.48f)) << 16)
                    | (Math.min(255, Math.round(green * 1.48f)) << 8)
                    | Math.min(255, Math.round(blue * 1.48f)),
                base,
                0xff000000 | (Math.round(red * 0.34f) << 16)
                    | (Math.round(green * 0.34f) << 8)
                    | Math.round(blue * 0.34f)
            };
            coreShaders[i] = new RadialGradient(
                0f, 0f, 1f, colors, new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Draws each ring as segments between samples spaced step apart. A segment is drawn only when
     * the sign of its mean depth matches front, so the back half and front half come from separate
     * calls.
     */
    public final void drawMeridians(
        Canvas canvas, float s, float alpha, boolean front, int step) {
        Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int ring = 7; ring >= 0; ring--) {
            for (int i = step; i < 73; i += step) {
                float d = (depth[ring][i - step] + depth[ring][i]) * 0.5f;
                if ((d >= 0f) != front) {
                    continue;
                }
                // Example: depth 0.6 gives shade 1.0 and alpha 138 at full alpha. Depth -0.8 gives
                // -0.05, which is raised to 0.20, so a back segment gets alpha round(0.2 × 58) =
                // 12.
                float shade = Icosphere.clamp(d * 0.75f + 0.55f, 0.20f, 1f);
                paint.setStrokeWidth(Math.max(0.5f, (front ? 0.0085f : 0.0055f) * s));
                paint.setColor(ring < 4 ? -3085578 : -5713436);
                paint.setAlpha(Math.round(
                    shade * alpha * (front ? 138f : 58f)));
                canvas.drawLine(lineX[ring][i - step], lineY[ring][i - step],
                    lineX[ring][i], lineY[ring][i], paint);
            }
        }
    }

    /**
     * Projects body i from offsets[i] with a simple perspective: z = 1 gives a factor of 1/0.7 ≈
     * 1.43. y is negated because canvas y grows downward. The body's radius comes from speeds[i]
     * and never falls below 0.9 pixels.
     */
    public final void drawDot(Canvas canvas, float s, float[] orientation, int i, float alpha) {
        Paint paint = strokePaint;
        float[] offset = offsets[i];
        float depthFactor = 1f / (1f - offset[2] * 0.3f);
        float size = Math.max(0.9f, speeds[i] * s * depthFactor * 1.2f);
        float x = offset[0] * s * depthFactor * 1.2f;
        float y = -offset[1] * s * depthFactor * 1.2f;
        if (i == 5) {
            // This dot carries a ring aligned with the rotated x axis.
            Icosphere.stepOrientation(orientation, 1f, 0f, 0f, rotated);
            float angle = (float) Math.toDegrees(
                Math.atan2(-rotated[1], rotated[0]));
            // Saving and restoring to the saved count keeps the translate and rotate from
            // affecting the body drawn next.
            int saved = canvas.save();
            canvas.translate(x, y);
            canvas.rotate(angle);
            bounds.set(-size * 1.75f, -size * 0.48f,
                size * 1.75f, size * 0.48f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(0.55f, size * 0.28f));
            paint.setColor(-2570085);
            paint.setAlpha(Math.round(190f * alpha));
            canvas.drawOval(bounds, paint);
            canvas.restoreToCount(saved);
        }
        // The 0.001 floor avoids dividing by zero for a body at the centre.
        float len = Math.max(0.001f, (float) Math.hypot(x, y));
        Shader shader = coreShaders[i];
        // The unit-radius gradient is scaled past the body's radius. Its centre is shifted 0.46 ×
        // size from the body centre toward the origin, so the brightest spot faces inward.
        float scale = size * 1.48f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(
            x - (x / len) * size * 0.46f,
            y - (y / len) * size * 0.46f);
        shader.setLocalMatrix(matrix);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        paint.setAlpha(Math.round(255f * alpha));
        canvas.drawCircle(x, y, size, paint);
        // Cleared so that later fills and strokes with the shared paint use a plain colour again.
        paint.setShader(null);
        if (i == 2) {
            // Specular highlight.
            paint.setColor(-920344);
            paint.setAlpha(Math.round(160f * alpha));
            float spot = size * 0.22f;
            canvas.drawCircle(
                x - size * 0.24f, y - spot, spot, paint);
        }
    }

    public static float nextUnit(long state) {
        // Takes 24 bits (8 to 31) of the state and divides by 2^24 - 1, so the result lies in [0,
        // 1], with both ends reachable.
        return (float) ((state >>> 8) & 0xffffffL) / 16777215f;
    }

}
