package app.render

/** A GL object that frees its native resources when closed. */
interface GlCloseable {
    fun close()
}
