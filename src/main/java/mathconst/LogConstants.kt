package mathconst

/** Constants for the calculator's logarithms. */
object LogConstants {
    /** Natural logarithm of 2, for log base two. */
    const val LN2 = 0.6931471805599453
}
