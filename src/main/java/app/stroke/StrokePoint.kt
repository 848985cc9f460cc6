package app.stroke

/**
 * A point of a drawn stroke with the pen size there.
 */
class StrokePoint {
    @JvmField var x = 0f
    @JvmField var y = 0f
    @JvmField var size = 0f

    fun set(x: Float, y: Float, size: Float) {
        this.x = x
        this.y = y
        this.size = size
    }

    fun copyFrom(other: StrokePoint) {
        set(other.x, other.y, other.size)
    }
}
