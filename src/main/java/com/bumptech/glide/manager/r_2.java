package com.bumptech.glide.manager;

/**
 * The app's result holder that R8 placed here. For a search (AppSearchIndex) c is the result
 * list, d the per-type count map (or null) and b whether the result is a filtered one; for a touch
 * snapshot (PairingCallbacks) c holds the pointer changes and d the event.
 */
public final class r_2 {
    public final boolean b;
    public final Object c;
    public final Object d;

    public r_2(Object c, Object d, boolean b) {
        this.c = c;
        this.d = d;
        this.b = b;
    }

    public r_2(Object c, Object d) {
        this(c, d, false);
    }
}
