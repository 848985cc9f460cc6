package app.functional

import java.io.Serializable

// Marks a value that has not been computed yet.
private object UNINITIALIZED_VALUE

// Lazy value without synchronization; not thread-safe.
class UnsafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            // If the initializer throws, the state is unchanged and the next access retries.
            if (_value === UNINITIALIZED_VALUE) {
                _value = initializer!!()
                // Clearing the initializer frees its captures. With concurrent access a second
                // thread could meet the null and fail at !!, so use this from one thread only.
                initializer = null
            }
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE
    /**
     * Reporting an uninitialized value does not trigger initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
