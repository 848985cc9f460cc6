/*
 * Map entry that copies the key and value of the owning iterator's current entry when it is built,
 * and writes value changes back through that iterator's map.
 */
package app.cache

import java.util.ConcurrentModificationException

class SnapshotEntry(private val owner: CacheIterator) : MutableMap.MutableEntry<Any?, Any?> {
    private var currentValue: Any?
    override val key: Any?

    override val value: Any?
        get() = currentValue

    init {
        val entry = owner.current!!
        this.key = entry.key
        this.currentValue = entry.value
    }

    override fun setValue(newValue: Any?): Any? {
        // Throws when the cache file's modification count no longer matches the iterator's.
        if (owner.map.validatedCacheFile().modification != owner.modification) {
            throw ConcurrentModificationException()
        }
        val oldValue = currentValue
        owner.map.put(key, newValue)
        currentValue = newValue
        return oldValue
    }
}
