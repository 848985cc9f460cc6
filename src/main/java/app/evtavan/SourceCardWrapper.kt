/*
 * Stores the source card's arguments. invoke casts its first argument to Composer, ignores the
 * second, and calls sourceCard with them in order.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui3.RemoteEventHandler
import kotlin.jvm.internal.Lambda

// Restarts the source card when it is recomposed
class SourceCardWrapper(
    val isFirst: Boolean,
    val isSecond: Boolean,
    val isThird: Boolean,
    val onAction: (Any?) -> Unit,
    val stateA: RemoteEventHandler,
    val stateB: RemoteEventHandler,
    val index: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // updateChangedFlags receives index with its lowest bit set, so index 4 becomes 5.
        TvRemoteUiKt.sourceCard(isFirst, isSecond, isThird, onAction, stateA, stateB, composer, updateChangedFlags(index or 1))
        return Unit
    }
}
