/*
 * Do-nothing e0.d0_2 implementation: each overridden callback ignores its input, and d() returns
 * null, so callers must handle null.
 */
package app.camera;

public final class EmptyCallback implements e0.d0_2 {
    @Override
    public void b(int viewType) {
    }

    @Override
    public void c() {
    }

    @Override
    public void f() {
    }

    @Override
    public void e(e0.d2_2 eVar) {
    }

    @Override
    public void g(e0.w0 w0Var) {
    }

    @Override
    public e0.w0 d() {
        return null;
    }
}
