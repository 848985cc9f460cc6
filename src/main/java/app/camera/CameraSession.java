/*
 * Session object with its own lock whose m() always returns the fixed e0.q1.c value.
 */
package app.camera;

public final class CameraSession implements e0.y_2 {
    public final e0.h lock = new e0.h(new Object());

    @Override
    public e0.w0 m() {
        return e0.q1.c;
    }
}
