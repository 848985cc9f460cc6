package app.panel;

/**
 * Lifecycle of a floating window or panel view: resumed while its host shows it, paused when the
 * host hides it, destroyed once when it is thrown away.
 */
public interface FloatLifecycle {
    void onResume();

    void onPause();

    void destroy();
}
