package app.camera

/**
 * A camera output surface handed to a consumer; closed when the surface feeding it ends.
 */
interface SurfaceOutput {
    fun close()
}
