package app.defaults

/**
 * Marker value for a slot that has not been given a value yet.
 */
object DefaultValues {
    @JvmField
    val initial: Any = Any()
}
