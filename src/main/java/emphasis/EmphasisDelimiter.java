/*
 * Delimiter processor for emphasis written with one repeated character. a() decides how many
 * characters an opener and a closer run consume together. c() wraps the nodes between the two
 * delimiters into a new node, ve.e_2 for one character and u_2 otherwise, and places it right
 * after the opener.
 */
package emphasis;

import se.e_2;

import ve.q_2;
import ve.u_2;
import ve.v_2;

public final class EmphasisDelimiter implements ye.a_2 {
    public final char delimiter;

    public EmphasisDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public final int a(e_2 opener, e_2 closer) {
        if (opener.d || closer.c) {
            int closerLength = closer.h;
            // Example with the d or c flag set: h lengths 1 and 2 sum to 3, a multiple of three
            // while 2 alone is not, so 0 is returned and the runs do not pair.
            if (closerLength % 3 != 0 && (opener.h + closerLength) % 3 == 0) {
                return 0;
            }
        }
        if (opener.g >= 2 && closer.g >= 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public final char b() {
        return delimiter;
    }

    @Override
    public final void c(v_2 opener, v_2 closer, int delimiterUse) {
        String.valueOf(delimiter);
        q_2 wrapper;
        if (delimiterUse == 1) {
            wrapper = new ve.e_2();
        } else {
            wrapper = new u_2();
        }
        // moves every node between the two delimiters into the wrapper
        q_2 next;
        // next is read before wrapper.b(node), so the walk follows the original chain even if b
        // relinks node.
        for (q_2 node = opener.e; node != null && node != closer; node = next) {
            next = node.e;
            wrapper.b(node);
        }
        wrapper.f();
        // links the wrapper in right after the opener
        q_2 following = opener.e;
        wrapper.e = following;
        if (following != null) {
            following.d = wrapper;
        }
        wrapper.d = opener;
        opener.e = wrapper;
        q_2 parent = wrapper.a = opener.a;
        // When the wrapper ends up last, it becomes the parent's c.
        if (wrapper.e == null) {
            parent.c = wrapper;
        }
    }

    @Override
    public final int d() {
        return 1;
    }

    @Override
    public final char e() {
        return delimiter;
    }
}
