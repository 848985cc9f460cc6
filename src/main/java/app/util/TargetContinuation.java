/*
 * Continuation for a suspending call to owner.f that keeps the saved target, block, result and
 * state label between resumptions. When resumed, it stores the result, flags the label and calls
 * owner.f again with itself so the call can pick up from the stored state.
 */
package app.util;

public final class TargetContinuation extends hd.c_2 {
    public androidx.compose.ui.platform.b1_2 savedTarget;
    public pd.c_2 savedBlock;
    public Object result;
    public int label;
    public final androidx.compose.ui.platform.b1_2 owner;

    public TargetContinuation(androidx.compose.ui.platform.b1_2 owner, fd.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks a resumed continuation
        this.label |= 0x80000000;
        return this.owner.f(null, this);
    }
}
