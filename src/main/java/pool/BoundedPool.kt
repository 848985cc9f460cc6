/*
 * Fixed-capacity LIFO object pool: release stores an object in the next free slot of items, and
 * acquire returns and clears the most recent one. size counts the filled slots at the front of the
 * array. push fills slots the same way but skips the duplicate check.
 */
package pool

import androidx.core.util.Pools

open class BoundedPool : Pools.Pool<Any> {
    // 1 when built with an explicit maximum size, 0 for the default 256-slot pool
    val kind: Int
    val items: Array<Any?>
    var size: Int = 0

    constructor(maxSize: Int) {
        kind = 1
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        kind = 0
        items = arrayOfNulls(256)
    }

    fun push(value: Any) {
        if (size < items.size) {
            items[size] = value
            size++
        }
    }

    /**
     * Scans only the filled slots for the same instance, so releasing one object twice throws.
     * Once every slot is full it drops the object and returns false, e.g. when 256 objects already
     * sit in the default pool.
     */
    open override fun release(value: Any): Boolean {
        var i = 0
        while (i < size) {
            if (items[i] === value) {
                throw IllegalStateException("Already in the pool!")
            }
            i++
        }
        if (size < items.size) {
            items[size] = value
            size++
            return true
        }
        return false
    }

    /**
     * Both paths pop the top slot and null it so the pool keeps no reference; an empty pool yields
     * null.
     */
    open override fun acquire(): Any? {
        if (kind != 0) {
            if (size > 0) {
                val target = size - 1
                val result = items[target]
                items[target] = null
                size--
                return result
            }
            return null
        }
        if (size > 0) {
            val target = size - 1
            val result = items[target]
            items[target] = null
            size--
            return result
        }
        return null
    }
}
