package app.async;

/**
 * A worker's result or progress values, carried to the main thread by TaskHandler.
 */
public final class AsyncResult {
    public final AsyncWorker worker;
    public final Object[] data;

    public AsyncResult(AsyncWorker worker, Object... data) {
        this.worker = worker;
        this.data = data;
    }
}
