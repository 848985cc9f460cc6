/*
 * ItemTouchHelper callback that lets the panel's widget items be reordered by drag, with swiping
 * turned off. While an item is being dragged it sets the panel's stateFlag and shrinks and dims
 * the item. When the drag ends it clears the flag, restores the item's look and saves the
 * adapter's current order as the panel page.
 */
package app.widget;

import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.panel.WidgetPanelUtils;

import com.talsarex.features.widget.WidgetPanelItem;

import java.util.ArrayList;

public final class WidgetDragCallback extends ItemTouchHelper.Callback
{

    public WidgetDragCallback(WidgetPanelLayout widgetpanellayout)
    {
        super();
        panel = widgetpanellayout;
    }

    @Override
    public void clearView(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder)
    {
        super.clearView(recyclerview, viewholder);
        panel.stateFlag = false;
        viewholder.itemView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(120L).start();
        // Saves only when a page name is set and the list is not empty; a new ArrayList is passed,
        // so later moves in the adapter do not change the list that was handed over.
        if(!TextUtils.isEmpty(panel.page) && !panel.adapter.items.isEmpty())
        {
            WidgetPanelUtils.savePanelPage(panel.mContext, panel.page, new ArrayList<>(panel.adapter.items), false);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder)
    {
        if(viewholder instanceof WidgetItemViewHolder)
        {
            // With a single item there is nowhere to move, so dragging is disabled.
            if(panel.adapter.items.size() <= 1)
            {
                return 0;
            } else
            {
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }
        } else
        {
            return 0;
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder, RecyclerView.ViewHolder viewholder1)
    {
        if((viewholder instanceof WidgetItemViewHolder) && (viewholder1 instanceof WidgetItemViewHolder))
        {
            int i = viewholder.getBindingAdapterPosition();
            int j = viewholder1.getBindingAdapterPosition();
            // -1 means a holder has no adapter position, and such moves are refused.
            if(i != -1 && j != -1 && i < panel.adapter.items.size() && j < panel.adapter.items.size())
            {
                WidgetPanelAdapter adapter = panel.adapter;
                if(i != j && i >= 0 && j >= 0)
                {
                    ArrayList items = adapter.items;
                    if(i < items.size() && j < items.size())
                    {
                        // Remove then insert shifts the items in between; for example [A,B,C]
                        // moving 0 to 2 gives [B,C,A], which matches notifyItemMoved(0, 2).
                        items.add(j, (WidgetPanelItem) items.remove(i));
                        adapter.notifyItemMoved(i, j);
                    }
                }
                // Returns true even when i equals j, so the helper still treats the move as
                // handled.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewholder, int i)
    {
        // Only selection state 2 with a non-null holder starts the drag look; other states leave
        // the flag and the view untouched.
        if(i == 2 && viewholder != null)
        {
            panel.stateFlag = true;

            viewholder.itemView.animate().scaleX(0.98F).scaleY(0.98F).alpha(0.92F).setDuration(120L).start();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewholder, int direction)
    {
    }

    public final WidgetPanelLayout panel;
}
