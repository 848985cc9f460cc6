/*
 * Walks a u1_2 table from a start index up to an exclusive end and yields a new v1_2 for each
 * visited index. It moves forward by a step that q_2.j computes from the current index and
 * table.a. It fails fast: the constructor records table.g and rejects a table whose f flag is set,
 * and next() throws if g has changed since. It is read-only, so remove() always throws.
 */
package app.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

import app.util.q_2;
import app.util.u1_2;
import app.util.v1_2;

public final class ChildIterator implements Iterator, qd.a_2 {
    public final u1_2 table;
    public final int end;
    public int index;
    public final int version;

    public ChildIterator(u1_2 table, int index, int end) {
        this.table = table;
        this.end = end;
        this.index = index;
        this.version = table.g;
        if (table.f) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final Object next() {
        u1_2 table = this.table;
        int currentVersion = table.g;
        int version = this.version;
        if (currentVersion != version) {
            throw new ConcurrentModificationException();
        }
        int current = this.index;
        this.index = q_2.j(current, table.a) + current;
        return new v1_2(table, current, version);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
