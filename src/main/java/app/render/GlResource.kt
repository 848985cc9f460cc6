package app.render

/** A cached GL resource (texture, buffer, program) that frees its handle on release. */
interface GlResource {
    fun release()
}
