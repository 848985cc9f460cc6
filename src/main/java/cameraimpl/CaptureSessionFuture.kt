package cameraimpl

/**
 * Capture requests queued under [lock] until the session can take them; TaskRunner kind 4 hands
 * the pending ones to [dispatch] and clears the queue.
 */
abstract class CaptureSessionFuture {
    @JvmField
    val lock = Any()

    @JvmField
    val pendingItems = ArrayList<Any?>()

    abstract fun dispatch(items: List<Any?>)
}
