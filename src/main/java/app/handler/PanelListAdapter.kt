/*
 * Serves two levels of a widget list. With viewType 0, each item is an AppWidgetGroup shown as an
 * expandable section. Its inner grid gets a new PanelListAdapter with viewType 1 over that group's
 * widgets. With viewType 1, each item is an AppWidgetProviderInfo row. The constructor's viewType,
 * not RecyclerView's per-position type, picks the layout, so one adapter holds one kind of item.
 * onPick is passed down to the child adapter unchanged.
 */
package app.handler

import android.app.Activity
import android.appwidget.AppWidgetProviderInfo
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dispatch.ClickDispatcher2
import app.ui2.AppWidgetGroup
import com.ralderel.talsarex.R

/**
 * T is not checked, and items are cast when bound, so an item of the wrong kind for viewType
 * throws a ClassCastException.
 */
class PanelListAdapter<T>(
    val context: Activity,
    val items: ArrayList<T>,
    val onPick: ItemCallback,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The this@ qualifier is needed because the parameter viewType shadows the property of the
        // same name.
        if (this@PanelListAdapter.viewType == 0) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_parent_item, parent, false)
            return ExpandableSectionHolder(itemView, context)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_list_item, parent, false)
            return WidgetItemHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (viewType == 0) {
            val holder = holder as ExpandableSectionHolder
            val model = items[position] as AppWidgetGroup
            val word = model.title
            holder.title.text = word
            holder.sortIcon.setImageDrawable(model.icon)
            val widgetInfos = model.widgets
            // Setup child adapter
            val adapter = PanelListAdapter(context, widgetInfos, onPick, 1)
            holder.contentList.adapter = adapter

            // A recycled section may have been collapsed, so it is expanded again on bind.
            if (!holder.expandableLayout.isExpanded()) {
                holder.expandableLayout.expand(true)
            }
        } else {
            val holder = holder as WidgetItemHolder
            val appWidget = items[position] as AppWidgetProviderInfo
            holder.label.text = appWidget.label
            // The check icon is hidden on every bind, so a recycled row never keeps a visible
            // check.
            holder.checkIcon.visibility = View.INVISIBLE

            // Fall back to the widget icon when there is no preview
            val previewDrawable: Drawable? =
                appWidget.loadPreviewImage(context.applicationContext, 0)
            if (previewDrawable != null) {
                holder.preview.setImageDrawable(previewDrawable)
            } else {
                holder.preview.setImageDrawable(
                    appWidget.loadIcon(
                        context.applicationContext,
                        0
                    )
                )
            }

            // The click passes code 11, this adapter and the widget's info to ClickDispatcher2.
            holder.itemView.setOnClickListener(
                ClickDispatcher2(
                    11,
                    this, appWidget
                )
            )
        }
    }

    override fun getItemCount(): Int = items.size
}
