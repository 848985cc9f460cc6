package app.scroll;

import android.content.Context;

import app.panda.PlanetDrawer;
import app.panda.PlanetParams;
import app.ui.anim.DialpadHost;

/**
 * Holds the object that owns a list or dialpad so others can reach it: kind 29 the MainActivity
 * (main pager, search tab), kind 1 the SearchLayout (search index host), kind 7 a
 * MediaBrowserServiceCompat (service handler), kind 18 the moon ball's PlanetDrawer. Readers cast target to the type their kind holds.
 */
public final class CanScrollListener implements DialpadHost {
    public final Object target;
    public final int kind;

    public CanScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public CanScrollListener(Context context) {
        this(new PlanetDrawer(context, PlanetParams.moon), 18);
    }

    @Override
    public Object getHost() {
        return target;
    }
}
