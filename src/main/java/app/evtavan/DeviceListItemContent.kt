/*
 * Draws one lazy-list row per device group, like DeviceItemsContent, but calls DeviceItems with
 * null for both callbacks. Nothing is remembered here.
 */
package app.evtavan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DeviceListItemContent(val groups: ArrayList<TvDeviceGroup>, val state: TvRemoteState, val selection: k1.m1_2) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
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
            // The index is used directly, so it must be below groups.size.
            val group = groups[index]
            composer.startReplaceableGroup(1746990830)
            val i = state.deviceId
            // Any phase other than CONNECTED passes null as the current device id, so no device is
            // marked as current.
            val j = if (state.phase != RemotePhase.CONNECTED) null else i
            DeviceItems(group, j, selection, null, null, composer, 8, 24)
            composer.endReplaceableGroup()
        }
    }
}
