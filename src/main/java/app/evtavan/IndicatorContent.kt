/*
 * Keeps the arguments of one Indicator call so the composer can redraw it, passing the saved
 * changed flags with the lowest bit set.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

internal class IndicatorContent(val icon: q2.f_2, val index: Int, val onClick: () -> Unit, val enabled: Boolean, val size: Float, val tint: Color, val background: Color, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        Indicator(icon, index, onClick, enabled, size, tint, background, composer, updateChangedFlags(changed or 1))
    }
}
