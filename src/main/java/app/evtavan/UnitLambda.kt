/*
 * Returns Unit for every variant; first and second are shared zero-arity instances with variants 0
 * and 1.
 */
package app.evtavan

import kotlin.jvm.internal.Lambda

class UnitLambda(arity: Int, val variant: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = when (variant) {
        0 -> Unit
        else -> Unit
    }

    companion object {
        val first = UnitLambda(0, 0)
        val second = UnitLambda(0, 1)
    }
}
