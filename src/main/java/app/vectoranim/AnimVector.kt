package app.vectoranim

/**
 * A vector of animated floats (one per dimension of the animated value).
 */
abstract class AnimVector {
    abstract fun size(): Int

    abstract operator fun get(index: Int): Float

    abstract fun set(value: Float, index: Int)

    /** A new vector of the same size, all zero. */
    abstract fun newVector(): AnimVector
}

/** An AnimVector backed by a float array. */
class FloatArrayVector(private val values: FloatArray) : AnimVector() {
    override fun size(): Int = values.size

    override fun get(index: Int): Float = values[index]

    override fun set(value: Float, index: Int) {
        values[index] = value
    }

    override fun newVector(): AnimVector = FloatArrayVector(FloatArray(values.size))
}
