package app.ui2

import android.view.View
import app.clipboard.capsule.CapsuleAdapter
import app.skin.SkinActivity2
import app.skin.SkinItem
import app.skin.SkinItemLongClickCallback
import app.widget.WidgetPanelAdapter
import com.talsarex.features.clipboard.CapsuleClip

class LongClickHandler(val kind: Int, val owner: Any, val payload: Any) : View.OnLongClickListener {

    /**
     * Only kind 1 with an expanded clip consumes the event. Every other path returns false and
     * leaves it to other handlers.
     */
    override fun onLongClick(view: View): Boolean {
        var consume = false
        when (kind) {
            0 -> {
                (owner as ItemViewHolder).adapterPosition
            }
            1 -> {
                val adapter = owner as CapsuleAdapter
                val clip = payload as CapsuleClip
                if (adapter.expandedIds.contains(clip.JSONID)) {
                    adapter.onExpandChanged.invoke(clip)
                    consume = true
                }
            }
            else -> {
                // Nothing happens when no long-click callback is set.
                val callback = (owner as WidgetPanelAdapter).longClickCallback as SkinItemLongClickCallback?
                if (callback != null) {
                    val id = (payload as SkinItem).id
                    (callback.activity as SkinActivity2).onItemLongClicked(id, true)
                }
            }
        }
        return consume
    }
}
