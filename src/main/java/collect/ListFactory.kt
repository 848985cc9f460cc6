package collect

import app.functional.PairValue

/** Builds the read-only maps the app writes as lists of pairs; keys keep the given order. */
object ListFactory {
    @JvmStatic
    fun mapOf(vararg pairs: PairValue): Map<Any?, Any?> {
        val map = LinkedHashMap<Any?, Any?>()
        for (pair in pairs) {
            map[pair.first] = pair.second
        }
        return map
    }
}
