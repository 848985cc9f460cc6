/*
 * A no-argument action whose job is fixed by kind, which each public constructor sets. Kind 0
 * copies an option's name into a name state and may also set a host state. Any other kind forwards
 * its saved values to j on the stored target. The private constructor reuses the same six slots
 * for both roles.
 */
package app.evtavan

import androidx.compose.runtime.MutableState
import options.OptionItem

class ClickAction private constructor(val kind: Int, val target: Any?, val argument: Any?, val text: String, val state: Any?, val extra: Any?) : () -> Unit {

    constructor(option: OptionItem, device: RemoteDeviceEntry?, fallbackHost: String, nameState: MutableState<String>, hostState: MutableState<String>) : this(0, option, device, fallbackHost, nameState, hostState)

    constructor(layout: y3.l_2, onDismiss: (() -> Unit)?, properties: y3.p_2, tag: String, direction: u3.l_2) : this(1, layout, onDismiss, tag, properties, direction)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val name = (target as OptionItem).name
                (state as MutableState<String>).value = name
                val host = extra as MutableState<String>
                // keep a typed host unless no device is being edited
                if (host.value.isBlank() || argument == null) {
                    // In kind 0, text holds fallbackHost. So a blank host, or a null device, ends
                    // up with the fallback host.
                    host.value = text
                }
            }
            else -> {
                (target as y3.l_2).j(argument as (() -> Unit)?, state as y3.p_2, text, extra as u3.l_2)
            }
        }
    }
}
