package app.arraymap

/**
 * Map from an appcompat menu to its framework wrapper, so each menu is wrapped once.
 */
class CompactArrayMap : HashMap<Any?, Any?>()
