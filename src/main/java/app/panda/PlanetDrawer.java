/*
 * Renders a textured, lit sphere onto a Canvas, computing every pixel itself. Textures are decoded
 * once per resource id into a shared static cache of pixel arrays. drawPlanet first paints a
 * flattened soft shadow below the disc. It then fills a square bitmap: each pixel inside the disc
 * becomes a point on the unit sphere, which is rotated by the inverse of the given orientation,
 * mapped to longitude and latitude, sampled bilinearly from the texture and shaded. The bitmap and
 * the per-pixel sphere coordinates are reused and rebuilt only when the size changes; finally the
 * bitmap is stretched over the disc and outlined.
 */
package app.panda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.util.KeyUtils;

import java.util.HashMap;

public final class PlanetDrawer {
    /**
     * Decoded textures keyed by resource id, shared by all instances and never evicted; all access
     * goes through getTexture under the class lock.
     */
    public static final HashMap<Integer, PlanetTexture> textureCache = new HashMap<>();
    public final PlanetParams params;
    public final PlanetTexture texture;
    public final Paint paint = new Paint(3);
    public final float[] quaternion = new float[4];
    public final RectF bounds = new RectF();
    /**
     * Reused output bitmap of side size; pixels and the three sample arrays always have length
     * size*size.
     */
    public Bitmap frameBitmap;
    public int size;
    public int[] pixels;
    /**
     * Per-pixel unit-disc x and y and sphere z; z is -1 for pixels outside the disc.
     */
    public float[] sampleX;
    public float[] sampleY;
    public float[] sampleZ;

    public PlanetDrawer(Context context, PlanetParams planetParams) {
        this.params = planetParams;
        this.texture = getTexture(context, planetParams.textureId);
    }

    private static PlanetTexture getTexture(Context context, int texId) {
        // The class lock stops two threads from decoding the same texture twice or writing the map
        // at the same time.
        synchronized (PlanetDrawer.class) {
            PlanetTexture texture = textureCache.get(Integer.valueOf(texId));
            if (texture == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), texId);
                if (bitmap == null) {
                    // A failed decode throws instead of caching anything, so the next call tries
                    // again.
                    throw new IllegalStateException("Unable to decode planet texture: " + texId);
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                // Only the int copy is kept; the bitmap is recycled at once.
                bitmap.recycle();
                texture = new PlanetTexture(w, h, pixels);
                textureCache.put(Integer.valueOf(texId), texture);
            }
            return texture;
        }
    }

    /**
     * Blends each of the three low channels linearly from i to i2 by f, where 0 gives i and 1
     * gives i2. The inputs' top bytes are ignored and the constant sets the result's. For example,
     * red 100 and 200 at f 0.25 gives 125.
     */
    public static int lerpColor(int i, float f, int i2) {
        float f2 = 1.0f - f;
        return -16777216 | (Math.round((((float) ((i2 >> 16) & 255)) * f) + (((float) ((i >> 16) & 255)) * f2)) << 16) | (Math.round((((float) ((i2 >> 8) & 255)) * f) + (((float) ((i >> 8) & 255)) * f2)) << 8) | Math.round((((float) (i2 & 255)) * f) + (((float) (i & 255)) * f2));
    }

    public final void drawPlanet(Canvas canvas, float centerX, float centerY, float suppress, float[] orientation, float alpha) {
        int i = 0;
        // Nothing is drawn when the radius is 1 pixel or less or alpha is 0.01 or less.
        if (!(suppress <= 1.0f)) {
            if (!(alpha <= 0.01f)) {
                int checkpoint = canvas.save();
                // The shadow sits slightly right of and well below the centre; the y scale of 0.28
                // flattens its 0.9r circle into an ellipse.
                canvas.translate(centerX + (0.08f * suppress), centerY + (0.78f * suppress));
                canvas.scale(1.0f, 0.28f);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setShader(new RadialGradient(0.0f, 0.0f, 0.9f * suppress, new int[]{1375731712, 570425344, 0}, new float[]{0.0f, 0.54f, 1.0f}, Shader.TileMode.CLAMP));
                this.paint.setAlpha(Math.round(alpha * 255.0f));
                canvas.drawCircle(0.0f, 0.0f, 0.9f * suppress, this.paint);
                // The shader is cleared because the same paint later draws the bitmap and the
                // outline.
                this.paint.setShader(null);
                canvas.restoreToCount(checkpoint);
                // The bitmap side is the disc diameter rounded, with a minimum of 8: radius 50
                // gives 100, radius 2 gives 8.
                int nextSize = Math.max(8, Math.round(suppress * 2.0f * 1.0f));
                if (this.frameBitmap == null || this.size != nextSize) {
                    if (this.frameBitmap != null) {
                        this.frameBitmap.recycle();
                    }
                    this.size = nextSize;
                    this.pixels = new int[this.size * this.size];
                    this.sampleX = new float[this.pixels.length];
                    this.sampleY = new float[this.pixels.length];
                    this.sampleZ = new float[this.pixels.length];
                    this.frameBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
                    // For size 100 the centre is 49.5, and columns 0 and 99 map to nx -1 and +1.
                    // Rows run upward, so row 0 is ny +1.
                    float center = (this.size - 1) * 0.5f;
                    float invRadius = center > 0.0f ? 1.0f / center : 1.0f;
                    // Unit-sphere coordinates per pixel; z is -1 outside the disc
                    for (int row = 0; row < this.size; row++) {
                        float ny = (center - row) * invRadius;
                        for (int col = 0; col < this.size; col++) {
                            int index = (this.size * row) + col;
                            float nx = (col - center) * invRadius;
                            float d2 = (nx * nx) + (ny * ny);
                            this.sampleX[index] = nx;
                            this.sampleY[index] = ny;
                            this.sampleZ[index] = d2 <= 1.0f ? (float) Math.sqrt(1.0f - d2) : -1.0f;
                        }
                    }
                }
                this.quaternion[0] = -orientation[0];
                this.quaternion[1] = -orientation[1];
                this.quaternion[2] = -orientation[2];
                this.quaternion[3] = orientation[3];
                // Products of the conjugate quaternion (-x, -y, -z, w). For a unit quaternion, the
                // matrix below is its rotation, taking view-space sphere points into texture
                // space.
                float xx = (-orientation[0]) * (-orientation[0]);
                float yy = (-orientation[1]) * (-orientation[1]);
                float zz = (-orientation[2]) * (-orientation[2]);
                float xy = (-orientation[0]) * (-orientation[1]);
                float zw = (-orientation[2]) * orientation[3];
                float xz = (-orientation[0]) * (-orientation[2]);
                float yw = (-orientation[1]) * orientation[3];
                float yz = (-orientation[1]) * (-orientation[2]);
                float xw = (-orientation[0]) * orientation[3];
                // Rotation matrix of the inverted orientation quaternion
                float m00 = 1.0f - (yy + zz) * 2.0f;
                float m01 = (xy - zw) * 2.0f;
                float m02 = (xz + yw) * 2.0f;
                float m10 = (xy + zw) * 2.0f;
                float m11 = 1.0f - (zz + xx) * 2.0f;
                float m12 = (yz - xw) * 2.0f;
                float m20 = (xz - yw) * 2.0f;
                float m21 = (yz + xw) * 2.0f;
                float m22 = 1.0f - (xx + yy) * 2.0f;
                // The planet's alpha goes into every pixel, which is why the bitmap is later drawn
                // with paint alpha 255.
                int byteAlpha = Math.round(alpha * 255.0f);
                while (true) {
                    int pixel = i;
                    if (pixel >= this.pixels.length) {
                        break;
                    }
                    float pz = this.sampleZ[pixel];
                    // Pixels outside the disc are written as 0, fully transparent.
                    if (pz < 0.0f) {
                        this.pixels[pixel] = 0;
                    } else {
                        float px = this.sampleX[pixel];
                        float py = this.sampleY[pixel];
                        // Longitude is atan2 of rotated x over rotated z, and latitude is asin of
                        // rotated y. With identity orientation the disc centre (0,0,1) gives 0 and
                        // 0, hence u = width/2 and v = height/2.
                        float longitude = (float) Math.atan2((m02 * pz) + ((m01 * py) + (m00 * px)), (m22 * pz) + ((m21 * py) + (m20 * px)));
                        float latitude = (float) Math.asin((m12 * pz) + ((m11 * py) + (m10 * px)));
                        // Equirectangular lookup with bilinear filtering, wrapping horizontally
                        float u = ((float) ((longitude / 6.283185307179586d) + 0.5d)) * this.texture.width;
                        float v = ((float) (0.5d - (latitude / 3.141592653589793d))) * this.texture.height;
                        int left = (int) Math.floor(u);
                        int top = (int) Math.floor(v);
                        // The double modulo wraps negative columns: left = -1 on a 512-wide
                        // texture gives x0 = 511, and x1 wraps to 0 at the seam. Rows are clamped
                        // instead, so the poles repeat the edge row.
                        int x0 = ((left % this.texture.width) + this.texture.width) % this.texture.width;
                        int x1 = (x0 + 1) % this.texture.width;
                        int y0 = Math.max(0, Math.min(this.texture.height - 1, top));
                        int y1 = Math.min(this.texture.height - 1, y0 + 1);
                        // Weight tx blends horizontally and v - top blends vertically among the
                        // four neighbouring texels.
                        float tx = u - left;
                        int color2 = lerpColor(lerpColor(this.texture.pixels[(this.texture.width * y0) + x0], tx, this.texture.pixels[(this.texture.width * y0) + x1]), v - top, lerpColor(this.texture.pixels[(this.texture.width * y1) + x0], tx, this.texture.pixels[(this.texture.width * y1) + x1]));
                        // Diffuse term for a fixed light from the upper left in front of the disc,
                        // never negative.
                        float llDot = Math.max(0.0f, (0.42f * py) + (-0.38f * px) + (0.82f * pz));
                        // Only pixels with pz below 0.22 get an edge value under 1; passed through
                        // KeyUtils.hermite, that value weights blend against 1 in the light
                        // factor.
                        float edge = Icosphere.clamp((pz - 0.0f) / 0.22f, 0.0f, 1.0f);
                        float light = (this.params.blend + ((1.0f - this.params.blend) * KeyUtils.hermite(edge, 2.0f, 3.0f, edge * edge))) * (this.params.ambient + (this.params.contrast * llDot));
                        float rim = 0.0f;
                        // The highlight applies only where llDot exceeds 0.6. It is added fully to
                        // red, at 0.94 to green and at 0.86 to blue, and each channel is then
                        // clamped to 0..255.
                        if (llDot > 0.6f) {
                            rim = ((float) Math.pow(llDot, this.params.power)) * this.params.gain * 255.0f;
                        }
                        int clamp = Math.max(0, Math.min(255, Math.round((((float) ((color2 >> 16) & 255)) * light) + rim)));
                        int clamp2 = (clamp << 16) | (byteAlpha << 24);
                        int clamp3 = Math.max(0, Math.min(255, Math.round((((float) ((color2 >> 8) & 255)) * light) + (0.94f * rim))));
                        this.pixels[pixel] = clamp2 | (clamp3 << 8) | Math.max(0, Math.min(255, Math.round((((float) (color2 & 255)) * light) + (0.86f * rim))));
                    }
                    i = pixel + 1;
                }
                this.frameBitmap.setPixels(this.pixels, 0, this.size, 0, 0, this.size, this.size);
                this.paint.setStyle(Paint.Style.FILL);
                // Alpha is reset because the shadow set it, and per-pixel alpha already carries
                // the fade.
                this.paint.setAlpha(255);
                this.bounds.set(centerX - suppress, centerY - suppress, centerX + suppress, centerY + suppress);
                canvas.drawBitmap(this.frameBitmap, null, this.bounds, this.paint);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(Math.max(0.7f, suppress * 0.014f));
                // setColor replaces the paint's alpha, so setAlpha must follow it; the outline is
                // at most 52 of 255 opaque.
                this.paint.setColor(this.params.rimColor);
                this.paint.setAlpha(Math.round(52.0f * alpha));
                canvas.drawCircle(centerX, centerY, suppress * 0.99f, this.paint);
                // Leaves the shared paint in fill style for the next call.
                this.paint.setStyle(Paint.Style.FILL);
                return;
            }
        }
    }
}
