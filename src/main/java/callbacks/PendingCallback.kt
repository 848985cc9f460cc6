package callbacks

/** A callback held until its moment comes; TaskRunner kinds 12 and 13 fire it on a posted pass. */
fun interface PendingCallback {
    fun invoke()
}
