/*
 * Mutable per-scope record whose validity and invalidation depend on an optional u_2 owner.
 * isValid needs both an owner and an anchor whose location is not Integer.MIN_VALUE. invalidate
 * asks the owner through o and turns a missing owner or a zero answer into 1.
 */
package app.util;

import app.util.u_2;

public final class ParseState {
    public int flags;
    public LocationHolder anchor;
    public pd.e_2 block;
    public int currentToken;
    public z0.q_2 trackedValues;
    public z0.r_2 trackedStates;
    public u_2 owner;

    public ParseState(u_2 owner) {
        this.owner = owner;
    }

    public final boolean isValid() {
        if (this.owner != null) {
            LocationHolder current = this.anchor;
            if (current != null && current.location != Integer.MIN_VALUE) {
                return true;
            }
        }
        return false;
    }

    public final int invalidate(Object value) {
        u_2 owner = this.owner;
        if (owner != null) {
            int result = owner.o(this, value);
            if (result != 0) {
                return result;
            }
        }
        return 1;
    }

    public final void setMarked(boolean marked) {
        if (marked) {
            // Only bit 0x20 changes: flags 0x05 becomes 0x25 when marked, and unmarking returns it
            // to 0x05.
            this.flags |= 0x20;
            return;
        }
        this.flags &= ~0x20;
    }
}
