/*
 * Holds one of three unrelated text helpers in a single class, selected by kind: a
 * recursive-descent calculator that evaluates an expression string to a BigDecimal, a bounded
 * window over a CharSequence for locale word-boundary checks, and a gap buffer that records edits
 * to a string. The parser calls parseAddSub, parseMulDiv and parsePrimary in order of binding
 * strength, and each pulls characters through consume and advance, so position and current act as
 * one shared read head. Math errors set CalcErrorState flags and substitute zero or the argument
 * instead of throwing, so parsing carries on. For editing, replace lazily builds a TouchEvent
 * buffer over a small window of text, and toString and length2 stitch the untouched text around
 * that buffer.
 */
package calc

import android.os.Build
import calcstate.CalcErrorState
import mathconst.LogConstants
import app.dialog3.DialogUtils as Calculator
import textbuffer.TouchEvent
import textiter.CharSequenceWrapper
import app.webtool.UiHelper
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.math.RoundingMode
import java.text.BreakIterator
import java.util.Locale
import kotlin.math.E
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

// kind 0: expression parser, kind 1: word iterator, kind 2: partial gap buffer
class TextCursor {
    /**
     * Only toString branches on this value; the other methods assume the caller picks the ones
     * that fit the mode.
     */
    val kind: Int
    lateinit var text: CharSequence
    /**
     * Holds the Calculator for the parser and the BreakIterator for the word window; for the gap
     * buffer it is a TouchEvent that stays null until the first replace.
     */
    var state: Any? = null
    /**
     * For the parser, the index of the char held in current; for the word window, the inclusive
     * start of the checked range; for the gap buffer, the start of the span of text that the
     * buffer stands in for.
     */
    var position = 0
    /**
     * For the parser, the code of the char at position, or -1 past the end; for the word window,
     * the exclusive end of the checked range; for the gap buffer, the end of the replaced span.
     */
    var current = 0

    constructor() {
        // text is left unset here, so it must be assigned before replace, toString or length2 read
        // it.
        kind = 2
    }

    constructor(string: String, calculator: Calculator) {
        kind = 0
        text = string
        state = calculator
        // Starts one before the text, with current at 0, which no consume call matches, so
        // advance() must run once to load index 0 before parsing begins.
        position = -1
    }

    constructor(charSequence: CharSequence, position: Int,  locale: Locale) {
        kind = 1
        text = charSequence
        if (charSequence.length < 0) throw IllegalArgumentException("input start index is outside the CharSequence")
        if (position < 0 || position > charSequence.length) throw IllegalArgumentException("input end index is outside the CharSequence")
        val breakIterator = BreakIterator.getWordInstance(locale)
        state = breakIterator
        // This is always 0, so the window begins at the start of the text rather than 50 chars
        // before position.
        this.position = max(0, 0 - 50)
        // The window end lies 50 chars past the given position, clamped to the length; for
        // example, length 30 and position 10 give the window [0, 30].
        current = min(charSequence.length, position + 50)
        breakIterator.setText(CharSequenceWrapper(position, charSequence))
    }

    fun checkOffset(offset: Int) {
        // Both ends are accepted, which matches the Before checks, since those may look at offset
        // current.
        if (offset > current || position > offset) {
            throw IllegalArgumentException("Invalid offset: $offset. Valid range is [$position , $current]")
        }
    }

    fun consume(c: Int): Boolean {
        // Only ASCII spaces are skipped, so a tab stops operator matching and reaches the
        // syntax-error branch in parsePrimary.
        while (current == 0x20) advance()
        // A miss leaves the read head on the first non-space, so callers can try several operators
        // in turn.
        return if (current == c) { advance(); true } else false
    }

    fun length2(): Int {
        // With no buffer, nothing has been edited and the length is the text's own.
        val touchEvent = state as TouchEvent? ?: return (text as String).length
        // Text outside the span counts once, and the buffer content (capacity minus gap) replaces
        // the span. After replace(100, 110, "abc") on 200 chars, position 36 and current 174 leave
        // 62 chars, and the 64 + 3 + 64 buffered chars bring the total to 193.
        val textLength = (text as String).length - (current - position)
        return touchEvent.capacity - touchEvent.gapLength() + textLength
    }

    /**
     * This is true only when offset lies in (position, current], so that a code point ending at
     * offset sits inside the window.
     */
    fun isLetterOrDigitBefore(offset: Int) = offset <= current && position + 1 <= offset &&
            Character.isLetterOrDigit(Character.codePointBefore(text, offset))

    fun isPunctuationBefore(offset: Int) = offset <= current && position + 1 <= offset &&
            UiHelper.isPunctuation(Character.codePointBefore(text, offset))

    /**
     * Needs offset in [position, current), so that a code point starts inside the window.
     */
    fun isLetterOrDigitAt(offset: Int) = offset < current && position <= offset &&
            Character.isLetterOrDigit(Character.codePointAt(text, offset))

    fun isPunctuationAt(offset: Int) = offset < current && position <= offset &&
            UiHelper.isPunctuation(Character.codePointAt(text, offset))

    /**
     * Increments first and then reads, so current holds the char at position, or -1 once position
     * passes the end, which no operator code matches.
     */
    fun advance() { current = if (++position < (text as String).length) (text as String)[position].code else -1 }

    override fun toString(): String {
        return when (kind) {
            2 -> {
                // With no buffer, the text is returned unchanged.
                val touchEvent = (state as TouchEvent?) ?: return text as String
                // The pieces go in this order: text before the span, buffer before the gap, buffer
                // after the gap, then text after the span. The CharArray appends take an offset
                // and count, while the String appends take start and end.
                StringBuilder()
                    .append(text as String, 0, position)
                    .apply { append(touchEvent.buffer as CharArray, 0, touchEvent.gapStart) }
                    .apply { append(touchEvent.buffer as CharArray, touchEvent.gapEnd, touchEvent.capacity - touchEvent.gapEnd) }
                    .append(text as String, current, (text as String).length).toString()
            }
            else -> super.toString()
        }
    }

    /**
     * This is the lowest precedence: sums and differences of parseMulDiv terms, folded left to
     * right, so 10-4-3 gives 3.
     */
    fun parseAddSub(): BigDecimal {
        var x = parseMulDiv()
        while (true) {
            when {
                consume(0x2B) -> x += parseMulDiv()
                consume(0x2D) -> x -= parseMulDiv()
                else -> return x
            }
        }
    }

    /**
     * This is the highest precedence: a unary sign, a parenthesised expression, a number, a
     * constant or a function call, followed by an optional ^ exponent.
     */
    fun parsePrimary(): BigDecimal {
        var result: BigDecimal
        // A unary sign wraps a whole primary including its exponent, so -2^2 yields -4.
        if (consume(0x2B)) return parsePrimary().plus()
        if (consume(0x2D)) return parsePrimary().negate()

        // The sign checks above already skipped spaces, so startPos is the first char of the
        // token.
        val startPos = position
        val calculator = state as Calculator

        if (consume(0x28)) {
            result = parseAddSub()
            // A missing ')' sets syntaxError and turns the group into zero instead of throwing.
            if (!consume(0x29)) { println("Missing ')'"); result = BigDecimal.ZERO; CalcErrorState.syntaxError = true }
        } else if ((current in 0x30..0x39) || (current == 0x2E)) {
            // Digits and dots are read greedily, so 1.2.3 is one token, which the dot count then
            // rejects.
            while (current in 0x30..0x39 || current == 0x2E) { advance() }
            val numberString = (text as String).substring(startPos, position)
            var decimalCount = 0

            for (ch in numberString) if (ch == '.') decimalCount++
            if (decimalCount > 1) { result = BigDecimal.ZERO; CalcErrorState.syntaxError = true }
            else if (numberString.length == 1 && numberString[0] == '.') { result = BigDecimal.ZERO; CalcErrorState.syntaxError = true }
            else { result = numberString.toBigDecimal() }
        }
        else if (consume(101)) result = BigDecimal(E)
        else if (consume(960)) result = BigDecimal(PI)
        else if (current in 0x61..0x7A) {
            // A run of lowercase ASCII letters becomes the function name. Names starting with e
            // never reach this branch, because the constant test above consumes the e first.
            while (current in 0x61..0x7A) { advance() }
            val funcName = (text as String).substring(startPos, position)

            // With '(' the argument is a full expression; without it, the argument is a single
            // primary, so sqrt4+5 gives 7.
            val arg: BigDecimal = if (consume(0x28)) {
                val ret = parseAddSub()
                if (!consume(0x29)) parsePrimary() else ret
            } else parsePrimary()
            println(arg)

            result = when (funcName) {
                "sqrt" -> {
                    if (arg >= BigDecimal.ZERO) {
                        // Working precision is the length of the digit string plus 50, capped at
                        // 1000; for 16 that is 52 significant digits.
                        var precision = arg.toString().length + 50
                        if (precision > 1000) {
                            precision = 1000
                        }
                        val m = MathContext(precision, RoundingMode.HALF_DOWN)
                        // BigDecimal.sqrt is used only on API 33 and later; older releases take
                        // the Newton loop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            arg.sqrt(m)
                        } else {
                            // Newton's method until the estimate stops changing
                            var n = BigDecimal(0)
                            // The starting guess is half the argument. For 0 it is 0, so the loop
                            // is skipped and 0 is returned without any division by zero.
                            var t = arg.divide(BigDecimal(2), m)
                            // Compares by value rather than equals, so estimates that differ only
                            // in scale count as converged; for 16 the estimates go 8, 5, 4.1 and
                            // then on toward 4.
                            while (n < t || n > t) {
                                val next = arg.divide(t, m).add(t).divide(BigDecimal(2), m)
                                n = t
                                t = next
                            }
                            t
                        }
                    } else {
                        // A negative radicand sets negativeRoot and passes the argument through
                        // unchanged.
                        CalcErrorState.negativeRoot = true
                        arg
                    }
                }
                "sin" -> {
                    if (arg > BigDecimal(Double.MAX_VALUE.toString())) { result = BigDecimal.ZERO; CalcErrorState.overflow = true; }
                    else result = sin(Math.toRadians(arg.toDouble())).toString().toBigDecimal()
                    // Arguments are in degrees, and the Double goes through toString to keep its
                    // short decimal form. Only positive results below 1e-14, such as the residue
                    // of cos(90), are rounded to zero; negative residues are kept.
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result
                }
                "cos" -> {
                    if (arg > BigDecimal(Double.MAX_VALUE.toString())) { result = BigDecimal.ZERO; CalcErrorState.overflow = true; }
                    else result = cos(Math.toRadians(arg.toDouble())).toString().toBigDecimal()
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result

                }
                "tan" -> {
                    // Past the overflow guard, odd multiples of 90 degrees such as 90, 270 or -90
                    // set domainError, because (arg - 90) remainder 180 is zero there.
                    if (arg > BigDecimal(Double.MAX_VALUE.toString())) { result = BigDecimal.ZERO; CalcErrorState.overflow = true; }
                    else if ((arg - BigDecimal(90)).remainder(BigDecimal(180)).signum() == 0) { result = BigDecimal.ZERO; CalcErrorState.domainError = true; }
                    else result = (tan(Math.toRadians(arg.toDouble())).toString().toBigDecimal())
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result
                }
                "arcsi" -> {
                    // Inverse sine and cosine reject inputs outside [-1, 1] with domainError and
                    // return degrees, so arcsi of 0.5 gives about 30.
                    if (abs(arg.toDouble()) > 1) { result = BigDecimal.ZERO; CalcErrorState.domainError = true; }
                    else result = ((asin(arg.toDouble()) * 180 / PI).toString().toBigDecimal())
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result
                }
                "arcco" -> {
                    if (abs(arg.toDouble()) > 1) { result = BigDecimal.ZERO; CalcErrorState.domainError = true; }
                    else result = (acos(arg.toDouble())*180/ PI).toString().toBigDecimal()
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result
                }
                "arcta" -> {
                    // Inverse tangent accepts any finite input, so only the overflow guard
                    // applies.
                    if (arg > BigDecimal(Double.MAX_VALUE.toString())) { result = BigDecimal.ZERO; CalcErrorState.overflow = true; }
                    else result = (atan(arg.toDouble())* 180 / PI).toString().toBigDecimal()
                    if(result > BigDecimal.ZERO && result < BigDecimal(1e-14)) result = BigDecimal(Math.rint(result.toDouble()).toString())
                    result
                }
                "ln" -> {
                    // A non-positive argument sets domainError and is returned itself, not zero.
                    when{
                        arg > BigDecimal(Double.MAX_VALUE.toString()) -> {result = BigDecimal.ZERO; CalcErrorState.overflow = true}
                        arg <= BigDecimal.ZERO -> {result = arg; CalcErrorState.domainError = true}
                        else -> {
                            // BigDecimal(Double) keeps the exact binary expansion, so the
                            // logarithms carry many more digits than the trig results, which go
                            // through toString.
                            result = BigDecimal(ln(arg.toDouble()))
                        }
                    }
                    result
                }
                "logtwo" -> {
                    when{
                        arg > BigDecimal(Double.MAX_VALUE.toString()) -> {result = BigDecimal.ZERO; CalcErrorState.overflow = true}
                        arg <= BigDecimal.ZERO -> {result = arg; CalcErrorState.domainError = true}
                        else -> {
                            result = BigDecimal(ln(arg.toDouble())/ LogConstants.LN2)
                        }
                    }
                    result
                }
                "logten" -> {
                    when{
                        arg > BigDecimal(Double.MAX_VALUE.toString()) -> {result = BigDecimal.ZERO; CalcErrorState.overflow = true}
                        arg <= BigDecimal.ZERO -> {result = arg; CalcErrorState.domainError = true}
                        else -> {
                            result = BigDecimal(log10(arg.toDouble()))
                        }
                    }
                    result
                }
                "factorial" -> {
                    // Arguments of 3000 or more set overflow before any product is built.
                    if(arg >= BigDecimal(3000)){
                        result = BigDecimal.ZERO
                        CalcErrorState.overflow = true
                    }else if (arg < BigDecimal.ZERO) {
                        CalcErrorState.domainError = true
                        result = BigDecimal.ZERO
                    } else if (arg.toDouble() - arg.toInt() == 0.0) {
                        var result1 = BigInteger("1")
                        for (number in 1..arg.toInt()) {
                            val mt = BigInteger.valueOf(number.toLong())
                            result1 *= mt
                        }
                        result = result1.toBigDecimal()
                    } else {
                        // Lanczos approximation of the gamma function
                        val gamma = { input: Double ->
                            val x: Double = input - 1
                            val g = 7.0
                            val c = doubleArrayOf(
                                676.5203681218851,
                                -1259.1392167224028,
                                771.3234287776531,
                                -176.6150291621406,
                                12.507343278686905,
                                -0.13857109526572012,
                                9.984369578019572e-06,
                                1.5056327351493116e-07
                            )
                            var a = 0.9999999999998099
                            val t = x + g + 0.5
                            for (index in c.indices) { a += c[index] / (index + x + 1) }
                            val p = t.pow((x + 0.5) / 2)
                            p * exp(-t) * sqrt(2*PI) * a * p
                        }
                        // The lambda shifts its input down by one, so passing arg + 1 yields the
                        // factorial of arg; 0.5 gives about 0.886.
                        val gammaValue = gamma((arg + BigDecimal.ONE).toDouble())
                        // A non-finite gamma value sets overflow; finite values are rounded to 16
                        // digits by DECIMAL64.
                        if (!gammaValue.isFinite()) { result = BigDecimal.ZERO; CalcErrorState.overflow = true }
                        else result = BigDecimal(gammaValue , MathContext.DECIMAL64)

                    }
                    result
                }
                "xp" -> {
                    // Raises e to the argument through Calculator.power, using the parser's
                    // calculator.
                    result = Calculator.power(calculator, BigDecimal(E), arg)
                    result
                }
                else -> { CalcErrorState.syntaxError = true; arg }
            }
        } else {
            // Any other char, including a stray ')' or the end of text, is a syntax error and is
            // left unconsumed.
            result = BigDecimal.ZERO; CalcErrorState.syntaxError = true
        }

        // The exponent is parsed by parsePrimary, which checks for ^ again, so powers bind right
        // to left: 2^3^2 is 2^9, which is 512.
        if (consume(0x5E)) {
            result = Calculator.power(calculator, result, parsePrimary())
        }
        return result
    }

    /**
     * This is the middle precedence: *, / and # (remainder) over primaries, left to right, so
     * 7#4*2 gives 6.
     */
    fun parseMulDiv(): BigDecimal {
        var x = parsePrimary()
        while (true) {
            when {
                consume(0x2A) -> x *= parsePrimary()
                consume(0x2F) -> {
                    // Values too small for a float also compare equal to 0.0f, so a denominator
                    // such as 1e-50 counts as zero.
                    val denominator = parsePrimary()
                    // a floating-point residue this close to zero also counts as zero
                    if (denominator.toFloat() == 0.0f || denominator.toDouble() == -2.4492935982947064e-16) { x = BigDecimal.ZERO; CalcErrorState.divisionByZero = true }
                    else try {
                        // Division is exact first; a non-terminating quotient such as 1/3 throws
                        // and falls back to dialogCount decimal places, rounded half down.
                        x = x.divide(denominator)
                    } catch (e: ArithmeticException) {
                        x = x.divide(denominator, (state as Calculator).dialogCount, RoundingMode.HALF_DOWN)
                        println(x)
                    }
                }
                consume(35 /*'#'*/) -> {
                    val denominator = parsePrimary()
                    // The remainder keeps the dividend's sign, as BigDecimal.rem does, so -7#3
                    // gives -1.
                    if (denominator.signum() == 0 ) { x = BigDecimal.ZERO; CalcErrorState.divisionByZero = true }
                    else x %= denominator
                }
                else -> return x
            }
        }
    }
    /**
     * Replaces [start, end) of the logical text with tb. The first call builds a buffer, later
     * calls move the gap inside it, and a range that leaves the buffered span flattens everything
     * into text and starts again.
     */
    fun replace(start: Int, end: Int, tb: String) {
        require( start <= end ) { "start index must be less than or equal to end index: $start > $end" }
        require( start >= 0 ) { "start must be non-negative, but was $start" }
        val touchEvent = state as TouchEvent? ?: run {
            // first edit: buffer up to 64 chars of context on each side of the range
            val newLength = max(255, tb.length+128)
            val newText = CharArray(newLength)
            val d1 = min(start, 64)
            // Context is clamped to what exists, so an edit at the very start of the text gets d1
            // = 0.
            val d2 = min((text as String).length - end, 64)
            (text as String).toCharArray(newText, 0, start-d1, start)
            (text as String).toCharArray(newText, newLength - d2, end, end+d2)
            // Head context lands at index 0 and tail context sits flush at the end, with tb right
            // after the head, which leaves the gap between them.
            tb.toCharArray(newText, d1, 0, tb.length)
            state = TouchEvent().apply {
                capacity = newLength
                buffer = newText
                // For a 200-char text and replace(100, 110, "abc"): d1 = d2 = 64, capacity is 255,
                // gapStart is 67 and gapEnd is 191.
                gapStart = d1 + tb.length
                gapEnd = newLength - d2
            }
            // In that example the span runs from 36 to 174, and the buffer stands in for it from
            // now on.
            position = start - d1
            current = end + d2
            return
        }
        // Offsets become relative to the span, where they equal positions in the buffer's logical
        // content, from 0 up to capacity minus the gap.
        val startPos = start - position
        val endPos = end - position
        val lengthChange = tb.length - (endPos - startPos)
        if (startPos < 0 || endPos > touchEvent.capacity - touchEvent.gapLength()) {
            // range lies outside the buffered part: flatten and start over
            text = this@TextCursor.toString()
            state = null
            // These resets are overwritten, because the recursive call sees no buffer and sets
            // position and current again from the flattened text.
            position = -1
            current = -1
            return replace(start, end, tb)
        }
        when {
            lengthChange > touchEvent.gapLength() -> {
                // Capacity doubles until the extra room covers the shortfall; capacity 255 with a
                // shortfall of 300 grows to 1020.
                val minimumCapacity = lengthChange - touchEvent.gapLength()
                var n = touchEvent.capacity; do { n *= 2 } while (n - touchEvent.capacity < minimumCapacity)
                val newArray = CharArray(n)
                // The tail after the gap keeps its length and moves to the end of the new array,
                // so the gap absorbs all the added room.
                val tailLength = touchEvent.capacity - touchEvent.gapEnd
                val newGapEnd = n - tailLength
                (touchEvent.buffer as CharArray).copyInto(newArray, 0, 0, touchEvent.gapStart)
                (touchEvent.buffer as CharArray).copyInto(newArray, newGapEnd, touchEvent.gapEnd, tailLength + touchEvent.gapEnd)
                touchEvent.buffer = newArray
                touchEvent.capacity = n
                touchEvent.gapEnd = newGapEnd
            }
        }
        when {
            // For a range wholly before the gap, the chars between its end and the gap start move
            // behind the gap, and the gap then starts at startPos, dropping the replaced chars.
            startPos < touchEvent.gapStart  && endPos <= touchEvent.gapStart -> {
                val sh1 = touchEvent.gapStart - endPos
                (touchEvent.buffer as CharArray).copyInto(touchEvent.buffer as CharArray, touchEvent.gapEnd - sh1, endPos, touchEvent.gapStart)
                touchEvent.gapStart = startPos
                touchEvent.gapEnd -= sh1
            }
            startPos < touchEvent.gapStart  && endPos >= touchEvent.gapStart  -> {
                // For a range straddling the gap start, gapLength() is read before gapStart
                // changes, which turns logical endPos into its array index; the gap then swallows
                // the range.
                touchEvent.gapEnd = endPos + touchEvent.gapLength(); touchEvent.gapStart = startPos
            }
            else -> {
                // For a range at or after the gap, logical offsets map to array indexes by adding
                // the gap length, and the chars between the gap end and the range start move down
                // to the gap start.
                val sh2 = startPos + touchEvent.gapLength()
                val sh3 = endPos + touchEvent.gapLength()
                val oldGapEnd = touchEvent.gapEnd
                (touchEvent.buffer as CharArray).copyInto(touchEvent.buffer as CharArray, touchEvent.gapStart, oldGapEnd, sh2)
                // gapStart grows by the number of chars moved, and the gap now ends at the range
                // end, dropping the replaced chars.
                touchEvent.gapStart += sh2 - oldGapEnd; touchEvent.gapEnd = sh3
            }
        }
        // The growth step guarantees that tb fits at the gap start; writing it shrinks the gap by
        // its length.
        tb.toCharArray(touchEvent.buffer as CharArray, touchEvent.gapStart, 0, tb.length)
        touchEvent.gapStart += tb.length
    }
}
