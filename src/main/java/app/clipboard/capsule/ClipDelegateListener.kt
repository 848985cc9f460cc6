/*
 * ItemCallback that ignores the clicked position and acts on the clip it was built with: action 0
 * copies it through the owner, and any other value previews it.
 */
package app.clipboard.capsule

import com.talsarex.features.clipboard.CapsuleClip
import viewholder.ItemCallback

class ClipDelegateListener(
    private val owner: ClipboardLayout,
    private val clip: CapsuleClip,
    private val action: Int, // 0 = copy, otherwise = preview
) : ItemCallback {
    override fun onItemClick(position: Int) {
        when (action) {
            0 -> owner.copy(clip)
            else -> owner.preview(clip)
        }
    }
}
