/*
 * Applies press and tilt feedback to an item's graphics layer. Scale comes from scaleState, and
 * rotation and shift follow the tilt's x, y and amount, with rotation also multiplied by scale. A
 * circle shape stops after the transform with no shadow or clipping. Other shapes get a
 * density-scaled shadow that is lighter while pressed, and are clipped to the given shape.
 */
package app.evtavan

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope

class ItemGraphicsLayerBlock(
    private val transform: TouchTiltFeedback,
    private val scale: Float,
    private val alignment: RoundedCornerShape,
    private val scaleState: State<Float>,
    private val elevationState: State<Float>,
    private val pressedState: MutableState<Boolean>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scaleState.value
        graphicsLayer.scaleY = scaleState.value
        val f = -transform.y
        val b1 = scale
        val amount = transform.amount
        // Rotation is in degrees and translation in pixels. For example, x 0.5, amount 4 and scale
        // 2 give rotationY 4 and translationX 2.4 times density; y is negated for rotationX.
        graphicsLayer.rotationX = f * b1 * amount
        graphicsLayer.rotationY = b1 * transform.x * amount
        graphicsLayer.translationX = graphicsLayer.density * (transform.x * amount * 1.2f)
        graphicsLayer.translationY = graphicsLayer.density * (transform.y * amount * 1.2f)
        graphicsLayer.cameraDistance = graphicsLayer.density * 9.0f
        if (alignment == CircleShape) {
            graphicsLayer.shadowElevation = 0.0f
            return
        }
        graphicsLayer.shadowElevation = graphicsLayer.density * elevationState.value
        graphicsLayer.ambientShadowColor = Color.Black.copy(alpha = if (pressedState.value) 0.015f else 0.03f)
        graphicsLayer.spotShadowColor = Color.Black.copy(alpha = if (pressedState.value) 0.02f else 0.04f)
        graphicsLayer.clip = true
        graphicsLayer.shape = alignment
    }
}
