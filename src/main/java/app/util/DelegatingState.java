/*
 * Pairs a w0 state with a coroutine context. Reads and writes of the value go straight to the
 * wrapped state, and getCoroutineContext returns the context given at construction.
 */
package app.util;

import app.util.w0;

public final class DelegatingState implements w0, zd.w_2 {
    public final fd.i_2 context;
    public final w0 state;

    public DelegatingState(w0 state, fd.i_2 context) {
        this.context = context;
        this.state = state;
    }

    @Override
    public final fd.i_2 getCoroutineContext() {
        return this.context;
    }

    @Override
    public final Object getValue() {
        return this.state.getValue();
    }

    @Override
    public final void setValue(Object obj) {
        this.state.setValue(obj);
    }
}
