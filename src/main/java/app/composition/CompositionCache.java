package app.composition;

import app.collections.LruCache;

import com.airbnb.lottie.k_2;

public final class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();
    public final LruCache cache = new LruCache(20);

    /**
     * A null key returns null without touching the cache.
     */
    public final k_2 get(String str) {
        if (str == null) {
            return null;
        }
        return (k_2) this.cache.get(str);
    }
}
