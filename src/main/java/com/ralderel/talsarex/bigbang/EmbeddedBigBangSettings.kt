package com.ralderel.talsarex.bigbang

import android.content.Context
import android.view.View
import java.lang.ref.WeakReference

// The BigBang settings page embedded in the host's settings drawer. Only the newest one is
// tracked, weakly, so back presses reach it without keeping a closed page alive.

private var embeddedPanel: WeakReference<BigBangSettingsPanel>? = null

internal fun createEmbeddedBigBangSettingsView(context: Context, onDismiss: Runnable): View {
    val panel = BigBangSettingsPanel(context, onDismiss)
    embeddedPanel = WeakReference(panel)
    return panel
}

/**
 * Gives back to the embedded page: true when it closed one of its own sub pages. False when there
 * is no page or it shows its main list, so the host closes the page itself.
 */
internal fun handleEmbeddedBigBangSettingsBack(): Boolean {
    val panel = embeddedPanel?.get() ?: return false
    if (!panel.isAttachedToWindow) {
        embeddedPanel = null
        return false
    }
    return panel.closeSubPage()
}
