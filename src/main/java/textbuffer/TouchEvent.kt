package textbuffer

/**
 * Gap buffer behind TextCursor's editable window: buffer holds the chars, the gap runs from
 * gapStart to gapEnd, capacity is the buffer size.
 */
class TouchEvent {
    var capacity = 0
    var buffer: Any? = null
    var gapStart = 0
    var gapEnd = 0

    fun gapLength(): Int = gapEnd - gapStart
}
