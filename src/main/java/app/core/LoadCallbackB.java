package app.core;

/**
 * Receives, on the main thread, the value a ValueProvider produced on TaskExecutor's pool.
 */
public interface LoadCallbackB {
    void onResult(Object result);
}
