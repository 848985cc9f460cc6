/*
 * Iterable over either a u1_2 table or a wd.f_2 sequence, fixed by which constructor ran. Mode 0
 * returns a new w1_2 over the table, and any other mode returns a new xd.b_2 over the sequence.
 */
package app.util;

import java.util.Iterator;

import app.util.u1_2;
import app.util.w1_2;

public final class NodeSequence implements Iterable, qd.a_2 {
    public final int mode;
    public final Object source;

    public NodeSequence(wd.f_2 sequence) {
        this.mode = 1;
        this.source = sequence;
    }

    public NodeSequence(u1_2 table, Node start) {
        this.mode = 0;
        this.source = table;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new w1_2((u1_2) this.source, null);
            default:
                return new xd.b_2((wd.f_2) this.source);
        }
    }
}
