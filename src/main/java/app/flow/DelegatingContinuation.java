/*
 * Continuation that reports contextOf as its context while sending every resumption to delegate
 * unchanged.
 */
package app.flow;

public final class DelegatingContinuation implements fd.d_2, hd.d_2 {
    public final fd.d_2 delegate;

    public final fd.i_2 contextOf;

    public DelegatingContinuation(fd.d_2 delegate, fd.i_2 contextOf) {
        this.delegate = delegate;
        this.contextOf = contextOf;
    }

    @Override
    public fd.i_2 getContext() {
        return contextOf;
    }

    @Override
    public void resumeWith(Object obj) {
        delegate.resumeWith(obj);
    }

    @Override
    public hd.d_2 getCallerFrame() {
        // The delegate serves as caller frame only when it also implements hd.d_2; otherwise null
        // is returned.
        fd.d_2 cont = delegate;
        return (cont instanceof hd.d_2) ? (hd.d_2) cont : null;
    }
}
