/*
 * Wraps the given list reference as is, without copying the list.
 */
package app.model;

import java.util.List;

public final class LoaderList {
    public final List items;

    public LoaderList(
            List items) {
        this.items = items;
    }
}
