/*
 * Models the four edges of a rectangle whose positions are stored in the enum constants
 * themselves, so each method reads the other edges through LEFT.position and the like. applyScale
 * places one edge from the other three: LEFT, TOP and BOTTOM make width over height equal scale,
 * and RIGHT comes from KeyUtils.interpolate. clampMove follows a touch while keeping the edge
 * inside bounds and clear of its opposite edge. wouldOverlap tests whether pushing a perpendicular
 * edge to its bound would force this edge out of bounds. isAtLimit, move and snapToEdge read or
 * shift a single edge.
 */
package app.ui.edge;

import android.graphics.RectF;

import app.util.KeyUtils;

public enum RectEdge {

	LEFT, TOP, RIGHT, BOTTOM;

	/**
	 * Each constant is a single shared object, so setting LEFT.position anywhere changes what
	 * every method sees.
	 */
	public float position;

	public final void applyScale(float scale) {
		float left = LEFT.position;
		float top = TOP.position;
		float right = RIGHT.position;
		float bottom = BOTTOM.position;
		switch (this.ordinal()) {
			case 0:
				// Example: right 300, top 0, bottom 200 and scale 1.5 put LEFT at 300 - 200*1.5 =
				// 0, giving a 300 by 200 box.
				position = right - (bottom - top) * scale;
				break;
			case 1:
				position = bottom - (right - left) / scale;
				break;
			case 2:
				position = KeyUtils.interpolate(bottom, top, scale, left);
				break;
			case 3:
				position = top + (right - left) / scale;
				break;
		}
	}

	// Moves the edge to the touch point, keeping at least 40 units to the opposite edge
	public final void clampMove(float x, float y, float budget, float scale, RectF bounds) {
		float current;
		switch (this.ordinal()) {
			case 0:
				current = bounds.left;
				// Within budget of bounds.left, the edge snaps to that bound. Only x matters for
				// LEFT and RIGHT, and only y for TOP and BOTTOM.
				if (!(x - current < budget)) {
					float right = RIGHT.position;
					float margin = 40.0f;
					float marginLimit = right - margin;
					// Example: RIGHT at 300, scale 2, x 250. Since 250 is below 260, the first
					// limit is off. But (300-250)/2 = 25 is within 40, so the edge stops at 300 -
					// 80 = 220.
					float candidate = Math.min(x, Math.min(x >= marginLimit ? marginLimit : Float.POSITIVE_INFINITY, (right - x) / scale <= margin ? right - margin * scale : Float.POSITIVE_INFINITY));
					current = candidate;
				}
				position = current;
				break;
			case 1:
				current = bounds.top;
				if (!(y - current < budget)) {
					float bottom = BOTTOM.position;
					float margin = 40.0f;
					float marginLimit = bottom - margin;
					// For TOP the scale divides instead: the limit is bottom - 40/scale when
					// (bottom - y)*scale is 40 or less.
					float candidate = Math.min(y, Math.min(y >= marginLimit ? marginLimit : Float.POSITIVE_INFINITY, (bottom - y) * scale <= margin ? bottom - margin / scale : Float.POSITIVE_INFINITY));
					current = candidate;
				}
				position = current;
				break;
			case 2:
				current = bounds.right;
				if (!(current - x < budget)) {
					float left = LEFT.position;
					float margin = 40.0f;
					float marginLimit = left + margin;
					float candidate = Math.max(x, Math.max(x <= marginLimit ? marginLimit : Float.NEGATIVE_INFINITY, (x - left) / scale <= margin ? left + margin * scale : Float.NEGATIVE_INFINITY));
					current = candidate;
				}
				position = current;
				break;
			case 3:
				current = bounds.bottom;
				if (!(current - y < budget)) {
					float top = TOP.position;
					float margin = 40.0f;
					float marginLimit = top + margin;
					float candidate = Math.max(y, Math.max(y <= marginLimit ? marginLimit : Float.NEGATIVE_INFINITY, (y - top) * scale <= margin ? top + margin / scale : Float.NEGATIVE_INFINITY));
					current = candidate;
				}
				position = current;
				break;
		}
	}

	public final boolean wouldOverlap(RectEdge other, RectF bounds, float scale) {
		float otherPos = other.position;
		float overlap;
		switch (other.ordinal()) {
			case 0:
				overlap = bounds.left;
				break;
			case 1:
				overlap = bounds.top;
				break;
			case 2:
				overlap = bounds.right;
				break;
			default:
				overlap = bounds.bottom;
				break;
		}
		// This is negative when the other edge lies inside its bound. For example, TOP at 30 with
		// bounds.top 10 gives -20.
		float overlapAmount = overlap - otherPos;
		switch (this.ordinal()) {
			case 0:
				if (other.equals(TOP)) {
					float top = bounds.top;
					float bottomPos = BOTTOM.position;
					float bottomPosMin = bottomPos - overlapAmount;
					float rightPos = RIGHT.position;
					// Builds a candidate rectangle: the other edge sits on its bound, the opposite
					// edge moves by -overlapAmount, and this edge is recomputed from scale as in
					// applyScale. The result is true if any side leaves bounds.
					return isOutsideRect(top, rightPos - (bottomPosMin - top) * scale, bottomPosMin, rightPos, bounds);
				}
				if (other.equals(BOTTOM)) {
					float bottom = bounds.bottom;
					float topPos = TOP.position;
					float topPosMin = topPos - overlapAmount;
					float rightPos = RIGHT.position;
					return isOutsideRect(topPosMin, rightPos - (bottom - topPosMin) * scale, bottom, rightPos, bounds);
				}
				break;
			case 1:
				if (other.equals(LEFT)) {
					float left = bounds.left;
					float rightPos = RIGHT.position;
					float rightPosMin = rightPos - overlapAmount;
					float bottomPos = BOTTOM.position;
					return isOutsideRect(bottomPos - (rightPosMin - left) / scale, left, bottomPos, rightPosMin, bounds);
				}
				if (other.equals(RIGHT)) {
					float right = bounds.right;
					float leftPos = LEFT.position;
					float leftPosMin = leftPos - overlapAmount;
					float bottomPos = BOTTOM.position;
					return isOutsideRect(bottomPos - (right - leftPosMin) / scale, leftPosMin, bottomPos, right, bounds);
				}
				break;
			case 2:
				if (other.equals(TOP)) {
					float top = bounds.top;
					float bottomPos = BOTTOM.position;
					float bottomPosMin = bottomPos - overlapAmount;
					float leftPos = LEFT.position;
					return isOutsideRect(top, leftPos, bottomPosMin, KeyUtils.interpolate(bottomPosMin, top, scale, leftPos), bounds);
				}
				if (other.equals(BOTTOM)) {
					float bottom = bounds.bottom;
					float topPos = TOP.position;
					float topPosMin = topPos - overlapAmount;
					float leftPos = LEFT.position;
					return isOutsideRect(topPosMin, leftPos, bottom, KeyUtils.interpolate(bottom, topPosMin, scale, leftPos), bounds);
				}
				break;
			case 3:
				if (other.equals(LEFT)) {
					float left = bounds.left;
					float rightPos = RIGHT.position;
					float rightPosMin = rightPos - overlapAmount;
					float topPos = TOP.position;
					return isOutsideRect(topPos, left, topPos + (rightPosMin - left) / scale, rightPosMin, bounds);
				} else if (other.equals(RIGHT)) {
					float right = bounds.right;
					float leftPos = LEFT.position;
					float leftPosMin = leftPos - overlapAmount;
					float topPos = TOP.position;
					return isOutsideRect(topPos, leftPosMin, topPos + (right - leftPosMin) / scale, right, bounds);
				}
				break;
		}
		// Pairs on the same axis, such as LEFT with RIGHT, are not tested and fall through to
		// true.
		return true;
	}

	/**
	 * Arguments come in top, left, bottom, right order, unlike the RectF constructor.
	 */
	public static boolean isOutsideRect(float top, float left, float bottom, float right, RectF bounds) {
		return top < bounds.top || left < bounds.left || bottom > bounds.bottom || right > bounds.right;
	}

	/**
	 * BOTTOM is handled by the final return. Example: LEFT at 12, with bounds.left 0 and threshold
	 * 20, is at its limit.
	 */
	public final boolean isAtLimit(RectF bounds, float threshold) {
		switch (this.ordinal()) {
			case 0:
				return (position - bounds.left) < threshold;
			case 1:
				return (position - bounds.top) < threshold;
			case 2:
				return (bounds.right - position) < threshold;
		}
		return (bounds.bottom - position) < threshold;
	}

	public final void move(float delta) {
		// The edge is shifted with no clamping against bounds.
		position += delta;
	}

	/**
	 * Returns the shift applied. For example, LEFT at 12 snapped to bounds.left 0 returns -12.
	 */
	public final float snapToEdge(RectF bounds) {
		float current = position;
		switch (this.ordinal()) {
			case 0:
				position = bounds.left;
				break;
			case 1:
				position = bounds.top;
				break;
			case 2:
				position = bounds.right;
				break;
			case 3:
				position = bounds.bottom;
				break;
		}
		return position - current;
	}
}
