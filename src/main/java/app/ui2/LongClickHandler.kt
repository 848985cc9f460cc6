/*
 * Routes a view's long press by kind, casting owner and payload to the types each kind expects.
 * Kind 1 reacts to capsule clips in the adapter's expanded set. Any kind other than 0 and 1 may
 * open a skin path dialog.
 */
package app.ui2

import android.view.View
import app.clipboard.capsule.CapsuleAdapter
import app.skin.SkinActivity2
import app.skin.SkinItem
import app.skin.SkinView
import androidx.recyclerview.widget.RecyclerView
import app.widget.WidgetPanelAdapter
import com.talsarex.features.clipboard.CapsuleClip

class LongClickHandler(val kind: Int, val owner: Any, val payload: Any) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        var consume = false
        when (kind) {
            0 -> {
                (owner as RecyclerView.ViewHolder).bindingAdapterPosition
            }
            1 -> {
                val adapter = owner as CapsuleAdapter
                val clip = payload as CapsuleClip
                // If the clip's id is already expanded, the adapter's callback runs when it is set
                // and the press is consumed; otherwise the press stays unconsumed.
                if (adapter.expandedIds.contains(clip.JSONID)) {
                    adapter.onExpandChanged?.invoke()
                    consume = true
                }
            }
            else -> {
                // Nothing happens unless the adapter's panel is the DIY skin list's SkinView; there
                // a long press opens the skin's name dialog with its delete button.
                val panel = (owner as WidgetPanelAdapter).panel as? SkinView
                if (panel != null) {
                    val path = (payload as SkinItem).path
                    (panel.fragment as SkinActivity2).showPathDialog(path, true)
                }
            }
        }
        // Only the expanded-clip case returns true; the dialog path still returns false.
        return consume
    }
}
