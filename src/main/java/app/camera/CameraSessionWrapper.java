/*
 * Wraps an e0.e0_2 base together with a CameraSession. The base is passed to the superclass and
 * returned from d(), and construction queries the session before returning.
 */
package app.camera;

public final class CameraSessionWrapper extends e0.d1_2 {
    public final e0.e0_2 base;

    public final CameraSession session;

    public CameraSessionWrapper(e0.e0_2 base, CameraSession session) {
        super(base);
        this.base = base;
        this.session = session;

        session.y();

        // Default used by both session.g lookups below when a key has no value.
        Boolean defaultFalse = Boolean.FALSE;

        ((Boolean) session.g(e0.y_2.i0, defaultFalse)).booleanValue();
        ((Boolean) session.g(e0.y_2.j0, defaultFalse)).booleanValue();
    }

    @Override
    public e0.e0_2 d() {
        return base;
    }
}
