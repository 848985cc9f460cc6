package cameraimpl

/**
 * State callback of one camera device: it knows its [camera] and whether a reopen must be forced
 * (TaskRunner kind 3 reopens the camera in state 7 or 8).
 */
interface CameraStateCallback {
    val camera: Camera

    fun shouldForceOpen(): Boolean

    /** The camera the callback belongs to: its state code and the two ways to reopen it. */
    interface Camera {
        val state: Int

        fun forceOpenCamera(fromScheduledReopen: Boolean)

        fun openCamera(fromScheduledReopen: Boolean)
    }
}
