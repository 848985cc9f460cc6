package app.ticker

/**
 * One character column of a rolling-number view: it scrolls from the character at startIndex to
 * the one at endIndex (direction +1 or -1), its width easing from sourceWidth to targetWidth.
 */
class RollingColumn(@JvmField val metrics: ColumnMetrics) {
    @JvmField var currentChar: Char = '\u0000'
    @JvmField var targetChar: Char = '\u0000'
    @JvmField var startIndex = 0
    @JvmField var endIndex = 0
    @JvmField var currentIndex = 0
    @JvmField var direction = 1
    @JvmField var bottomDelta = 0f
    @JvmField var bottomDeltaOffset = 0f
    @JvmField var previousBottomDelta = 0f
    @JvmField var currentCharHeight = 0f
    @JvmField var sourceWidth = 0f
    @JvmField var targetWidth = 0f
    @JvmField var currentWidth = 0f

    /** Picks up a changed target width (new font or size) when the column is at rest. */
    fun measure() {
        val width = metrics.charWidth(targetChar)
        if (currentWidth == targetWidth && targetWidth != width) {
            currentWidth = width
            targetWidth = width
        }
    }
}
