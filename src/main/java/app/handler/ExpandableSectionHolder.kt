/*
 * Holds one expandable section row. Its header has a title, a sort icon and an arrow, and an
 * ExpandableLayout wraps a nested three-column grid. The grid and the listeners are wired once in
 * init, so a recycled holder keeps them and only its contents change.
 */
package app.handler

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.assist.ScreenUtils
import app.dispatch.ClickDispatcher
import app.dispatch.EffectRenderer
import com.ralderel.talsarex.R
import itemdecor.GridSpacingDecoration

import net.cachapa.expandablelayout.ExpandableLayout

/**
 * An Activity is required because it is the context for the inner GridLayoutManager.
 */
class ExpandableSectionHolder(itemView: View, context: Activity) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.findViewById<TextView>(R.id.tv_text)!!
    val sortIcon: ImageView = itemView.findViewById<ImageView>(R.id.sort_icon_app)!!
    val arrowIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_arrow)!!
    val expandableLayout: ExpandableLayout = itemView.findViewById<ExpandableLayout>(R.id.el_expandable)!!
    val contentList: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_content)!!

    init {
        // Setup RecyclerView
        val spacing =
            GridSpacingDecoration(ScreenUtils.dpToPx(103f), ScreenUtils.dpToPx(4f), false)
        // The spacing decoration is added once per holder; adding it again on bind would stack the
        // offsets.
        contentList.addItemDecoration(spacing)
        contentList.layoutManager = GridLayoutManager(context, 3)
        // Default state
        expandableLayout.expand(true)

        // Expansion updates go to EffectRenderer with code 27 and row clicks to ClickDispatcher
        // with code 11; both receive this holder.
        expandableLayout.setOnExpansionUpdateListener(EffectRenderer(this, 27))
        itemView.setOnClickListener(ClickDispatcher(this, 11))
    }
}
