package glrender;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the GL renderer's state and the thread it runs on; work is posted to that thread.
 */
public class GlRendererHolder {
    public final GlRendererState state = new GlRendererState();
    public final HandlerThread glThread;
    public final Handler glHandler;

    public GlRendererHolder() {
        glThread = new HandlerThread("GL Thread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        state.glThread = glThread;
    }

    /** Runs task on the GL thread, or onRejected here when the thread no longer takes work. */
    public void runOnGlThread(Runnable task, Runnable onRejected) {
        if (!glHandler.post(task)) {
            onRejected.run();
        }
    }

    public void release() {
        glThread.quitSafely();
    }
}
