package app.flow;

/**
 * All four methods forward to wrapped. error is carried alongside but never read by them.
 */
public final class ContextWrapper2 implements fd.i_2 {
    public final fd.i_2 wrapped;

    public final Throwable error;

    public ContextWrapper2(fd.i_2 wrapped, Throwable error) {
        this.error = error;
        this.wrapped = wrapped;
    }

    @Override
    public Object d(Object initial, pd.e_2 operation) {
        return wrapped.d(initial, operation);
    }

    @Override
    public fd.i_2 o(fd.h key) {
        return wrapped.o(key);
    }

    @Override
    public fd.g_2 e(fd.h key) {
        return wrapped.e(key);
    }

    @Override
    public fd.i_2 k(fd.i_2 context) {
        return wrapped.k(context);
    }
}
