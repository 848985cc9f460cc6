package androidx.fragment.app

/**
 * A scheduled camera reopen (run by TaskRunner kind 3): [b] is set once it is cancelled, and [d]
 * is the camera state callback whose camera gets reopened.
 */
class g_2(@JvmField var d: Any?) {
    @JvmField
    var b: Boolean = false
}
