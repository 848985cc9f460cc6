/*
 * Handles a long press on a link item. In mode 0 it starts a drag through the adapter's
 * ItemTouchHelper. In any other mode it turns editing on and, when the holder still has a
 * position, posts a ScrollToPositionRunnable for that position to the list. Both branches report
 * the press as consumed.
 */
package app.webtool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ScrollToPositionRunnable;

/** URL 项长按：mode 0 开始拖拽该项；其余进入编辑模式，并向列表投递该位置的任务 */
public final class LinkLongClickListener implements View.OnLongClickListener {
    public final WebToolLinksAdapter adapter;
    public final SelectableItemViewHolder holder;
    public final int mode;

    public LinkLongClickListener(WebToolLinksAdapter adapter, SelectableItemViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // A drag starts only when a helper is attached, the view type is not 3 and the
                // holder is still bound to a position.
                if (adapter.itemTouchHelper != null &&
                        holder.getItemViewType() != 3 &&
                        holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    adapter.itemTouchHelper.startDrag(holder);
                }
                return true;
            default:
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    adapter.setEditing(true);
                } else {
                    adapter.setEditing(true);
                    // The runnable is posted only when both the drag helper and the list are set
                    // on the adapter.
                    if (adapter.itemTouchHelper != null && adapter.recyclerView != null)
                        adapter.recyclerView.post(new ScrollToPositionRunnable(adapter, pos, 5));
                }
                return true;
        }
    }
}
