/*
 * Wraps a nullable `d2.j_2` filter in a Function1. Branch 0 returns `filter.b(it)`, or true when
 * there is no filter. Any other branch builds `q0_2` from the filter and the argument cast to a
 * String-keyed map.
 */
package androidx.compose.foundation.lazy.layout

import kotlin.jvm.internal.Lambda

class SaveableRegistryLambda(
    @JvmField val filter: d2.j_2?,
    @JvmField val branch: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return when (branch) {
            0 -> {
                val registry = filter
                if (registry != null) registry.b(it) else true
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                q0_2(filter, it as Map<String, Any?>)
            }
        }
    }
}
