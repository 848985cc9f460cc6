package app.image

/**
 * Memory-cache key: the image key with the options it was decoded with, so one image decoded at
 * two sizes is cached twice.
 */
data class MemoryCacheKey(val key: String, val options: Any?)
