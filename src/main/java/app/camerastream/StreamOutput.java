package app.camerastream;

/**
 * Container class that marks an output surface shared by several use cases of one camera stream.
 */
public final class StreamOutput {
    private StreamOutput() {
    }
}
