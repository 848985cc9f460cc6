/*
 * Gives a view a rounded-rectangle outline over its full current width and height with the given
 * corner radius, as roundImage uses to clip images.
 */
package app.handler

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(
    private val cornerRadius: Float,
    private val mode: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
            else -> {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
    }
}
