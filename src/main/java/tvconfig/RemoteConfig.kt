package tvconfig

/**
 * How this phone introduces itself to an Android TV when pairing: the client name and the
 * service (package) name the TV shows.
 */
class RemoteConfig {
    @Volatile
    var deviceName: String = "TalsaRex"

    @Volatile
    var packageName: String = "com.ralderel.talsarex"

    companion object {
        private val INSTANCE = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = INSTANCE
    }
}
