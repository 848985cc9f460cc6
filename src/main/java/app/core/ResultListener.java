package app.core;

/**
 * Receives the result of a finished background job (a blur, a load); the result may be null.
 */
public interface ResultListener {
    void onResult(Object result);
}
