/*
 * Composable pass-through that calls `RemoteControls` with the same arguments, moving the two
 * state parameters to the end.
 */
package app.evtavan

import androidx.compose.runtime.Composable

@Composable
fun ControlsLambda(primaryState: k1.m1_2, secondaryState: k1.m1_2, modifier: g2.n_2, enabled: Boolean, selected: Boolean, visible: Boolean, onCommand: pd.c_2) {
    RemoteControls(modifier, enabled, selected, visible, onCommand, primaryState, secondaryState)
}
