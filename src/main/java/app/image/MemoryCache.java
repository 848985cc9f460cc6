package app.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory, least recently used first out, with an expiry time per key. size counts
 * bytes (sizeOf); callers hold the cache's lock around a look-up and count hits and misses.
 */
public final class MemoryCache {
    /** Key to bitmap, in access order. */
    public final LinkedHashMap<Object, Object> values = new LinkedHashMap<>(16, 0.75f, true);
    /** The same map under the name the writer uses. */
    public final Map<Object, Object> map = values;
    /** Key to the time (ms) its bitmap expires. */
    public final HashMap<Object, Long> keys = new HashMap<>();
    public final Expiry expiry = new Expiry();
    public long size;
    public int hits;
    public int misses;

    /** Bytes a bitmap takes. */
    public int sizeOf(Object key, Object bitmap) {
        return bitmap instanceof Bitmap ? ((Bitmap) bitmap).getAllocationByteCount() : 0;
    }

    /**
     * A key with no live expiry record: its stale bitmap, if any, is dropped and the look-up
     * counts as a miss.
     */
    public void fetch(Object key) {
        Object stale = values.remove(key);
        if (stale != null) {
            size -= sizeOf(key, stale);
        }
        misses++;
    }

    /** Drops one key's bitmap and expiry record; size goes down by its bytes. */
    public Object remove(Object key) {
        synchronized (this) {
            keys.remove(key);
            Object removed = values.remove(key);
            if (removed != null) {
                size -= sizeOf(key, removed);
            }
            return removed;
        }
    }

    /** Drops the least recently used bitmaps until size is at most maxSize (-1 drops all). */
    public void trimToSize(long maxSize) {
        synchronized (this) {
            Iterator<Map.Entry<Object, Object>> it = values.entrySet().iterator();
            while (size > maxSize || (maxSize < 0 && it.hasNext())) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<Object, Object> eldest = it.next();
                size -= sizeOf(eldest.getKey(), eldest.getValue());
                keys.remove(eldest.getKey());
                it.remove();
            }
            if (values.isEmpty()) {
                size = 0;
            }
        }
    }

    /** Records and forgets expiry times. */
    public final class Expiry {
        public void record(Object key, long expiresAt) {
            keys.put(key, expiresAt);
        }

        public void clear() {
            keys.clear();
        }
    }
}
