package app.wire;

// Result callback PairingCallbacks answers: a finished call (its result, unused) or an error text passed on to the TV listeners.
public interface SearchCallback {
    void onSuccess(Object result);

    void onError(String message);
}
