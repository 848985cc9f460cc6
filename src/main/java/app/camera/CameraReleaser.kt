package app.camera

/** Something holding the camera that gives it back when released. */
interface CameraReleaser {
    fun release()
}
