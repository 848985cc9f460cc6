/*
 * Turns raw pointer events into a press target and a tilt. A press inside the circle centred in
 * the area selects cell 0. While the press is held, the offset from that centre becomes a tilt in
 * (-1, 1) on each axis. GestureTracker owns the shared states and clears them when this loop ends.
 */
package app.evtavan

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.sqrt

internal class PointerDragHandler(val wasPressed: Ref.BooleanRef, val tracking: Ref.BooleanRef, val view: View, val sensitivity: Float, val activeIndex: MutableState<Int>, val tilt: MutableState<Offset>, val active: MutableState<Boolean>) {

    suspend fun AwaitPointerEventScope.handle() {
        while (true) {
            // The Initial pass sees events before child elements do. Only the first pointer change
            // is followed, and an event with no changes is skipped.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            val change = event.changes.firstOrNull() ?: continue
            var width = size.width.toFloat()
            // Sizes are clamped to at least 1 so the divisions below never divide by zero.
            if (width < 1.0f) {
                width = 1.0f
            }
            var height = size.height.toFloat()
            if (height < 1.0f) {
                height = 1.0f
            }
            // a single cell spans the whole width
            val cellWidth = width / 1
            val centerY = height * 0.5f
            var radius = min(cellWidth * 0.5f, height * 0.5f)
            if (radius < 1.0f) {
                radius = 1.0f
            }
            val pressed = change.pressed
            val position = change.position
            if (pressed && !wasPressed.element) {
                // For example, in a 200×100 area, a press at (150, 50) gives radius 50, dx =
                // (150−100)/50 = 1 and dy = 0. Since 1 ≤ 1, the press counts.
                val index = (position.x / cellWidth).toInt().coerceIn(0, 0)
                val dx = (position.x - (index + 0.5f) * cellWidth) / radius
                val dy = (position.y - centerY) / radius
                // only a press inside the cell's circle starts tracking
                activeIndex.value = if (dy * dy + dx * dx <= 1.0f) index else -1
                tracking.element = activeIndex.value >= 0
                if (tracking.element) {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
            } else if (!pressed && wasPressed.element) {
                // On release, interception is handed back only if this handler took it.
                if (tracking.element) {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
                tracking.element = false
                activeIndex.value = -1
            }
            // Saved after both checks so the next event compares against this one.
            wasPressed.element = pressed
            if (pressed) {
                if (activeIndex.value >= 0) {
                    val cellCenterX = (activeIndex.value + 0.5f) * cellWidth
                    var scale = sensitivity
                    if (scale < 1.0f) {
                        scale = 1.0f
                    }
                    // A sensitivity below 1 is raised to 1, so reach is never smaller than radius,
                    // and a larger value needs more travel for the same tilt. For example, an
                    // offset of 50 with reach 50 gives nx = 1 and a tilt of 1/√2 ≈ 0.71.
                    val reach = radius * scale
                    // x / sqrt(x² + 1) keeps the tilt within (-1, 1)
                    val nx = (position.x - cellCenterX) / reach
                    val tiltX = nx / sqrt(nx * nx + 1.0f)
                    val ny = (position.y - centerY) / reach
                    tilt.value = Offset(tiltX, ny / sqrt(ny * ny + 1.0f))
                    active.value = true
                } else {
                    active.value = false
                }
            } else {
                active.value = false
            }
        }
    }
}
