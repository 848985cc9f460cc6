/*
 * Decorator over another e0.d0_2. Each of its seven overrides passes its arguments straight to
 * delegate and returns the delegate's result unchanged, so wrapping adds no behavior of its own.
 */
package app.camera;

public final class ForwardingCallback implements e0.d0_2 {
    /**
     * Receives every call and is not null-checked, so a null delegate fails on the first call.
     */
    public final e0.d0_2 delegate;

    public ForwardingCallback(e0.d0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void b(int i) {
        delegate.b(i);
    }

    @Override
    public void e(e0.d2_2 listener) {
        delegate.e(listener);
    }

    @Override
    public void g(e0.w0 w0Var) {
        delegate.g(w0Var);
    }

    @Override
    public e0.w0 d() {
        return delegate.d();
    }

    @Override
    public void a(y.r0_2 listener) {
        delegate.a(listener);
    }

    @Override
    public void f() {
        delegate.f();
    }

    @Override
    public void c() {
        delegate.c();
    }
}
