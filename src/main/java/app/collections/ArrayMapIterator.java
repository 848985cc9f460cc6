/*
 * Walks positions 0 to length-1 of an ArrayMap or ArraySet, returning keys when type is 0, values
 * when type is 1, and set elements for any other type. The length is captured from count at
 * construction, so the map or set should change only through this iterator's remove while
 * iteration is in progress. remove steps both index and length back by one, keeping the cursor and
 * the bound in step with the shrunken container.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

/**
 * An iterator over the keys or values of an ArrayMap, or the elements of an ArraySet.
 */
public final class ArrayMapIterator implements Iterator, MappedMarker {
    public int index;
    public int length;
    public Object target;
    public int type;
    public boolean canRemove;

    public ArrayMapIterator(final ArrayMap map, final int size) {
        // The int argument becomes the type, not a size: KeySet passes 0 and ValuesCollection
        // passes 1.
        this(map.count);
        this.type = size;
        this.target = map;
    }

    public ArrayMapIterator(final ArraySet set) {
        this(set.count);
        this.type = 2;
        this.target = set;
    }

    public ArrayMapIterator(int length) {
        this.length = length;
    }


    public final boolean hasNext() {
        return this.index < this.length;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        final int index = this.index;
        final int type = this.type;
        Object o;
        if (type != 0) {
            if (type != 1) {
                o = ((ArraySet) this.target).elements[index];
            } else {
                o = ((ArrayMap) this.target).valueAt(index);
            }
        } else {
            o = ((ArrayMap) this.target).keyAt(index);
        }
        ++this.index;
        this.canRemove = true;
        return o;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // If next last returned position 2, index is 3, so n is 2 and index becomes 2, and the
        // following next reads position 2 again.
        final int n = this.index - 1;
        this.index = n;
        final int type = this.type;
        if (type != 0) {
            if (type != 1) {
                ((ArraySet) this.target).removeAt(n);
            } else {
                ((ArrayMap) this.target).removeAt(n);
            }
        } else {
            ((ArrayMap) this.target).removeAt(n);
        }
        --this.length;
        this.canRemove = false;
    }
}
