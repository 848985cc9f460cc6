/*
 * An immutable value holding a touch position (x, y), an amount, and an active index. equals,
 * hashCode and toString cover all four fields.
 */
package app.evtavan;

public final class TouchTiltFeedback {
    public final float x;
    public final float y;
    public final float amount;
    public final int activeIndex;

    public TouchTiltFeedback(float x, float y, float amount, int activeIndex) {
        super();
        this.x = x;
        this.y = y;
        this.amount = amount;
        this.activeIndex = activeIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof TouchTiltFeedback)) {
            return false;
        }

        // Float.compare is used instead of ==, so two NaN values count as equal, while 0.0f and
        // -0.0f count as different.
        if(Float.compare(this.x, ((TouchTiltFeedback)other).x) != 0) {
            return false;
        }

        if(Float.compare(this.y, ((TouchTiltFeedback)other).y) != 0) {
            return false;
        }

        if(Float.compare(this.amount, ((TouchTiltFeedback)other).amount) != 0) {
            return false;
        }

        return this.activeIndex == ((TouchTiltFeedback)other).activeIndex;
    }

    @Override
    public final int hashCode() {
        // Starts from x's hash times 31, then folds in y and then amount through
        // SharedHelpers.hashFloat with multiplier 31. activeIndex's hash is added last, without a
        // further multiply.
        int mixed = androidx.activity.SharedHelpers.hashFloat(androidx.activity.SharedHelpers.hashFloat(Float.hashCode(this.x) * 31, this.y, 31), this.amount, 31);
        return Integer.hashCode(this.activeIndex) + mixed;
    }

    @Override
    public final String toString() {
        // Example: x 1, y 2, amount 0.5 and activeIndex 3 print as TouchTiltFeedback(x=1.0, y=2.0,
        // amount=0.5, activeIndex=3).
        StringBuilder buf = new StringBuilder();
        buf.append("TouchTiltFeedback(x=");
        buf.append(this.x);
        buf.append(", y=");
        buf.append(this.y);
        buf.append(", amount=");
        buf.append(this.amount);
        buf.append(", activeIndex=");
        buf.append(this.activeIndex);
        buf.append(')');
        return buf.toString();
    }
}
