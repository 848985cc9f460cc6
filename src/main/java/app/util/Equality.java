/*
 * Declares a single check, areEqual, that decides whether two values count as equal.
 */
package app.util;

public interface Equality {
    boolean areEqual(Object obj, Object obj2);
}
