/*
 * Callback contract that maps a request number to an e0.w0 config, with a shared null-returning
 * implementation.
 */
package app.camera;

public interface CaptureCallback {
    NullCameraCallback NULL_CALLBACK = new NullCameraCallback();

    e0.w0 configFor(e0.b3_2 post, int requestNumber);
}
