/*
 * Wraps a single string; equality, hash code and toString use only that text, so tokens with equal
 * text are equal map keys.
 */
package calculator

class Token(
    val text: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Token) return false
        if (this.text != other.text) return false
        return true
    }

    override fun hashCode(): Int = this.text.hashCode()

    override fun toString(): String = "Token(text=${this.text})"
}
