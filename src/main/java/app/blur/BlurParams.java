/*
 * Immutable snapshot of blur settings for DeviceUtils.setBlurParams; in both shown callers,
 * enabled is true only for pass 1.
 */
package app.blur;

public final class BlurParams {
    public final boolean enabled;
    public final int color;
    public final int offsetX;
    public final int offsetY;
    public final float cornerRadius;

    public BlurParams(boolean z, int i, int i2, int i3, float f) {
        this.enabled = z;
        this.color = i;
        this.offsetX = i2;
        this.offsetY = i3;
        this.cornerRadius = f;
    }
}
