/*
 * ImageView that fills its FrameLayout parent, stretches its image with FIT_XY, starts GONE, and
 * clips its drawing to a path rounded only at the top. onSizeChanged rebuilds the path for each
 * new size. onDraw builds it first if it is still empty, so the clip follows the current bounds.
 */
package app.remote.panel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class RoundedImageView2(
    context: Context,
    private val panel: RemotePanelLayout,
) : ImageView(context) {
    private val clipPath = Path()
    private val cornerRadii = FloatArray(8)

    init {
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        setLayoutParams(layoutParams)
        setScaleType(ScaleType.FIT_XY)
        setClipToOutline(false)
        setVisibility(View.GONE)
    }

    fun updateClipPath(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            // Only the top corners are rounded
            val radius = panel.cornerRadius
            // The first loop writes all eight radii. The second loop then resets indices 4 to 7,
            // which are bottom right and bottom left, so radius 16 gives [16,16,16,16,0,0,0,0].
            var index = 0
            while (index < 4) {
                cornerRadii[index * 2] = radius
                cornerRadii[index * 2 + 1] = radius
                index++
            }
            while (index < 8) {
                cornerRadii[index] = 0.0f
                index++
            }
            clipPath.rewind()
            clipPath.addRoundRect(
                0.0f,
                0.0f,
                width.toFloat(),
                height.toFloat(),
                cornerRadii,
                Path.Direction.CW,
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            if (clipPath.isEmpty()) {
                updateClipPath(getWidth(), getHeight())
            }
            // Restoring to the saved count keeps the clip from reaching later drawing. A zero size
            // skips clipping entirely.
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            super.onDraw(canvas)
        }
    }

    protected override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateClipPath(width, height)
    }
}
