package app.prefs

import app.handler.PanelPageAdapter
import app.handler.PanelPageHolder

/**
 * A deferred no-argument action, chosen by kind. Kind 5 rebuilds a panel page's web tool list
 * (target is the page's PanelPageAdapter, arg its PanelPageHolder), e.g. after an entry was
 * removed.
 */
class VoidAction(val kind: Int, val target: Any, val arg: Any?) : () -> Unit {
    override fun invoke() {
        if (kind == 5) {
            (target as PanelPageAdapter).showUrlList(arg as PanelPageHolder)
        }
    }
}
