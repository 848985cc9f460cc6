/*
 * Pairs a clipboard text with a timestamp, compared by value as a data class.
 */
package app.clipboard.capsule

data class PrimaryClipInfo(
    val text: String,
    val timestamp: Long
)
