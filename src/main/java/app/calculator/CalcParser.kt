package app.calculator

/**
 * Reads the calculator's display expression in pieces, so a long expression can be wrapped
 * without splitting numbers or function names.
 */
object CalcParser {

    /** Operator characters; the first six (+ − × ÷ ^ %) are the binary operators. */
    @JvmField
    val symbols = charArrayOf('+', '\u2212', '\u00d7', '\u00f7', '^', '%', '!', '\u221a', '(', ')')

    /**
     * True when the operator at [index] is a sign that starts an operand: at the start of the
     * expression, or right after another operator or an opening bracket.
     */
    @JvmStatic
    fun isOperandStart(index: Int, src: String): Boolean {
        if (index <= 0) return true
        val prev = src[index - 1]
        if (prev == '(' || prev == '\u221a') return true
        for (k in 0 until 6) {
            if (prev == symbols[k]) return true
        }
        return false
    }

    /**
     * Reads the operand or function name starting at [index]: a run of digits and separators, or
     * a run of letters with the "(" that opens its argument. Returns the text and the index after
     * it, or null when no such run starts there.
     */
    @JvmStatic
    fun readFunction(index: Int, src: String): Pair<String, Int>? {
        if (index >= src.length) return null
        val c = src[index]
        var end = index
        when {
            c.isDigit() || c == '.' || c == ',' -> {
                while (end < src.length && (src[end].isDigit() || src[end] == '.' || src[end] == ',')) end++
            }
            c in 'a'..'z' -> {
                while (end < src.length && src[end] in 'a'..'z') end++
                if (end < src.length && src[end] == '(') end++
            }
            else -> return null
        }
        return Pair(src.substring(index, end), end)
    }
}
