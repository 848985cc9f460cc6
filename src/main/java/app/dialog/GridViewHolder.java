/*
 * Caches the grid in a group's only child row as its tag.
 */
package app.dialog;

import com.talsarex.features.selectfunc.funccut.MyGridView;

public final class GridViewHolder {
    public MyGridView gridView;

    public GridViewHolder() {
    }
}
