/*
 * Composable pass-through to `CommandButton` that reorders its parameters, moving `color` from
 * last to third and `content` to the end.
 */
package app.evtavan

import androidx.compose.runtime.Composable

@Composable
fun ModifierContentLambda(command: Command, shape: j1.d_2, modifier: g2.n_2, scale: Float, active: Boolean, iconRes: Int, labelRes: Int, tint: m2.r_2?, content: c2.d_2, onPress: pd.c_2, onRelease: pd.c_2, onRepeat: pd.c_2, color: Long) {
    CommandButton(modifier, shape, color, command, active, tint, scale, iconRes, labelRes, onPress, onRelease, onRepeat, content)
}
