/*
 * Function whose kind picks its role. Kind 0 routes a MotionEvent into view m_2. Any other kind
 * handles an AndroidComposeView argument and then clears the view's children.
 */
package app.touch

import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.u_2
import app.compose.viewinterop.m_2

class TouchDispatchFunction(
    private val view: m_2,
    private val kind: Int,
) : (Any) -> Any? {
    override fun invoke(event: Any): Any? {
        when (kind) {
            0 -> {
                val motionEvent = event as MotionEvent
                // Pointer actions (down through pointer up) go through touch dispatch, everything else as generic motion
                return when (motionEvent.actionMasked) {
                    // Actions 0 to 6 are down, up, move, cancel, outside, pointer down and pointer
                    // up, while hover and scroll go to generic motion.
                    0, 1, 2, 3, 4, 5, 6 -> view.dispatchTouchEvent(motionEvent)
                    else -> view.dispatchGenericMotionEvent(motionEvent)
                }
            }
            else -> {
                (event as? AndroidComposeView)?.let { composeView ->
                    val callback = u_2(0, composeView, view)
                    val stateVectorOffer = composeView.f1
                    val contains = stateVectorOffer.g(callback)
                    if (!contains) {
                        stateVectorOffer.b(callback)
                    }
                }
                // Children are removed even when the argument is not an AndroidComposeView.
                view.removeAllViewsInLayout()
                return Unit
            }
        }
    }
}
