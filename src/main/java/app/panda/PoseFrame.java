/*
 * Holds one face pose: outline vertices as x,y pairs, two six-float curve arrays, and scalar
 * mouth, centre, offset, brow and blush values. copyFrom and interpolate overwrite every field of
 * the receiver from other frames, so frames can be reused as scratch targets without allocation.
 */
package app.panda;

import app.util.KeyUtils;
import mathutil.ClampUtils;

public final class PoseFrame {
    public final float[] vertices;
    public final float[] controlXs = new float[6];
    public final float[] controlYs = new float[6];
    public float mouthOpen;
    public float centerX;
    public float centerY;
    public float offsetX;
    public float offsetY;
    public float browLift;
    public float blush;

    public PoseFrame(int sampleCount) {
        // Frames copied or blended together need the same sampleCount, because every copy uses the
        // receiver's own array lengths.
        vertices = new float[sampleCount * 2];
    }

    public final void copyFrom(PoseFrame source) {
        // A source with fewer vertices makes System.arraycopy throw an IndexOutOfBoundsException.
        System.arraycopy(source.vertices, 0, vertices, 0, vertices.length);
        System.arraycopy(source.controlXs, 0, controlXs, 0, controlXs.length);
        System.arraycopy(source.controlYs, 0, controlYs, 0, controlYs.length);
        mouthOpen = source.mouthOpen;
        centerX = source.centerX;
        centerY = source.centerY;
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        browLift = source.browLift;
        blush = source.blush;
    }

    public final void interpolate(PoseFrame from, PoseFrame to, float progress) {
        // Progress outside 0 to 1 is clamped, so 1.4 yields the to pose exactly.
        float t = ClampUtils.clamp(progress, 0f, 1f);
        // Each index is read from both inputs before it is written, so the receiver may also be
        // passed as from or to.
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = lerp(from.vertices[i], to.vertices[i], t);
        }
        for (int i = 0; i < controlXs.length; i++) {
            controlXs[i] = lerp(from.controlXs[i], to.controlXs[i], t);
            controlYs[i] = lerp(from.controlYs[i], to.controlYs[i], t);
        }
        mouthOpen = lerp(from.mouthOpen, to.mouthOpen, t);
        centerX = lerp(from.centerX, to.centerX, t);
        centerY = lerp(from.centerY, to.centerY, t);
        offsetX = lerp(from.offsetX, to.offsetX, t);
        offsetY = lerp(from.offsetY, to.offsetY, t);
        browLift = lerp(from.browLift, to.browLift, t);
        blush = lerp(from.blush, to.blush, t);
    }

    public static float lerp(float start, float end, float t) {
        return KeyUtils.interpolate(end, start, t, start);
    }
}
