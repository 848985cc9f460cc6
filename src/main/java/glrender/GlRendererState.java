package glrender;

import glutil.InputFormat;

/**
 * The GL renderer's state: whether it is initialized, its GL thread, the input format and the
 * program configuration the shader programs are built from.
 */
public final class GlRendererState {
    public boolean initialized;
    public Thread glThread;
    public InputFormat inputFormat = InputFormat.DEFAULT;
    public Object programConfig;
    /** The format the current programs were built for, and how often they were rebuilt. */
    public InputFormat programFormat;
    public int programVersion;

    /**
     * Replaces the programs with ones for the current input format and config; the renderer
     * compiles them on its next frame on the GL thread.
     */
    public void updatePrograms(Object config) {
        this.programConfig = config;
        this.programFormat = inputFormat;
        this.programVersion++;
    }
}
