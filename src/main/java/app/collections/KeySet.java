/*
 * Live key view over an ArrayMap: reads and removals go straight to the backing map, so changes
 * made through either one show in the other. add and addAll throw UnsupportedOperationException.
 * equals and hashCode follow the Set contract: equals compares size and key membership, and
 * hashCode sums the key hashes, with null counting as 0.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySet implements Set {
    public final ArrayMap map;

    public KeySet(final ArrayMap n) {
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
        return this.map.containsKey(o);
    }


    public final boolean containsAll(final Collection collection) {
        return this.map.containsAllKeys(collection);
    }


    public final boolean equals(final Object current) {
        if (this != current) {
            if (current instanceof Set) {
                final Set set = (Set) current;
                final ArrayMap map = this.map;
                // Exceptions raised by key lookups during the comparison are swallowed, so the
                // result is simply false.
                try {
                    // Equal sizes, plus every element of the other set being a key here, means the
                    // two key sets are equal.
                    if (map.count == set.size() && map.containsAllKeys(set)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException e) {
                }
            }
            return false;
        }
        return true;
    }


    public final int hashCode() {
        final BaseArrayMap map = this.map;
        int n = 0;
        int n2;
        // Walks from the last position to the first and adds up the key hashes, so the keys "a"
        // and null give "a".hashCode() + 0.
        for (int i = map.count - 1; i >= 0; i = n2) {
            final Object key = map.keyAt(i);
            int hashCode;
            if (key == null) {
                hashCode = 0;
            } else {
                hashCode = key.hashCode();
            }
            n += hashCode;
            n2 = i - 1;
        }
        return n;
    }


    public final boolean isEmpty() {
        return this.map.isEmpty();
    }


    public final Iterator iterator() {
        // Type 0 makes the iterator return keys.
        return new ArrayMapIterator(this.map, 0);
    }


    public final boolean remove(final Object o) {
        final BaseArrayMap map = this.map;
        // A negative index means the key is absent, so nothing is removed and false is returned.
        final int index = map.indexOfKey(o);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }


    public final boolean removeAll(final Collection collection) {
        return this.map.removeAllKeys(collection);
    }


    public final boolean retainAll(final Collection collection) {
        return this.map.retainAllKeys(collection);
    }


    public final int size() {
        return this.map.count;
    }


    public final Object[] toArray() {
        final BaseArrayMap map = this.map;
        final int count = map.count;
        final Object[] array = new Object[count];
        for (int i = 0; i < count; ++i) {
            array[i] = map.keyAt(i);
        }
        return array;
    }


    public final Object[] toArray(Object[] result) {
        final BaseArrayMap map = this.map;
        final int count = map.count;
        Object[] copy;
        // An array that is too short is replaced by a new one with the same component type, sized
        // to count. Otherwise the keys are written into the caller's array.
        if (result.length < count) {
            copy = (Object[]) Array.newInstance(result.getClass().getComponentType(), count);
        } else {
            copy = result;
        }
        for (int i = 0; i < count; ++i) {
            copy[i] = map.keyAt(i);
        }
        result = copy;
        // If there is spare room, the slot after the last key is set to null, so a count of 2 in
        // an array of length 4 nulls position 2.
        if (copy.length > count) {
            copy[count] = null;
            result = copy;
        }
        return result;
    }
}
