package app.handler

import app.dialog2.BlurDialog
import app.event.EventListener2
import app.event.EventType

/**
 * Reloads the web link page of the add-panel pick dialog when the stored functions or web tools
 * change (AllFuncsChange) while the dialog is showing.
 */
class FuncsChangeListener(private val dialog: BlurDialog, private val adapter: PanelPageAdapter) : EventListener2 {

    override fun onEvent(eventType: EventType, vararg args: Any?) {
        if (eventType != EventType.AllFuncsChange || !dialog.isShowing) return
        val page = adapter.colors as? PanelPageHolder ?: return
        page.itemView.post { adapter.showUrlList(page) }
    }
}
