/*
 * Creates a new o0_2 when any initializer's clazz equals the requested class, and otherwise throws
 * IllegalArgumentException naming that class. The initializer is used only for this comparison.
 */
package app.viewmodel

import androidx.lifecycle.o0_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.u0_2

class InitializerViewModelFactory(vararg val initializers: SearchOrderComparator) : u0_2 {

    override fun <T : r0_2> b(
        modelClass: Class<T>,
        extras: MutableCreationExtras
    ): T {
        var viewModel: o0_2? = null
        // Every matching initializer creates a new instance; the last match is returned
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = o0_2()
            }
        }
        // The cast is unchecked, so a type mismatch surfaces at the caller, not here.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T? ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
