package app.lifecycle;

/**
 * Lifecycle of a floating window (resume, pause, destroy). The same contract as
 * app.panel.FloatLifecycle, which it extends so windows and panels share one type.
 */
public interface FloatLifecycle extends app.panel.FloatLifecycle {
}
