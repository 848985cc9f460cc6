package androidx.recyclerview.widget;

import app.camera.ViewAnimator;
import app.webtool.WebToolBar;

/**
 * The app's scroll listener that R8 moved into this package; kind says what owner is. Kind 1: the
 * web tool bar's link list. Scrolling changes what the bar shows, so its fold animation must take
 * a fresh capture next time.
 */
public final class LinkListScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int kind;

    public LinkListScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind == 1 && (dx != 0 || dy != 0)) {
            ViewAnimator anim = ((WebToolBar) owner).animController;
            if (anim != null) {
                anim.needsRefresh = true;
            }
        }
    }
}
