package androidx.appcompat.widget;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A holder of seven slots that R8 shared between several app classes; kind says what they hold.
 * Kind 1: the soccer ball's drawing buffers (a the paint, b the patch path, c the clip path, d and
 * e the two ends of a seam, f a pentagon's rotated corners, g its corners clipped to the front).
 */
public final class d4_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public d4_2(int kind) {
        if (kind == 1) {
            a = new Paint(Paint.ANTI_ALIAS_FLAG);
            b = new Path();
            c = new Path();
            d = new float[3];
            e = new float[3];
            // A pentagon has five corners; clipping at the outline adds at most one more.
            f = new float[5][3];
            g = new float[6][3];
        }
    }
}
