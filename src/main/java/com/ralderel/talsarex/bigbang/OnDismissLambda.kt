/*
 * Adapts a Runnable to a Kotlin no-argument function by calling run.
 */
package com.ralderel.talsarex.bigbang

internal class OnDismissLambda(private val onDismiss: Runnable) : () -> Unit {
    override fun invoke() {
        onDismiss.run()
    }
}
