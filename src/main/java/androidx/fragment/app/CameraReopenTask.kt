package androidx.fragment.app

/**
 * A scheduled camera reopen (run by TaskRunner kind 3): [cancelled] is set once it is cancelled, and [stateCallback]
 * is the camera state callback whose camera gets reopened.
 */
class CameraReopenTask(@JvmField var stateCallback: Any?) {
    @JvmField
    var cancelled: Boolean = false
}
