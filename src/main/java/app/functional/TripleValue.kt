/*
 * Serializable triple of any values; TripleValue(1, 2, 3) prints as (1, 2, 3).
 */
package app.functional

import java.io.Serializable

data class TripleValue(
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Serializable {
    override fun toString(): String = "($first, $second, $third)"
}
