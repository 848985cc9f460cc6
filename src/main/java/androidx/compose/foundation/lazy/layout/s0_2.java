package androidx.compose.foundation.lazy.layout;

import app.evtavan.PairingKind;

/**
 * Listener a TV connection reports to (R8 moved it here): a() when connected, k() when the link
 * is closed, l() when the TV asks for pairing, onError() on failure. The three fields serve the
 * tap counter that shares this class: a is the click count, b the ViewConfiguration, c the last
 * click.
 */
public abstract class s0_2 {
    public int a;
    public Object b;
    public Object c;

    public abstract void a();

    public abstract void k();

    public abstract void l(PairingKind kind, String prompt);

    public abstract void onError(String message);
}
