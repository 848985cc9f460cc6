package app.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher2
import app.handler.WidgetItemHolder
import com.ralderel.talsarex.R

/**
 * List of installed widgets in the floating panel's "pick a widget" dialog. items is the current
 * (filtered) list; a tap on a row hands its AppWidgetProviderInfo to onPick. viewType is kept for
 * the callers that pass it; every row uses the same layout.
 */
class SearchAdapter(
    @JvmField val context: Context,
    @JvmField val items: ArrayList<AppWidgetProviderInfo>,
    @JvmField val onPick: (AppWidgetProviderInfo) -> Unit,
    @JvmField val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widget_list_item, parent, false)
        return WidgetItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as WidgetItemHolder
        val info = items[position]
        row.label.text = info.loadLabel(context.packageManager)
        row.checkIcon.visibility = View.INVISIBLE
        // The preview image when the widget has one, its icon otherwise.
        val preview = info.loadPreviewImage(context.applicationContext, 0) ?: info.loadIcon(context.applicationContext, 0)
        row.preview.setImageDrawable(preview)
        row.itemView.setOnClickListener(ClickDispatcher2(16, this, info))
    }

    override fun getItemCount(): Int = items.size
}
