/*
 * Routes RecyclerView adapter change notifications to one of three reactions, picked by the kind
 * given at construction. For the tab-list kind, the owner is a WebToolBar and any data change
 * resyncs its tabs. For the animation kind, only a full change marks the toolbar's animator for
 * refresh. For the decoration kind, the owner is a RecyclerView whose item decorations are
 * invalidated. The same instance can then be registered on an adapter without a separate subclass
 * for each reaction.
 */
package app.webtool;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ViewAnimator;

public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    static final int KIND_TAB_LIST = 0;
    static final int KIND_ANIMATION = 1;
    static final int KIND_DECORATION = 2;

    /**
     * Its runtime type must match kind: a WebToolBar for the tab-list and animation kinds, and a
     * RecyclerView for every other kind, or the casts below throw ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public AdapterObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case KIND_TAB_LIST -> WebToolBar.syncTabs((WebToolBar) owner);
            case KIND_ANIMATION -> {
                ViewAnimator anim = ((WebToolBar) owner).animController;
                if (anim != null) {
                    anim.needsRefresh = true;
                }
            }
            // Handles the decoration kind and also any kind value outside 0 to 2. Range events
            // below ignore unknown kinds instead.
            default -> ((RecyclerView) owner).invalidateItemDecorations();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        switch (kind) {
            case KIND_TAB_LIST -> WebToolBar.syncTabs((WebToolBar) owner);
            case KIND_DECORATION -> ((RecyclerView) owner).invalidateItemDecorations();
            // The animation kind reacts only to onChanged, so range updates leave the animator
            // alone.
            default -> {
            }
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        switch (kind) {
            case KIND_TAB_LIST -> WebToolBar.syncTabs((WebToolBar) owner);
            case KIND_DECORATION -> ((RecyclerView) owner).invalidateItemDecorations();
            default -> {
            }
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        switch (kind) {
            case KIND_TAB_LIST -> {
                WebToolBar tb = (WebToolBar) owner;
                WebToolLinksAdapter adapter = tb.linksAdapter;
                // While the links adapter reports unsaved changes, moves are not synced into the
                // tabs. A missing adapter does not block the sync.
                if (adapter == null || !adapter.hasChanges) {
                    WebToolBar.syncTabs(tb);
                }
            }
            case KIND_DECORATION -> ((RecyclerView) owner).invalidateItemDecorations();
            default -> {
            }
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (kind) {
            case KIND_TAB_LIST -> WebToolBar.syncTabs((WebToolBar) owner);
            case KIND_DECORATION -> ((RecyclerView) owner).invalidateItemDecorations();
            default -> {
            }
        }
    }
}
