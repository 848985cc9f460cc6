package app.handler

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R

/**
 * One page of the add-panel dialog (layout add_panel_pick_page): a title, a search box, the web
 * link row with its add button, an empty message, the list and the remote panel tips at the
 * bottom.
 */
class PanelPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.requireViewById(R.id.add_panel_page_title)
    val searchBox: EditText = itemView.requireViewById(R.id.add_panel_page_search)
    val content: View = itemView.requireViewById(R.id.add_panel_page_content)
    val emptyView: TextView = itemView.requireViewById(R.id.add_panel_page_empty)
    val list: RecyclerView = itemView.requireViewById(R.id.add_panel_page_list)
    val tipView: View = itemView.requireViewById(R.id.add_panel_page_tip)

    // The search watcher now attached to searchBox, so a rebind can remove it first.
    var watcher: TextWatcher? = null

    /**
     * Expanded, the list takes all height left in the page; otherwise it only wraps its rows.
     */
    fun setExpanded(expanded: Boolean) {
        val params = list.layoutParams as LinearLayout.LayoutParams
        if (expanded) {
            params.height = 0
            params.weight = 1f
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.weight = 0f
        }
        list.layoutParams = params
    }
}
