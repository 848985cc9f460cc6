/*
 * Read-through entry-set view of an ArrayMap: size is the map's live count, and iteration goes
 * through EntryIterator.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Iterator;

public final class EntrySet extends AbstractSet {
    public final ArrayMap map;

    public EntrySet(final ArrayMap n) {
        this.map = n;
    }


    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }


    public final int size() {
        return this.map.count;
    }
}
