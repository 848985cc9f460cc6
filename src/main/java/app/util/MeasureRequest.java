/*
 * Groups a ParseState with an index and a w1.b_2 value set; only the value set can be reassigned.
 */
package app.util;

public final class MeasureRequest {
    public final ParseState scope;
    public final int index;
    public w1.b_2 values;

    public MeasureRequest(ParseState scope, int index, w1.b_2 values) {
        this.scope = scope;
        this.index = index;
        this.values = values;
    }
}
