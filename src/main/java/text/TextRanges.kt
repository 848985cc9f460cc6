package text

/**
 * Reads text ranges packed into one Long by RangePacking.packRange (first offset in the high 32
 * bits, second in the low). start and end are the smaller and larger offset, so a reversed
 * range reads the same as its forward form; LocaleUtils.subtractRange works on these.
 */
object TextRanges {

    @JvmStatic
    fun start(range: Long): Int = minOf((range shr 32).toInt(), range.toInt())

    @JvmStatic
    fun end(range: Long): Int = maxOf((range shr 32).toInt(), range.toInt())

    @JvmStatic
    fun length(range: Long): Int = end(range) - start(range)
}
