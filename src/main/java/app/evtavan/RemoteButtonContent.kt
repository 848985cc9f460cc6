/*
 * Captures every RemoteButton argument except the composer, so the button can be handed around as
 * a two-argument content function and drawn later with whichever composer the caller supplies.
 */
package app.evtavan

class RemoteButtonContent(
    private val modifier: g2.n_2,
    private val weight: Float,
    private val icon: q2.f_2,
    private val maxLines: Int,
    private val command: Command,
    private val enabled: Boolean,
    private val containerColor: Long,
    private val contentColor: Long,
    private val colors: m2.r_2,
    private val elevation: Int,
    private val onClick: (Int) -> Unit,
    private val selectedState: k1.m1_2,
    private val pressedState: k1.m1_2,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int
) : (u1.l_2, Int) -> Unit {
    /**
     * The Int argument i is ignored; changedFlags gets its lowest bit set (e.g. 4 becomes 5)
     * before it and changedFlags2 pass through u1.q_2.O, while defaultFlags goes through
     * unchanged.
     */
    override fun invoke(composer: u1.l_2, i: Int) {
        RemoteButton(
            modifier = modifier,
            weight = weight,
            icon = icon,
            maxLines = maxLines,
            command = command,
            enabled = enabled,
            containerColor = containerColor,
            contentColor = contentColor,
            colors = colors,
            elevation = elevation,
            onClick = onClick,
            selectedState = selectedState,
            pressedState = pressedState,
            composer = composer,
            changedFlags = u1.q_2.O(changedFlags or 1),
            changedFlags2 = u1.q_2.O(changedFlags2),
            defaultFlags = defaultFlags
        )
    }
}
