/*
 * Corner size fixed in dp. resolve converts it to pixels through the density and ignores the
 * packed shape size, so every shape gets the same corner.
 */
package shape.corner;

import app.units.Density;
import app.units.FloatComparisons;

public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float resolve(long packedSize, Density density) {
        return density.toPx(this.size);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AbsoluteCornerSize) {
                AbsoluteCornerSize absoluteCornerSize = (AbsoluteCornerSize) other;
                // Sizes compare through FloatComparisons.areEqual, while hashCode uses
                // Float.hashCode of the same field.
                if (FloatComparisons.areEqual(this.size, absoluteCornerSize.size)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
