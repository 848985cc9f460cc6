package camera2

/** A camera session whose pending settings are applied by [update] (TaskRunner kind 17). */
fun interface CameraSession {
    fun update()
}
