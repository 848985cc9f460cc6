/*
 * Bundles mutable camera setup state for subclasses to fill: an insertion-ordered listener set,
 * three lists, a capture queue, a surface, a request, a camera2 input configuration and a mode
 * that the constructor sets to 0.
 */
package app.camera;

public abstract class CameraConfig {
    public final java.util.LinkedHashSet listeners = new java.util.LinkedHashSet();

    public final e0.t0_2 captureQueue = new e0.t0_2();

    public final java.util.ArrayList outputs = new java.util.ArrayList();

    public final java.util.ArrayList pending = new java.util.ArrayList();

    public final java.util.ArrayList actions = new java.util.ArrayList();

    public e0.e2_2 surface;

    public e0.l_2 request;

    public android.hardware.camera2.params.InputConfiguration inputConfig;

    public int mode;

    public CameraConfig() {
        mode = 0;
    }
}
