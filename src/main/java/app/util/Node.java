/*
 * Abstract linked node with a mutable child list, forward and reverse accept tests against a
 * LocationHolder, and a next link.
 */
package app.util;

import java.util.ArrayList;

public abstract class Node {
    public ArrayList children;

    public abstract boolean accepts(LocationHolder locationHolder);

    public abstract boolean acceptsReverse(LocationHolder locationHolder);

    public abstract Node next();
}
