/*
 * Saves the full argument list of one DeviceSection call so the composer can replay it. The first
 * changed word is passed with its lowest bit set, and the second goes through updateChangedFlags
 * unchanged otherwise.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class DeviceSectionContent(val state: TvRemoteState, val devices: List<*>, val onClose: () -> Unit, val activityComponent: androidx.activity.e0_2, val selection: k1.m1_2, val onSelect: RemoteCallback, val expanded: k1.m1_2, val enabled: Boolean, val title: String, val platformService: androidx.compose.ui.platform.q_2, val selectedIndex: k1.m1_2, val onIndexSelect: RemoteCallback, val changed: Int, val changed1: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        val x = updateChangedFlags(changed or 1)
        val y = updateChangedFlags(changed1)
        DeviceSection(state, devices, onClose, activityComponent, selection, onSelect, expanded, enabled, title, platformService, selectedIndex, onIndexSelect, composer, x, y)
    }
}
