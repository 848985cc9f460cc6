package app.vectoranim

/**
 * The FloatSpec of each dimension of a vector animation.
 */
interface FloatSpecs {
    fun get(index: Int): FloatSpec
}
