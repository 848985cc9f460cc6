/*
 * Each random() call fetches randomHolder's value and casts it to java.util.Random.
 */
package util.random

import androidx.compose.ui.platform.x0_2
import java.util.Random

class SystemRandomProvider : RandomSource() {
    val randomHolder = x0_2(6)
    override fun random(): Random = randomHolder.get() as Random
}
