package calcstate

/**
 * Error flags of the calculator's expression evaluator. The evaluator sets them instead of
 * throwing; the calculator panel clears them before each evaluation and reads them after.
 * divByZero, domain, syntax, infinity and overflow are the flags the panel shows; the other
 * names are the evaluator's own words for them.
 */
object CalcErrorState {
    @JvmField
    var divByZero = false

    @JvmField
    var domain = false

    @JvmField
    var syntax = false

    @JvmField
    var infinity = false

    @JvmField
    var overflow = false

    /** Cleared when a power has a zero base (the result is 0 whatever the exponent). */
    @JvmField
    var nonZeroBase = true

    var divisionByZero: Boolean
        get() = divByZero
        set(value) { divByZero = value }

    var syntaxError: Boolean
        get() = syntax
        set(value) { syntax = value }

    var domainError: Boolean
        get() = domain
        set(value) { domain = value }

    /** Square root of a negative number: a domain error. */
    var negativeRoot: Boolean
        get() = domain
        set(value) { domain = value }

    /** Negative base with a fractional exponent: no real result, a domain error. */
    var complexResult: Boolean
        get() = domain
        set(value) { domain = value }

    /** Exponent over the evaluator's limit: the power is refused as an overflow. */
    var exponentTooLarge: Boolean
        get() = overflow
        set(value) { overflow = value }
}
