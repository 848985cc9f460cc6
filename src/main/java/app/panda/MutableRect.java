/*
 * Keeps four mutable floats whose meaning depends on the method called. As a rectangle (left, top,
 * right, bottom) they serve includeBounds, isEmpty and the kind-1 toString. As a 2D position in
 * left/top with a velocity in right/bottom they serve advance and limitLength. As a zoom range
 * with top as maximum and right as minimum they serve resetZoom. Every method mutates the fields
 * in place, so one instance should stay in one of these roles.
 */
package app.panda;

import camera2.LocaleUtils;

public final class MutableRect {
    /**
     * Only kind 1 makes toString print the four coordinates; any other value falls back to
     * Object's default text.
     */
    public final int kind;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public MutableRect(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 2, so toString uses the default form.
     */
    public MutableRect(float top, float right) {
        kind = 2;
        this.top = top;
        this.right = right;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "MutableRect(" + LocaleUtils.formatRounded(left) + ", "
                        + LocaleUtils.formatRounded(top) + ", "
                        + LocaleUtils.formatRounded(right) + ", "
                        + LocaleUtils.formatRounded(bottom) + ")";
            default:
                return super.toString();
        }
    }

    public final float getBottom() {
        return bottom;
    }

    public final float getTop() {
        return top;
    }

    public final float getRight() {
        return right;
    }

    public final float getLeft() {
        return left;
    }

    /**
     * Pulls the position (left, top) back onto a circle of radius limit and removes the outward
     * part of the velocity. Example: position (6, 8), limit 5, velocity (1, 0) gives hypot 10 and
     * ratio 0.5, so the position becomes (3, 4). The dot product is 3, so the velocity becomes (1
     * - 9/25, -12/25) = (0.64, -0.48), which is tangent to the circle.
     */
    public final void limitLength(float limit) {
        float hypot = (float) Math.hypot(left, top);
        if (hypot <= limit) {
            return;
        }
        float ratio = limit / hypot;
        float x = left * ratio;
        left = x;
        float y = top * ratio;
        top = y;
        float vx = right;
        float vy = bottom;
        float dot = vy * y + vx * x;
        // Remove the outward component of the velocity.
        if (dot > 0.0f) {
            // After scaling, the position has length exactly limit, so dividing by limit squared
            // turns dot into the projection coefficient onto it.
            float inverse = 1.0f / (limit * limit);
            this.right = vx - x * dot * inverse;
            this.bottom = vy - dot * y * inverse;
        }
    }

    /**
     * Intersects this rectangle with the given one by raising the near edges and lowering the far
     * edges, so the result may become empty.
     */
    public final void includeBounds(float left, float top, float right, float bottom) {
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    public final boolean isEmpty() {
        // Edges that are equal count as empty, so a zero-width or zero-height result reports true.
        return left >= right || top >= bottom;
    }

    /**
     * Checks that 1.0 lies in [right, top] and stores 1.0 in left. It then stores in bottom where
     * 1.0 falls between min and max on a reciprocal scale. Example: min 0.5, max 4 gives (1 - 2) /
     * (0.25 - 2) ≈ 0.571. A zero-width range, or 1.0 at either end, stores 0.
     */
    public final void resetZoom() {
        float linear = 1.0f;
        float max = top;
        float min = right;
        if (1.0f > max || 1.0f < min) {
            throw new IllegalArgumentException("Requested zoomRatio 1.0 is not within valid range [" + min + " , " + max + "]");
        }
        this.left = 1.0f;
        if (max != min) {
            if (1.0f != max) {
                if (1.0f != min) {
                    float inverseMin = 1.0f / min;
                    linear = (1.0f - inverseMin) / (1.0f / max - inverseMin);
                } else {
                    linear = 0.0f;
                }
            }
        } else {
            linear = 0.0f;
        }
        this.bottom = linear;
    }

    /**
     * Spring-damper step using semi-implicit Euler: the velocity is updated first from spring
     * force toward the target minus damping, divided by mass, and the position then moves by the
     * new velocity times dt.
     */
    public final void advance(float targetX, float targetY, float spring, float damp,
                              float mass, float dt) {
        float x = left;
        float vx = right;
        float y = top;
        float vy = bottom;
        float newVx = ((targetX - x) * spring - damp * vx) / mass * dt + vx;
        right = newVx;
        float newVy = ((targetY - y) * spring - damp * vy) / mass * dt + vy;
        bottom = newVy;
        left = newVx * dt + x;
        top = newVy * dt + y;
    }
}
