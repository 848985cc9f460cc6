/*
 * Holds one set of a switch's look values. copyFrom overwrites all four fields of obj with those
 * of another.
 */
package app.ui.anim;

/**
 * SwitchButton的样式
 */
public final class SwitchStyle {
    public float position;
    public int alpha;
    public float size;
    public int tint;

    public static void copyFrom(SwitchStyle obj, SwitchStyle another) {
        obj.position = another.position;
        obj.tint = another.tint;
        obj.alpha = another.alpha;
        obj.size = another.size;
    }

}
