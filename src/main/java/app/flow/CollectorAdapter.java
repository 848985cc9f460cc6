/*
 * Adapts a be.r_2 into a collector: a() calls delegate.j with the arguments in swapped order.
 */
package app.flow;

public final class CollectorAdapter implements ce.e_2 {
    public final be.r_2 delegate;

    public CollectorAdapter(be.r_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object a(Object obj, fd.d_2 continuation) {
        Object result = delegate.j(continuation, obj);
        // Suspension is passed through; any other result becomes the ad.l_2.a constant.
        return result == gd.a_2.COROUTINE_SUSPENDED ? result : ad.l_2.a;
    }
}
