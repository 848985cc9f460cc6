package app.clipboard.capsule

/**
 * Kind 0 retries capture with reason "retry"; any other kind calls restoreClipping.
 */
class DeferredTask(
    private val owner: ClipboardLayout,
    private val kind: Int, // 0 = retry, otherwise = restore clipping
) : Runnable {
    override fun run() {
        if (kind == 0) {
            owner.tryCapture("retry")
        } else {
            owner.restoreClipping()
        }
    }
}
