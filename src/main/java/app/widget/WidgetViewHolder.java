/*
 * RecyclerView holder for a panel item view that also keeps a reference to the adapter it was
 * created with.
 */
package app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetViewHolder extends RecyclerView.ViewHolder
{
	public WidgetViewHolder(WidgetPanelAdapter param, View paramView)
	{
		super(paramView);
		this.adapter = param;
	}
    public final WidgetPanelAdapter adapter;
}
