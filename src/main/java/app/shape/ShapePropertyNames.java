/*
 * Key names a shape reader can select from: nm, c, o, fillEnabled, r, hd.
 */
package app.shape;

import app.dispatch.ViewBlurHolder;

public abstract class ShapePropertyNames {
    public static final ViewBlurHolder KEYS = ViewBlurHolder.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
