/*
 * Continuation frame that records the resume result and re-enters owner.a with itself.
 */
package app.flow;

public final class ResumeContinuation extends hd.c_2 {
    public final de.l_2 owner;
    public de.l_2 label;

    public Object result;

    public Object lastValue;

    public int state;

    public ResumeContinuation(de.l_2 owner, fd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.lastValue = result;
        // Sets the sign bit of state before re-entry; owner.a is called with null as its first
        // argument.
        state |= 0x80000000;
        return owner.a(null, this);
    }
}
