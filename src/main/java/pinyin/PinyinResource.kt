package pinyin

import java.util.Properties

/**
 * The character-to-pinyin table: the upper-case hex code of a character maps to its readings,
 * as in "(zhong1,zhong4)". It is read once from the class path resource
 * pinyindb/unicode_to_hanyu_pinyin.txt (shipped by pinyin4j); without it the table is empty and
 * no character has a reading.
 */
object PinyinResource {
    private const val TABLE = "pinyindb/unicode_to_hanyu_pinyin.txt"

    @JvmField
    val resource: Pair<String, Properties> = Pair(TABLE, load())

    private fun load(): Properties {
        val table = Properties()
        val stream = PinyinResource::class.java.classLoader?.getResourceAsStream(TABLE) ?: return table
        stream.use { table.load(it) }
        return table
    }
}
