/*
 * Stores key-value pairs in two parallel arrays: hashes holds key hashes in ascending order, and
 * array holds each key at 2i with its value at 2i+1. Lookups binary-search hashes and then scan
 * the run of equal hashes around the hit for an equal key, with null keys sought under hash 0.
 * equals, hashCode and toString walk the first size entries of that layout, and equals also
 * accepts any java.util.Map.
 */
package app.collect

class SimpleArrayMap {
    lateinit var hashes: IntArray
    lateinit var array: Array<Any?>
    @JvmField
    var size: Int = 0

    fun indexOf(hash: Int, key: Any?): Int {
        if (size == 0) {
            return -1
        }
        // binarySearch may land on any entry in a run of equal hashes, so both neighbours are
        // scanned; a miss already returns the negative insertion point.
        val index = java.util.Arrays.binarySearch(hashes, 0, size, hash)
        if (index < 0 || key == array[index shl 1]) {
            return index
        }

        var i = index + 1
        val n = size
        while (i < n && hashes[i] == hash) {
            if (key == array[i shl 1]) {
                return i
            }
            i++
        }

        // This loop's i shadows the outer one, so the value returned below marks the end of the
        // equal-hash run. For example, hashes [5, 7, 7, 9] with an absent hash-7 key give ~3 = -4,
        // which places an insert after the 7s.
        for (i in index - 1 downTo 0) {
            if (hashes[i] != hash) {
                break
            }
            if (key == array[i shl 1]) {
                return i
            }
        }
        return i.inv()
    }

    fun indexOfNull(): Int {
        if (size == 0) {
            return -1
        }
        // Null keys live under hash 0, so they are found by the same run scan as in indexOf.
        val index = java.util.Arrays.binarySearch(hashes, 0, size, 0)
        if (index < 0 || null == array[index shl 1]) {
            return index
        }

        var i = index + 1
        val n = size
        while (i < n && hashes[i] == 0) {
            if (null == array[i shl 1]) {
                return i
            }
            i++
        }

        for (i in index - 1 downTo 0) {
            if (hashes[i] != 0) {
                break
            }
            if (null == array[i shl 1]) {
                return i
            }
        }
        return i.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Maps that reject null or foreign keys may throw from get or containsKey; such throws
        // make the result false.
        try {
            if (other is SimpleArrayMap) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    var theirs: Any? = null
                    val e = if (key == null) {
                        other.indexOfNull()
                    } else {
                        other.indexOf(key.hashCode(), key)
                    }
                    if (e >= 0) {
                        theirs = other.array[(e shl 1) + 1]
                    }
                    // A null value matches only when the key is present in other, so a missing key
                    // is not taken for a key mapped to null.
                    if (mine == null) {
                        if (theirs != null || e < 0) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else {
                return false
            }
        } catch (ignored: NullPointerException) {
            return false
        } catch (ignored: ClassCastException) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val hashes = this.hashes
        val array = this.array
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value = array[v]
            // Sums key hash xor value hash, as java.util.Map's hashCode does, provided that
            // hashes[i] holds the key's hashCode.
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i += 1
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = array[i shl 1]
            // A map that holds itself prints as (this Map) instead of recursing without end.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = array[(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }

}
