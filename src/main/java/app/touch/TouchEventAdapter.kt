/*
 * Adapter that passes each MotionEvent it receives to owner.onTouchEvent and returns nothing.
 */
package app.touch

import android.view.MotionEvent

class TouchEventAdapter(
    private val owner: TouchOwner,
    private val kind: Int,
) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        when (kind) {
            0 -> owner.onTouchEvent(event)
            else -> owner.onTouchEvent(event)
        }
    }
}
