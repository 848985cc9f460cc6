package app.panda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The earth ball's drawing state: the equirectangular texture it samples, the per-pixel unit
 * sphere of its frame bitmap and the buffers RenderSettings fills each frame. The earth image is
 * lost; its placeholder is an ocean with one continent.
 */
public final class TexturedSphereRenderer {
    public static final int textureWidth = 128;
    public static final int textureHeight = 64;
    public static final int[] texture = new int[textureWidth * textureHeight];
    /** Flag value 3: anti-alias plus bitmap filtering for the scaled frame bitmap. */
    public final Paint paint = new Paint(3);
    public final float[] rotation = new float[4];
    public final RectF bounds = new RectF();
    public Bitmap bitmap;
    public int textureSize;
    public int[] pixels;
    public float[] unitX;
    public float[] unitY;
    public float[] unitZ;

    static {
        for (int row = 0; row < textureHeight; row++) {
            for (int col = 0; col < textureWidth; col++) {
                float dx = (col - textureWidth * 0.4f) / (textureWidth * 0.16f);
                float dy = (row - textureHeight * 0.42f) / (textureHeight * 0.2f);
                texture[row * textureWidth + col] = dx * dx + dy * dy <= 1f ? 0xFF4E8A3A : 0xFF1E5AA8;
            }
        }
    }

    public TexturedSphereRenderer(Context context) {
    }

    /** Blends two ARGB colours channel by channel: fraction 0 gives from, 1 gives to. */
    public static int lerpColor(int from, float fraction, int to) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            int c = Math.max(0, Math.min(255, Math.round(a + (b - a) * fraction)));
            result |= c << shift;
        }
        return result;
    }
}
