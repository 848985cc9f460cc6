package glutil;

/**
 * State checks of the GL renderer; each throws IllegalStateException when it fails.
 */
public final class GlChecks {
    private GlChecks() {
    }

    public static void checkInitialized(boolean initialized, boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    /** Calls must come from the renderer's GL thread. */
    public static void checkGlThread(Thread glThread) {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be on the GL thread: " + glThread);
        }
    }
}
