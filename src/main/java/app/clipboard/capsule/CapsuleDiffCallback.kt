/*
 * DiffUtil callback that matches clips by JSONID alone. A matched pair counts as unchanged only
 * when content, tag, createdAt and isPinned are equal and the pinned-set lookup gives the same
 * answer for both ids.
 */
package app.clipboard.capsule

import androidx.recyclerview.widget.DiffUtil
import com.talsarex.features.clipboard.CapsuleClip

class CapsuleDiffCallback(
    private val oldList: ArrayList<CapsuleClip>,
    private val newList: ArrayList<CapsuleClip>,
    private val oldPinnedIds: HashSet<String>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        // Because identity is the JSONID only, an edited clip is reported as a change rather than
        // as a remove plus an insert.
        return oldList[oldPos].JSONID == newList[newPos].JSONID
    }

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        val old = oldList[oldPos]
        val new = newList[newPos]
        val wasPinned = oldPinnedIds.contains(old.JSONID)
        val isPinned = oldPinnedIds.contains(new.JSONID)
        return old.content == new.content &&
               old.tag == new.tag &&
               old.createdAt == new.createdAt &&
               old.isPinned == new.isPinned &&
               wasPinned == isPinned
    }
}
