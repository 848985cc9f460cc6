package panel;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.panel.adapter.PanelListAdapter;

import com.talsarex.data.bean.PanelBean;

import java.util.List;

/**
 * Drag reordering for the home page's control panel list: a long press drags a panel row up or
 * down (the trailing add row neither moves nor takes a drop), and the new order is saved when the
 * drag ends.
 */
public final class PanelTouchCallback extends ItemTouchHelper.Callback {
    public final PanelListAdapter adapter;
    public final Context context;
    /** Runs after a changed order was saved; may be null. */
    public final Runnable onOrderSaved;
    public boolean moved;

    public PanelTouchCallback(PanelListAdapter adapter, Context context, Runnable onOrderSaved) {
        this.adapter = adapter;
        this.context = context;
        this.onOrderSaved = onOrderSaved;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter.isAddItemPosition(position)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION
                || adapter.isAddItemPosition(toPosition)) {
            return false;
        }
        // One step at a time, so the rows in between shift as notifyItemMoved reports.
        int step = fromPosition < toPosition ? 1 : -1;
        for (int pos = fromPosition; pos != toPosition; pos += step) {
            adapter.swapPanels(pos, pos + step);
        }
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!moved) {
            return;
        }
        moved = false;
        // Saving publishes ControlPanelsChange, which reloads the list and the float panels.
        PanelBean.savePanelOrder(context, (List) adapter.copyOfDatas(), true);
        if (onOrderSaved != null) {
            onOrderSaved.run();
        }
    }
}
