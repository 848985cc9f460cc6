/*
 * Serializable pair of any two values; PairValue(1, null) prints as (1, null).
 */
package app.functional

import java.io.Serializable

data class PairValue(
    val first: Any?,
    val second: Any?
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
