/*
 * Live values view over an ArrayMap: reads and removals act on the backing map, and add and addAll
 * throw UnsupportedOperationException. Removing a value deletes its whole mapping. remove(Object)
 * drops only the mapping at the index that indexOfValue reports, while removeAll and retainAll
 * test every position.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesCollection implements Collection {
    public final ArrayMap map;

    public ValuesCollection(final ArrayMap n) {
        this.map = n;
    }


    public final boolean add(final Object o) {
        throw new UnsupportedOperationException();
    }


    public final boolean addAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }


    public final void clear() {
        this.map.clear();
    }


    public final boolean contains(final Object o) {
        return this.map.indexOfValue(o) >= 0;
    }


    public final boolean containsAll(final Collection collection) {
        // An empty collection yields true, and the first value not found returns false.
        for (final Object next : collection) {
            if (!this.contains(next)) {
                return false;
            }
        }
        return true;
    }


    public final boolean isEmpty() {
        return this.map.isEmpty();
    }


    public final Iterator iterator() {
        // Type 1 makes the iterator return values.
        return new ArrayMapIterator(this.map, 1);
    }


    public final boolean remove(final Object o) {
        final BaseArrayMap map = this.map;
        final int index = map.indexOfValue(o);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }


    public final boolean removeAll(final Collection collection) {
        final BaseArrayMap map = this.map;
        int n = map.count;
        boolean b = false;
        int i = 0;
        while (i < n) {
            if (collection.contains(map.valueAt(i))) {
                map.removeAt(i);
                // After removeAt, i and n both step back, so the loop tests position i again and
                // stops at the reduced count. For example, removing position 1 of 3 leaves n at 2,
                // and index 1 is checked next.
                --i;
                --n;
                b = true;
            }
            ++i;
        }
        return b;
    }


    public final boolean retainAll(final Collection collection) {
        final BaseArrayMap map = this.map;
        int n = map.count;
        boolean b = false;
        int i = 0;
        while (i < n) {
            // Uses the same scan as removeAll with the test inverted, deleting mappings whose
            // values the collection does not contain.
            if (!collection.contains(map.valueAt(i))) {
                map.removeAt(i);
                --i;
                --n;
                b = true;
            }
            ++i;
        }
        return b;
    }


    public final int size() {
        return this.map.count;
    }


    public final Object[] toArray() {
        final BaseArrayMap map = this.map;
        final int count = map.count;
        final Object[] array = new Object[count];
        for (int i = 0; i < count; ++i) {
            array[i] = map.valueAt(i);
        }
        return array;
    }


    public final Object[] toArray(Object[] result) {
        final BaseArrayMap map = this.map;
        final int count = map.count;
        Object[] copy;
        // As in KeySet, a short array is replaced by one with the same component type, and a
        // longer array gets null after the last value.
        if (result.length < count) {
            copy = (Object[]) Array.newInstance(result.getClass().getComponentType(), count);
        } else {
            copy = result;
        }
        for (int i = 0; i < count; ++i) {
            copy[i] = map.valueAt(i);
        }
        result = copy;
        if (copy.length > count) {
            copy[count] = null;
            result = copy;
        }
        return result;
    }
}
