package app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Row of a skin group list whose body folds open and shut; a tap on the row (ClickDispatcher
 * kind 18) toggles [expandableLayout].
 */
class ExpandableSkinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var expandableLayout: ExpandableLayout
}
