package camera2

/**
 * Batches camera session updates: one round at a time is [scheduled]; a session that asks
 * meanwhile waits in [pending] and is handed to [submit] when the round runs (TaskRunner kind 16).
 */
abstract class UpdateScheduler {
    @JvmField
    val lock = Any()

    @JvmField
    var scheduled: Runnable? = null

    @JvmField
    var pending: CameraSession? = null

    abstract fun submit(session: CameraSession)
}
