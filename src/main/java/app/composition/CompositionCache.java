/*
 * Process-wide LRU cache of Lottie compositions keyed by string, holding up to 20 entries at the
 * default size of 1 each.
 */
package app.composition;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public final class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();
    public final LruCache cache = new LruCache(20);

    public final LottieComposition get(String str) {
        // LruCache rejects null keys, so a null key returns null here instead.
        if (str == null) {
            return null;
        }
        return (LottieComposition) this.cache.get(str);
    }
}
