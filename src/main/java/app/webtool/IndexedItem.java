/*
 * Pairs a SelectItem with an int index; the drag callback treats index 3 as the add row.
 */
package app.webtool;

import com.talsarex.ui.view.recyclerview.holder.SelectItem;

public final class IndexedItem {
    public final int index;
    public final SelectItem item;

    public IndexedItem(int index, SelectItem item) {
        this.index = index;
        this.item = item;
    }
}
