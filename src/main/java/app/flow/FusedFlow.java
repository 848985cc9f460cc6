/*
 * de.h subclass that collects by handing the collector straight to the upstream flow d. Its a()
 * rebuilds a FusedFlow over the same upstream with new settings.
 */
package app.flow;

public final class FusedFlow extends de.h {

    public FusedFlow(ce.d_2 flow, fd.i_2 context, int capacity, be.a_2 onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

    @Override
    public Object d(ce.e_2 collector, fd.d_2 completion) {
        Object result = d.b(collector, completion);
        // Suspension is passed through; any other result becomes ad.l_2.a.
        return result == gd.a_2.COROUTINE_SUSPENDED ? result : ad.l_2.a;
    }

    @Override
    public de.h a(fd.i_2 context, int capacity, be.a_2 onBufferOverflow) {
        return new FusedFlow(d, context, capacity, onBufferOverflow);
    }

    @Override
    public ce.d_2 c() {
        return d;
    }
}
