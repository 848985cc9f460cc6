package androidx.emoji2.text

/**
 * Trie of emoji codepoint sequences (R8 moved it here): each node maps the next codepoint to a
 * child; the node reached by a whole sequence holds the emoji.
 */
class v_2(initialCapacity: Int) {
    val children = HashMap<Int, v_2>(initialCapacity)

    var emoji: y_2? = null
        private set

    /** Adds the codepoints start..end of the emoji below this node. */
    fun a(emoji: y_2, start: Int, end: Int) {
        val codepoint = emoji.codepointAt(start)
        val child = children.getOrPut(codepoint) { v_2(1) }
        if (end > start) {
            child.a(emoji, start + 1, end)
        } else {
            child.emoji = emoji
        }
    }
}
