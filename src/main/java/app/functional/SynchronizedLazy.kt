/*
 * Computes a value once on first read using double-checked locking on the instance, then drops the
 * initializer.
 */
package app.functional

import java.io.Serializable

class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock: Any = this

    override val value: T
        get() {
            val v1 = _value
            if (v1 !== UNINITIALIZED_VALUE) return v1 as T
            return synchronized(lock) {
                val v2 = _value
                // Recheck under the lock: another thread may have initialized after the unlocked
                // read.
                if (v2 !== UNINITIALIZED_VALUE) v2 as T
                else {
                    // If the initializer throws, _value stays unset and the next read calls it
                    // again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private object UNINITIALIZED_VALUE
}
