/*
 * Click listener for a clip's action buttons that passes the clip to the adapter's onCopy for type
 * 0, onDelete for type 1, and onPin otherwise.
 */
package app.clipboard.capsule

import android.view.View
import com.talsarex.features.clipboard.CapsuleClip

class CapsuleActionListener(
    private val adapter: CapsuleAdapter,
    private val clip: CapsuleClip,
    private val type: Int // 0 = copy, 1 = delete, otherwise = bigbang
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> adapter.onCopy(clip)
            1 -> adapter.onDelete(clip)
            else -> adapter.onPin(clip)
        }
    }
}
