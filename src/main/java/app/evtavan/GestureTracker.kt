/*
 * Runs the pointer loop of PointerDragHandler inside a pointer input scope. Whichever way that
 * loop ends, it resets the shared gesture states.
 */
package app.evtavan

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal class GestureTracker(val view: View, val sensitivity: Float, val activeIndex: MutableState<Int>, val tilt: MutableState<Offset>, val active: MutableState<Boolean>) {

    suspend fun PointerInputScope.track() {
        val tracking = Ref.BooleanRef()
        val wasPressed = Ref.BooleanRef()
        // The handler loops without end, so this block exits only by cancellation or an exception.
        // The finally block then clears the press, index and tilt, and gives touch interception
        // back to the parent if it was taken.
        try {
            awaitPointerEventScope {
                with(PointerDragHandler(wasPressed, tracking, view, sensitivity, activeIndex, tilt, active)) {
                    handle()
                }
            }
        } finally {
            active.value = false
            activeIndex.value = -1
            tilt.value = Offset.Zero
            if (tracking.element) {
                view.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
