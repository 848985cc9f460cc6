/*
 * A singleton () -> Unit that does nothing when invoked.
 */
package com.ralderel.talsarex.bigbang

internal object FloatingPanelEmptyAction : () -> Unit {
    override fun invoke() {
        // Intentional no-op.
    }
}
