/*
 * Keeps the arguments of one remote item so Compose can rerun it: invoke casts its first argument
 * to Composer, ignores the second, and calls the composable picked by kind with the stored fields
 * and key or 1 passed through updateChangedFlags, so key 6 becomes 7.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Restarts one of three remote item composables, chosen by kind
class RemoteItemLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    val kind: Int
    val flag: Boolean
    val secondArg: Any?
    val key: Int
    val firstArg: Any?

    constructor(key: Int, kind: Int, firstArg: Any?, secondArg: Any?, flag: Boolean) : super(2) {
        this.kind = kind
        this.firstArg = firstArg
        this.flag = flag
        this.secondArg = secondArg
        this.key = key
    }

    /**
     * Fixes kind at 1, so invoke passes secondArg before firstArg to actionRow.
     */
    constructor(flag: Boolean, secondArg: () -> Unit, firstArg: () -> Unit, key: Int) : super(2) {
        this.kind = 1
        this.flag = flag
        this.secondArg = secondArg
        this.firstArg = firstArg
        this.key = key
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Any kind besides 0 and 1 reaches statusBadge, where secondArg must be an Int or null.
        when (kind) {
            0 -> TvRemoteUiKt.deviceItem(
                firstArg as TvRemoteDevice,
                flag,
                secondArg as () -> Unit,
                composer,
                updateChangedFlags(key or 1)
            )
            1 -> TvRemoteUiKt.actionRow(
                flag,
                secondArg as () -> Unit,
                firstArg as () -> Unit,
                composer,
                updateChangedFlags(key or 1)
            )
            else -> TvRemoteUiKt.statusBadge(
                firstArg as StatusBadgeState,
                flag,
                secondArg as Int?,
                composer,
                updateChangedFlags(key or 1)
            )
        }
        return Unit
    }
}
