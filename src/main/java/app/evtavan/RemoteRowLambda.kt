/*
 * Stores the remote row's arguments. invoke casts its first argument to Composer, ignores the
 * second, and calls remoteRow with them. It passes key or 1 through updateChangedFlags and
 * modifierFlags unchanged.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Restarts the remote row when it is recomposed
class RemoteRowLambda(
    val label: String,
    val subtitle: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val key: Int,
    val modifierFlags: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        TvRemoteUiKt.remoteRow(label, subtitle, enabled, onClick, composer, updateChangedFlags(key or 1), modifierFlags)
        return Unit
    }
}
