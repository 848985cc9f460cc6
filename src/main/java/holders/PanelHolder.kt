package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of one panel in the panel list (layout title_item): its type icon, title, check
 * toggle, settings, remove and drag buttons. PanelListAdapter fills the fields after inflating.
 */
class PanelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var typeIcon: ImageView? = null
    @JvmField
    var titleView: TextView? = null
    lateinit var checkIcon: ImageView
    lateinit var settingIcon: View
    lateinit var removeIcon: View
    @JvmField
    var dragIcon: View? = null
}
