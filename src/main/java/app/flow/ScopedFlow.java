/*
 * de.h subclass that also keeps a scope and collects by starting zd.y_2.d with a de.m_2 built from
 * itself and the collector.
 */
package app.flow;

public final class ScopedFlow extends de.h {

    public final hd.i_2 scope;

    public ScopedFlow(pd.f_2 scope, ce.d_2 flow, fd.i_2 context, int capacity, be.a_2 onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
        // Throws ClassCastException when the given pd.f_2 is not also an hd.i_2.
        this.scope = (hd.i_2) scope;
    }

    @Override
    public de.h a(fd.i_2 context, int capacity, be.a_2 onBufferOverflow) {
        // Cast back to pd.f_2 to satisfy the constructor; the scope is kept across setting
        // changes.
        return new ScopedFlow((pd.f_2) scope, d, context, capacity, onBufferOverflow);
    }

    @Override
    public Object d(ce.e_2 collector, fd.d_2 completion) {
        Object result = zd.y_2.d(new de.m_2(this, collector, null), completion);
        return result == gd.a_2.COROUTINE_SUSPENDED ? result : ad.l_2.a;
    }
}
