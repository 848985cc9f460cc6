/*
 * Stores the arguments of one ActionButton call so the composer can rerun it, passing the saved
 * changed flags with the lowest bit set.
 */
package app.evtavan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ActionButtonContent(val onToggle: (Any?) -> Unit, val checked: Boolean, val onPrimary: (Any?) -> Unit, val onSecondary: (Any?) -> Unit, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ActionButton(onToggle, checked, onPrimary, onSecondary, composer, updateChangedFlags(changed or 1))
    }
}
