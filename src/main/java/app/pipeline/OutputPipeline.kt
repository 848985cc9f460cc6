package app.pipeline

/**
 * A camera processing pipeline: its processing node (app.processing.SurfaceNode) and the primary
 * and optional secondary outputs (app.camera.SurfaceOutput).
 */
class OutputPipeline(
    @JvmField val node: Any,
    @JvmField val primaryOutput: Any,
    @JvmField val secondaryOutput: Any?,
)
