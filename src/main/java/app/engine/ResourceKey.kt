package app.engine

/**
 * Identifies a loaded resource (model and the options it was loaded with) among the active ones.
 */
data class ResourceKey(val model: Any?, val width: Int, val height: Int, val options: Any?)
