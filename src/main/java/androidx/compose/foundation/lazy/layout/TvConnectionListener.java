package androidx.compose.foundation.lazy.layout;

import app.evtavan.PairingKind;

/**
 * Listener a TV connection reports to (R8 moved it here): onConnected() when
 * connected, onClosed() when the link is closed, onPairingRequested() when the TV asks for
 * pairing, onError() on failure. The three fields serve the tap counter that shares this class:
 * clickCount is the click count, viewConfiguration the ViewConfiguration, lastClick the last
 * click.
 */
public abstract class TvConnectionListener {
    public int clickCount;
    public Object viewConfiguration;
    public Object lastClick;

    public abstract void onConnected();

    public abstract void onClosed();

    public abstract void onPairingRequested(PairingKind kind, String prompt);

    public abstract void onError(String message);
}
