/*
 * Abstract strategy that tests whether a de.b_2 source is accepted and splits it into
 * continuations.
 */
package app.flow;

public abstract class FlowSplitter {
    public abstract fd.d_2[] split(de.b_2 source);

    public abstract boolean accept(de.b_2 source);
}
