package androidx.viewpager2.widget;

/**
 * The app's window-blur settings, moved here by R8: the window's corner radius (a), its tint
 * colour (b) and the blur radius in pixels (c).
 */
public final class c_2 {
    public final float a;
    public final int b;
    public final int c;

    public c_2(float cornerRadius, int color, int blurRadius) {
        this.a = cornerRadius;
        this.b = color;
        this.c = blurRadius;
    }

    /** Settings for a window tinted color, blurred by blurRadius pixels, with cornerRadius corners. */
    public static c_2 a(int color, float blurRadius, float cornerRadius) {
        return new c_2(cornerRadius, color, Math.round(blurRadius));
    }
}
