/*
 * Runs one action on a CapsuleClip, and the mode fixed at construction picks it: copy, delete,
 * preview, tag cycle, or a two-entry list dialog for any other value. The delete and tag branches
 * edit ClipboardCache inside a lock on the cache object. They load the cache first when
 * cachedClips is null, and they persist and notify listeners only when the list actually changed.
 */
package app.clipboard.capsule

import com.ralderel.talsarex.R
import com.talsarex.features.clipboard.CapsuleClip
import com.talsarex.ui.dialog.helper.DialogSelectItem
import com.talsarex.ui.view.recyclerview.holder.SelectItem
import app.dialog3.DialogUtils
import app.assist.ActionUtils

internal class CapsuleClipAction(
    val view: ClipboardLayout,
    val mode: Int
) : Function1<CapsuleClip, Unit> {
    override fun invoke(clip: CapsuleClip) {
        when (mode) {
            0 -> view.copy(clip)
            1 -> {
                // 删除：从缓存中移除同 ID 的条目，并记住被删除条目的内容
                val context = view.context
                val id = clip.JSONID
                // An id that is null or empty skips the cache entirely, yet the deleted toast
                // below is still shown.
                synchronized(ClipboardCache) {
                    if (!id.isNullOrEmpty()) {
                        if (ClipboardCache.cachedClips == null) {
                            ClipboardCache.loadClips(context)
                        }
                        // The match is read before removeAll drops it; only the first entry with
                        // this id supplies lastRemovedContent, though every entry with that id is
                        // removed.
                        val removed = ClipboardCache.cachedClips!!.firstOrNull { it.JSONID == id }
                        if (ClipboardCache.cachedClips!!.removeAll { it.JSONID == id }) {
                            if (removed != null) {
                                ClipboardCache.lastRemovedContent = removed.content
                            }
                            ClipboardCache.persist(context)
                            ClipboardCache.notifyListeners()
                        }
                    }
                }
                val message = view.context.getString(R.string.clipboard_deleted)
                ActionUtils.showToast(view.context, message)
            }
            2 -> view.preview(clip)
            // Active stays true for this whole branch, and while it is set ClipStateAction with a
            // non-zero mode skips refreshList.
            3 -> {
                // 切换标签后，写回缓存中同 ID 的条目
                view.active = true
                clip.cycleTag()
                val context = view.context
                synchronized(ClipboardCache) {
                    if (ClipboardCache.cachedClips == null) {
                        ClipboardCache.loadClips(context)
                    }
                    // cycleTag has already changed this clip, so the clip replaces the cached
                    // entry as a whole; with no matching id the new tag stays only on the passed
                    // object.
                    val index = ClipboardCache.cachedClips!!.indexOfFirst { it.JSONID == clip.JSONID }
                    if (index >= 0) {
                        ClipboardCache.cachedClips!![index] = clip
                        ClipboardCache.persist(context)
                        ClipboardCache.notifyListeners()
                    }
                }
                view.active = false
            }
            else -> {
                val items = ArrayList<SelectItem<String>>()
                val copyItem: SelectItem<String> =
                    DialogSelectItem(view.context.getString(R.string.clipboard_btn_copy), false)
                // Each entry gets its own ClipDelegateListener holding the view, the clip and an
                // index, 0 for the copy entry and 1 for the bigbang entry.
                copyItem.setmSelectChangeListener(ClipDelegateListener(view, clip, 0))
                items.add(copyItem)
                val bigBangItem: SelectItem<String> =
                    DialogSelectItem(view.context.getString(R.string.clipboard_btn_bigbang), false)
                bigBangItem.setmSelectChangeListener(ClipDelegateListener(view, clip, 1))
                items.add(bigBangItem)
                val dialogUtils = DialogUtils.getInstance()!!
                val context = view.context
                dialogUtils.showListDialog(
                    items,
                    view.context.getString(R.string.clipboard_expanded_actions_title),
                    context
                )
            }
        }
    }
}
