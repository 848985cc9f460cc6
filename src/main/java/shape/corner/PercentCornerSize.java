/*
 * Corner size given as a percentage of GeometryUtils.minDimension of the packed shape size, so it
 * scales with the shape. The density argument is unused.
 */
package shape.corner;

import app.geometry.GeometryUtils;
import app.units.Density;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float resolve(long packedSize, Density density) {
        // If that dimension is 120, a percent of 25 gives 0.25 * 120 = 30.
        float dimension = GeometryUtils.minDimension(packedSize);
        return (this.percent / 100.0f) * dimension;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PercentCornerSize)) {
            return false;
        }
        PercentCornerSize percentCornerSize = (PercentCornerSize) other;
        // Float.compare treats 0.0 and -0.0 as different, which matches Float.hashCode for the
        // same field.
        return Float.compare(this.percent, percentCornerSize.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
