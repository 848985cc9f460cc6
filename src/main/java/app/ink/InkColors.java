/*
 * Holds one shared accent colour, parsed once from a hex string.
 */
package app.ink;

import android.graphics.Color;

public interface InkColors {
    public static final int ACCENT_COLOR = Color.parseColor("#FF4081");
}
