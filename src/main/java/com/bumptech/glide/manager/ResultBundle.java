package com.bumptech.glide.manager;

/**
 * The app's result holder that R8 placed here. For a search (AppSearchIndex) items is the result
 * list, details the per-type count map (or null) and filtered whether the result is a filtered
 * one; for a touch snapshot (PairingCallbacks) items holds the pointer changes and details the
 * event.
 */
public final class ResultBundle {
    public final boolean filtered;
    public final Object items;
    public final Object details;

    public ResultBundle(Object items, Object details, boolean filtered) {
        this.items = items;
        this.details = details;
        this.filtered = filtered;
    }

    public ResultBundle(Object items, Object details) {
        this(items, details, false);
    }
}
