package app.engine

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * Weak link to an active resource. The underlying resource is held strongly (when cacheable) so it
 * can still go to the memory cache after its EngineResource is collected.
 */
class ResourceWeakReference(
    @JvmField val key: ResourceKey,
    referent: EngineResource,
    queue: ReferenceQueue<Any?>,
) : WeakReference<EngineResource>(referent, queue) {
    @JvmField
    val isCacheable: Boolean = referent.isCacheable

    @JvmField
    var resource: Any? = if (referent.isCacheable) referent.resource else null
}
