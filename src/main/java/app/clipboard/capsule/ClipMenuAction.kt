package app.clipboard.capsule

import com.talsarex.features.clipboard.CapsuleClip
import viewholder.ItemCallback

/**
 * Entry of a clip's action menu: kind 0 copies the clip, any other kind opens it in BigBang.
 */
internal class ClipMenuAction(
    private val view: ClipboardLayout,
    private val clip: CapsuleClip,
    private val kind: Int
) : ItemCallback {
    override fun onItemClick(position: Int) {
        if (kind == 0) {
            view.copy(clip)
        } else {
            view.preview(clip)
        }
    }
}
