/*
 * Marker interface that combines x1.d_2 and w_2 and adds no members.
 */
package app.util;

import app.util.w_2;

public interface ReadableState extends x1.d_2, w_2 {
}
