/*
 * Listener with two hooks, onStart when a capture begins and onEnd when it finishes.
 */
package app.dorrivex;

public interface CaptureStateListener {
    void onStart();

    void onEnd();
}
