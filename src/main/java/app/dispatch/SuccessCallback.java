package app.dispatch;

/**
 * Receives the value of a task that finished successfully.
 */
public interface SuccessCallback {
    void invoke(Object result);
}
