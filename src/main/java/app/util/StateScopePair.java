package app.util;

/**
 * Immutable pair; both references are final and set only in the constructor.
 */
public final class StateScopePair {
    public final pd.c_2 callback;
    public final zd.g_2 continuation;

    public StateScopePair(pd.c_2 callback, zd.g_2 continuation) {
        this.callback = callback;
        this.continuation = continuation;
    }
}
