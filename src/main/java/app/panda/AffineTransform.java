package app.panda;

/**
 * Maps a point of the panda face (face units, the head spanning -1..1) to pixels for FaceDrawable:
 * turned by the tilt, stretched along the heading (depthScale along it, sizeScale across it, as
 * PandaFaceRenderer stretches its canvas), and with the middle of the face pushed towards the lean
 * direction while the face moves or flies, as if it turned towards where it goes.
 */
public final class AffineTransform {
    public float cosAngle;
    public float sinAngle;
    public float cosTilt;
    public float sinTilt;
    public float depthScale;
    public float sizeScale;
    public float effect;
    public float lift;
    public float leanX;
    public float leanY;

    /** Writes the pixel position of (x, y) for a face of the given radius into out[0], out[1]. */
    public final void apply(float x, float y, float radius, float[] out) {
        float tx = x * cosTilt - y * sinTilt;
        float ty = x * sinTilt + y * cosTilt;
        // Into heading axes, stretch, and back.
        float along = (tx * cosAngle + ty * sinAngle) * depthScale;
        float across = (ty * cosAngle - tx * sinAngle) * sizeScale;
        float px = along * cosAngle - across * sinAngle;
        float py = along * sinAngle + across * cosAngle;
        // Points near the middle sit in front of the head's sphere and move most when it turns.
        float depth = (float) Math.sqrt(Math.max(0.0F, 1.0F - x * x - y * y));
        float turn = (effect + lift * 0.35F) * depth * 0.18F;
        out[0] = (px + leanX * turn) * radius;
        out[1] = (py + leanY * turn) * radius;
    }
}
