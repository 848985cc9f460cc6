package androidx.appcompat.widget;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A holder of seven slots that R8 shared between several app classes; kind says what they hold.
 * Kind 1: the soccer ball's drawing buffers (slotA the paint, slotB the patch path, slotC the clip path, slotD and
 * slotE the two ends of a seam, slotF a pentagon's rotated corners, slotG its corners clipped to the front).
 */
public final class SlotHolder {
    public Object slotA;
    public Object slotB;
    public Object slotC;
    public Object slotD;
    public Object slotE;
    public Object slotF;
    public Object slotG;

    public SlotHolder(int kind) {
        if (kind == 1) {
            slotA = new Paint(Paint.ANTI_ALIAS_FLAG);
            slotB = new Path();
            slotC = new Path();
            slotD = new float[3];
            slotE = new float[3];
            // A pentagon has five corners; clipping at the outline adds at most one more.
            slotF = new float[5][3];
            slotG = new float[6][3];
        }
    }
}
