package app.widget.panel

/**
 * Version of the vendor camera extensions library on the device (class
 * androidx.camera.extensions.impl.ExtensionVersionImpl). Building it throws NoClassDefFoundError
 * when the device has no such library.
 */
class ExtenderV2 : WidgetPanelUtils() {
    private val version: VersionInfo

    init {
        val impl = try {
            Class.forName("androidx.camera.extensions.impl.ExtensionVersionImpl")
        } catch (e: ClassNotFoundException) {
            throw NoClassDefFoundError(e.message)
        }
        val reported = try {
            impl.getMethod("checkApiVersion", String::class.java)
                .invoke(impl.getDeclaredConstructor().newInstance(), "1.4.0") as String?
        } catch (t: Throwable) {
            null
        }
        version = VersionInfo.parse(reported) ?: VersionInfo(0, 0)
    }

    override fun getVersion(): VersionInfo = version
}
