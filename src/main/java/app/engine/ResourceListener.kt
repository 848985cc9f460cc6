package app.engine

/**
 * Told when the last user of an active resource let it go, so it can move to the memory cache.
 */
interface ResourceListener {
    fun onResourceReleased(key: ResourceKey, resource: EngineResource)
}
