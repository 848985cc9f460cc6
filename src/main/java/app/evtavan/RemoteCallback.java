/*
 * Reports an outcome either as onSuccess, with no data, or as onError, carrying a message string.
 */
package app.evtavan;

public interface RemoteCallback {
    void onError(String message);

    void onSuccess();
}
