package app.compose.viewinterop

import android.content.Context
import android.view.View
import app.util.o_2

/**
 * Creates the view holder for the given context and owner view and returns its layout node.
 */
class LayoutNodeFactory(
    @JvmField val context: Context,
    @JvmField val updateBlock: (Context) -> View,
    @JvmField val compositionContext: o_2,
    @JvmField val focusManager: d2.j_2?,
    @JvmField val compositeKeyHash: Int,
    @JvmField val hostView: View?
) : () -> androidx.compose.ui.node.a_2 {
    override fun invoke(): androidx.compose.ui.node.a_2 {
        // hostView must be a non-null b3.g1_2, or this cast throws when the node is created.
        val owner = hostView as b3.g1_2
        return InteropViewHolder(context, updateBlock, compositionContext, focusManager, compositeKeyHash, owner).layoutNode
    }
}
