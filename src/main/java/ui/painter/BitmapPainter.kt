/*
 * Painter that draws a whole bitmap stretched to the current canvas size, with adjustable alpha
 * and colour filter. The source rectangle is fixed at construction to the full bitmap and checked
 * in init, which also sets the intrinsic size to that same size. onDraw rounds the canvas width
 * and height to ints and uses them as the destination size, so the reported intrinsic size does
 * not limit the drawn size.
 */
package ui.painter

import app.math.SearchFilter
import app.units.Offset
import app.units.Size
import ui.drawscope.DrawScope
import ui.geometry.GeometryUtils
import ui.graphics.ColorFilter
import ui.graphics.ImageBitmap
import ui.node.DrawScopeImpl
import ui.sizes.CalcErrorState

/**
 * Draws an [ImageBitmap] into the provided [DrawScope], scaled to the size of the scope.
 */
class BitmapPainter(
    private val image: ImageBitmap,
) : EffectViewBase() {
    private val srcOffset: Long = Offset.Zero
    /**
     * Holds the bitmap's width and height in one Long; init reads them back from the upper and
     * lower 32 bits.
     */
    private val srcSize: Long = CalcErrorState.intSize(image.bitmap.width, image.bitmap.height)

    /**
     * Fixed at 1, which toString reports as Low.
     */
    private val filterQuality: Int = 1

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
    }

    /**
     * Assigned only at the end of init, after both bounds checks have passed.
     */
    private val dstSize: Long

    override fun getIntrinsicSize(): Long = CalcErrorState.toSize(dstSize)

    override fun onDraw(scope: DrawScope) {
        val drawContext = (scope as DrawScopeImpl).drawContext
        val canvasWidth = SearchFilter.roundToInt(GeometryUtils.width(drawContext.size()))
        val canvasHeight = SearchFilter.roundToInt(GeometryUtils.height(drawContext.size()))

        val targetDstSize = CalcErrorState.intSize(canvasWidth, canvasHeight)

        scope.drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize = targetDstSize,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    }

    /**
     * Equality ignores alpha and colorFilter, so two painters that differ only in those are equal
     * and have the same hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${Offset.toString(srcOffset)}, " +
            "srcSize=${Size.toString(srcSize)}, " +
            "filterQuality=${
                when (filterQuality) {
                    0 -> "None"
                    1 -> "Low"
                    2 -> "Medium"
                    3 -> "High"
                    else -> "Unknown"
                }
            }" +
            ")"
    }

    init {
        // x is packed in the upper 32 bits, y in the lower 32 bits
        require(
            (srcOffset shr 32).toInt() >= 0 && (srcOffset and 0xffffffffL).toInt() >= 0
        )
        // Each half must be non-negative and no larger than the bitmap. Because srcSize comes from
        // the bitmap itself, a 200×100 bitmap passes with 200 ≤ 200 and 100 ≤ 100.
        require(
            (srcSize shr 32).toInt() >= 0 && (srcSize and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() <= image.bitmap.width &&
                (srcSize and 0xffffffffL).toInt() <= image.bitmap.height
        )
        dstSize = srcSize
    }
}
