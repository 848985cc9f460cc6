package app.pairing;

/** Events of a TV pairing session: listeners start and stop, a pairing message, a TLS failure. */
public interface PairingListener {
    void notifyListenersStart();

    void onPairingMessage(int code, String message);

    void notifyListenersStop();

    void onSecureConnectionFailed();
}
