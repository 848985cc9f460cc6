/*
 * Handles taps on a capsule card. Type 0 adds or removes the clip's JSONID in the adapter's
 * expandedIds and then fires onExpandChanged; any other type calls onTap. Both paths rebind the
 * holder's current row.
 */
package app.clipboard.capsule

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsarex.features.clipboard.CapsuleClip

class CapsuleClickListener(
    private val adapter: CapsuleAdapter,
    private val clip: CapsuleClip,
    private val holder: CapsuleViewHolder,
    private val type: Int // 0: toggle expand/collapse, otherwise: tag tap
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Toggle expand/collapse
                val expandSet = adapter.expandedIds
                if (expandSet.contains(clip.JSONID)) {
                    expandSet.remove(clip.JSONID)
                } else {
                    expandSet.add(clip.JSONID)
                }
                // The position is read at click time rather than captured at bind, so it stays
                // right after the row moves. NO_POSITION during a removal skips the rebind.
                val pos = holder.getBindingAdapterPosition()
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(pos)
                }
                // 通知展开状态变化
                adapter.onExpandChanged?.invoke()
            }
            else -> {
                adapter.onTap(clip)
                val pos = holder.getBindingAdapterPosition()
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(pos)
                }
            }
        }
    }
}
