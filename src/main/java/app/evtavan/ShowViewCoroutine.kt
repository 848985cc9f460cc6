/*
 * Suspends while host.a is collected into a ViewVisibilityCollector holding the dismissable flag
 * and optional anchor view and Y.
 */
package app.evtavan

import android.view.View

suspend fun showViewCoroutine(
    host: f1.l_2,
    dismissable: Boolean,
    anchorView: View?,
    anchorY: Int?
) {
    host.a.collect(
        ViewVisibilityCollector(
            dismissable = dismissable,
            anchorView = anchorView,
            anchorY = anchorY
        )
    )
}
