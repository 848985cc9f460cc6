/*
 * Lets the user drag capsules up and down to reorder them, with swipe disabled, and each move
 * edits adapter.items and notifies the adapter. When a drag starts, clipping is lifted on the list
 * container and its ancestors so the raised card is not cut, and each changed view is queued in
 * owner.pendingItems. When the drag goes idle, the order is saved to ClipboardCache, merged into
 * the full list under a tag filter, and clearView restores clipping after the card shrinks back.
 */
package app.clipboard.capsule

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R
import com.talsarex.features.clipboard.CapsuleClip

internal class ClipTouchCallback(
    private val owner: ClipboardLayout
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    /**
     * Expanded capsules get no drag flags and cannot be picked up; a holder with no bound
     * position, or one outside items, keeps up and down.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val pos = viewHolder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }
        val adapter = owner.adapter
        val isExpanded = pos in adapter.items.indices &&
            adapter.expandedIds.contains(adapter.items[pos].JSONID)
        val dragFlags = if (isExpanded) 0 else ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // False refuses a move whose holders lost their positions; out-of-range or equal positions
        // return true without touching the list.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        val adapter = owner.adapter
        if (from !in adapter.items.indices || 
            to !in adapter.items.indices || 
            from == to
        ) return true
        // Remove then insert shifts the items in between: moving from 1 to 3 in [A,B,C,D] gives
        // [A,C,D,B].
        val moved = adapter.items.removeAt(from)
        adapter.items.add(to, moved)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                // 拖动开始：临时禁用所有 clipChildren/clipToPadding/clipToOutline，让 shadow 不被裁切
                owner.restoreClipping()
                // restoreClipping has already run before this container and the ancestor walk
                // below change any flags.
                val listClip = owner.findViewById<ViewGroup>(R.id.capsule_list_clip)
                // 扩展 capsule_list_clip 的 clipBounds 到水平方向，允许 shadow 水平溢出，但垂直仍裁切
                if (listClip != null && listClip.width > 0 && listClip.height > 0) {
                    val outset = owner.dp(12)
                    listClip.clipChildren = false
                    listClip.clipToPadding = false
                    listClip.clipToOutline = false
                    // Only the horizontal edges widen: if owner.dp(12) returns 36, a 300-wide
                    // container clips from -36 to 336, while top and bottom stay at 0 and its
                    // height.
                    listClip.clipBounds = Rect(-outset, 0, listClip.width + outset, listClip.height)
                }
                // 从列表向上遍历所有 ancestor（跳过 ClipboardLayout 和 capsule_list_clip），禁用裁切
                var current: View? = owner.capsuleList
                // The walk does not stop at owner; it climbs until a parent is not a View, and it
                // skips only owner and the container handled above.
                while (current != null) {
                    if (current !== owner && current !== listClip) {
                        val vg = current as? ViewGroup
                        val origClip = vg?.clipChildren
                        val origOutline = current.clipToOutline
                        // Only views that clipped something are recorded, with their original
                        // values, so pendingItems holds just the views changed here.
                        if (origOutline || origClip == true) {
                            owner.pendingItems.add(ClipState(current, origClip, origOutline))
                            vg?.clipChildren = false
                            vg?.clipToPadding = false
                            current.clipToOutline = false
                        }
                    }
                    current = current.parent as? View
                }
                viewHolder?.itemView?.let { v ->
                    v.pivotX = v.width / 2f
                    v.pivotY = v.height / 2f
                    // The card grows 3% about its centre over 120 ms and is raised by owner.dp(8)
                    // of elevation; clearView reverses the scale, the elevation and the
                    // background.
                    v.animate().scaleX(1.03f).scaleY(1.03f).alpha(1f).setDuration(120).start()
                    v.elevation = owner.dp(8).toFloat()
                    // 拖动开始：加上边框
                    val card = v.findViewById<View>(R.id.capsule_card)
                    card?.setBackgroundResource(R.drawable.bg_capsule_card_drag)
                }
            }
            // Active is set for the whole save and cleared at its end, so ClipStateAction with a
            // non-zero mode skips refreshList meanwhile.
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // 拖完持久化新的排序
                owner.active = true
                val adapter = owner.adapter
                // The copy keeps the saved list apart from later changes to adapter.items.
                val currentList = ArrayList(adapter.items)
                val tagId = owner.filterTag
                // With no tag filter, the adapter order is saved directly as the full list.
                if (tagId == null) {
                    ClipboardCache.saveClips(owner.context, currentList)
                } else {
                    // 标签筛选模式：只替换 filtered 子集在全量列表中的相对位置，不丢弃其他标签的条目
                    val allClips = ClipboardCache.loadClips(owner.context)
                    val filteredIds = currentList.map { it.JSONID }.toSet()
                    val withoutFiltered = allClips.filter { it.JSONID !in filteredIds }
                    // 把 filtered 新顺序插回到 filtered 旧条目在原序列中的位置
                    val newOrder = ArrayList<CapsuleClip>()
                    var filteredIdx = 0
                    // Filtered slots keep their positions and take the dragged order in turn: a
                    // full list [A,x,B,y,C] with a dragged order [C,A,B] becomes [C,x,A,y,B].
                    for (c in allClips) {
                        if (c.JSONID in filteredIds) {
                            if (filteredIdx < currentList.size) {
                                newOrder.add(currentList[filteredIdx])
                                filteredIdx++
                            }
                        } else {
                            newOrder.add(c)
                        }
                    }
                    // 保底：剩余的 filtered 条目追加到末尾
                    while (filteredIdx < currentList.size) {
                        // This appends dragged entries left over when the full list had fewer
                        // filtered slots than the adapter shows.
                        newOrder.add(currentList[filteredIdx])
                        filteredIdx++
                    }
                    // 保底：尚未出现在新顺序中的非 filtered 条目追加在尾部
                    for (c in withoutFiltered) {
                        // The loop above already places every non-filtered clip, so an id is
                        // appended here only if it is still absent from newOrder.
                        if (newOrder.none { it.JSONID == c.JSONID }) {
                            newOrder.add(c)
                        }
                    }
                    ClipboardCache.saveClips(owner.context, newOrder)
                }
                owner.active = false
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Clipping is restored only after the 120 ms shrink ends, so the card is not cut while it
        // returns to full size.
        viewHolder.itemView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(120)
            .withEndAction { owner.restoreClipping() }
            .start()
        viewHolder.itemView.elevation = 0f
        // 拖动结束：恢复边框
        val card = viewHolder.itemView.findViewById<View>(R.id.capsule_card)
        card?.setBackgroundResource(R.drawable.bg_capsule_card)
    }
}
