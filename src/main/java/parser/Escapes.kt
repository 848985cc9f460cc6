package parser

/**
 * Markdown backslash escapes: the ASCII punctuation a backslash may escape. LocaleUtils' link
 * scanners use it to skip an escaped character.
 */
object Escapes {

    private const val ESCAPABLE = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~"

    /** True when source has an escapable character at index (false past the end). */
    @JvmStatic
    fun isEscapedAt(index: Int, source: CharSequence): Boolean =
        index >= 0 && index < source.length && ESCAPABLE.indexOf(source[index]) >= 0
}
