package app.engine

/**
 * A loaded resource in use, counted by its users; when the count drops to zero the listener hears
 * of the release.
 */
class EngineResource(
    @JvmField val resource: Any?,
    @JvmField val isCacheable: Boolean,
    @JvmField val isRecyclable: Boolean,
    @JvmField val key: ResourceKey,
    @JvmField val listener: ResourceListener,
) {
    private var acquired = 0

    @Synchronized
    fun acquire() {
        acquired++
    }

    fun release() {
        val released = synchronized(this) {
            check(acquired > 0) { "Cannot release a recycled or not yet acquired resource" }
            --acquired == 0
        }
        if (released) listener.onResourceReleased(key, this)
    }
}
