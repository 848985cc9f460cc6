package ranges

/**
 * Packs a text range's start and end into one Long (start in the high 32 bits, end in the low),
 * the form LocaleUtils.subtractRange takes and returns.
 */
object RangePacking {

    @JvmStatic
    fun packRange(start: Int, end: Int): Long {
        require(start >= 0 && end >= 0) { "start and end cannot be negative. [start: $start, end: $end]" }
        return (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
    }
}
