package androidx.viewpager2.widget;

/**
 * The app's window-blur settings, moved here by R8: the window's corner radius
 * (cornerRadius), its tint colour (color) and the blur radius in pixels (blurRadius).
 */
public final class WindowBlurConfig {
    public final float cornerRadius;
    public final int color;
    public final int blurRadius;

    public WindowBlurConfig(float cornerRadius, int color, int blurRadius) {
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.blurRadius = blurRadius;
    }

    /** Settings for a window tinted color, blurred by blurRadius pixels, with cornerRadius corners. */
    public static WindowBlurConfig of(int color, float blurRadius, float cornerRadius) {
        return new WindowBlurConfig(cornerRadius, color, Math.round(blurRadius));
    }
}
