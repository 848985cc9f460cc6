package app.camera

/** A piece of camera work queued to run on the camera thread. */
interface CameraTask {
    fun execute()
}
