/*
 * Null-object CaptureCallback: configFor ignores both arguments and always returns null.
 */
package app.camera;

public final class NullCameraCallback implements CaptureCallback {
    @Override
    public e0.w0 configFor(e0.b3_2 post, int requestNumber) {
        return null;
    }
}
