/*
 * Draws RemoteContent with the held flags and callbacks and the supplied composer; the changed
 * value and the state argument go unused, and u1.q_2.O(1) is passed instead.
 */
package app.evtavan

class RemoteContentLambda(
    private val enabled: Boolean,
    private val showHeader: Boolean,
    private val compact: Boolean,
    private val dark: Boolean,
    private val onDone: () -> Unit,
    private val onSelect: (Int) -> Unit,
    changed: Int
) : (u1.l_2, Int) -> Unit {
    override fun invoke(composer: u1.l_2, state: Int) {
        RemoteContent(enabled, showHeader, compact, dark, onDone, onSelect, composer, u1.q_2.O(1))
    }
}
