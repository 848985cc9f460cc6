/*
 * Lays l0_2 items end to end by their d counts and stores each one's start offset under its c key.
 * For each item the constructor stores a g0_2 built from its list index, its running offset and
 * its count. indexOf returns the record's b, or -1 when the key is absent. updateItemSize rewrites
 * a record's c and moves the b of other records.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.util.g0_2;
import app.util.l0_2;

public final class ItemPositionTracker {
    public int position;
    public final ArrayList items;
    public final int startIndex;
    public final ArrayList pendingItems;
    public final HashMap infos;
    public final ad.i_2 lazyValue;

    public ItemPositionTracker(int startIndex, ArrayList items) {
        this.items = items;
        this.startIndex = startIndex;
        if (startIndex < 0) {
            throw new IllegalArgumentException("Invalid start index");
        }
        this.pendingItems = new ArrayList<>();
        HashMap map = new HashMap<>();
        int size = items.size();
        int nodeIndex = 0;
        // Offsets accumulate as the loop runs: counts 2, 3 and 1 give start offsets 0, 2 and 5.
        for (int index = 0; index < size; index++) {
            l0_2 item = (l0_2) this.items.get(index);
            int count;
            // Items that share a c value overwrite one another, so only the last of them keeps a
            // record.
            map.put(item.c, new g0_2(index, nodeIndex, count = item.d));
            nodeIndex += count;
        }
        this.infos = map;
        this.lazyValue = com.bumptech.glide.LazyAndLogHelpers.lazy(new o3.y_2(this, 6));
    }

    public final int indexOf(l0_2 item) {
        g0_2 info = (g0_2) infos.get(item.c);
        if (info != null) {
            return info.b;
        }
        return -1;
    }

    public final boolean updateItemSize(int key, int size) {
        HashMap infos = this.infos;
        g0_2 info = (g0_2) infos.get(key);
        if (info != null) {
            int index = info.b;
            // Example: a size that changes from 3 to 5 gives a delta of 2, so every other record
            // whose b is at or past this one's b gains 2. An unchanged size skips the loop.
            int delta = size - info.c;
            info.c = size;
            if (delta != 0) {
                // shifts every later entry by the size change
                for (g0_2 other : (Collection<g0_2>) infos.values()) {
                    if (other.b >= index && !other.equals(info)) {
                        int shifted = other.b + delta;
                        if (shifted >= 0) {
                            other.b = shifted;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
}
