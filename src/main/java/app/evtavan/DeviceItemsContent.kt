/*
 * Draws one lazy-list row per device group. For a row index it looks up the group and calls
 * DeviceItems with the connected device id and two callbacks. The composer remembers both
 * callbacks, so they are built once and read back on later recompositions.
 */
package app.evtavan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class DeviceItemsContent(val groups: ArrayList<TvDeviceGroup>, val state: TvRemoteState, val selection: k1.m1_2, val targetState: MutableState<*>, val visibleState: MutableState<*>, val pendingState: MutableState<*>) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Flag bits the caller left at zero are filled by asking the composer: 4 marks a changed
        // scope and 2 an unchanged one, while 32 and 16 do the same for the index. When both are
        // unchanged these give 18, and skipping also needs bit 128 from changed, making 146.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // nothing to redraw when neither the scope nor the index changed
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val group = groups[index]
            composer.startReplaceableGroup(1745903071)
            val i = state.deviceId
            // The device id is passed only while connected; in any other phase DeviceItems gets
            // null.
            val j = if (state.phase != RemotePhase.CONNECTED) null else i
            composer.startReplaceableGroup(-1883334180)
            var k = composer.rememberedValue()
            // Built on the first composition only; later passes reuse the remembered callback.
            if (k == Composer.Empty) {
                k = ae.c_2(28, targetState, visibleState)
                composer.updateRememberedValue(k)
            }
            val k2 = k as (Any?) -> Unit
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1883327997)
            var l = composer.rememberedValue()
            if (l == Composer.Empty) {
                l = androidx.compose.ui.platform.s0_2(pendingState, 7)
                composer.updateRememberedValue(l)
            }
            val l2 = l as (Any?) -> Unit
            composer.endReplaceableGroup()
            DeviceItems(group, j, selection, k2, l2, composer, 27656, 0)
            composer.endReplaceableGroup()
        }
    }
}
