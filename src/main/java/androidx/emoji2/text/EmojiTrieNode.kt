package androidx.emoji2.text

/**
 * Trie of emoji codepoint sequences (R8 moved it here): each node maps the next codepoint to a
 * child; the node reached by a whole sequence holds the emoji.
 */
class EmojiTrieNode(initialCapacity: Int) {
    val children = HashMap<Int, EmojiTrieNode>(initialCapacity)

    var emoji: EmojiMetadataEntry? = null
        private set

    /** Adds the codepoints start..end of the emoji below this node. */
    fun put(emoji: EmojiMetadataEntry, start: Int, end: Int) {
        val codepoint = emoji.codepointAt(start)
        val child = children.getOrPut(codepoint) { EmojiTrieNode(1) }
        if (end > start) {
            child.put(emoji, start + 1, end)
        } else {
            child.emoji = emoji
        }
    }
}
