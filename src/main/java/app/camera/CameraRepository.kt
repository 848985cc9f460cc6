package app.camera

/**
 * The cameras known to the camera stack. Its lock guards the completer that is told once the
 * repository has been de-initialised.
 */
class CameraRepository {
    @JvmField
    val lock = Any()

    @JvmField
    var deinitCompleter: Any? = null
}
