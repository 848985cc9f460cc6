/*
 * Adapts DeviceSection to a (Composer, Int) callback by replaying the stored arguments with the
 * supplied composer and the stored changed flags passed through updateChangedFlags.
 */
package app.evtavan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class DeviceListItemBlock(
    private val onSelect: TvRemoteController,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val shape: SectionStyle,
    private val content: @Composable () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        DeviceSection(onSelect, selected, onClick, shape, content, composer, updateChangedFlags(changed or 1))
    }
}
