package app.widget.panel

/** Fallback when the device has no vendor extensions library: version 0.0, below every target. */
class ExtenderV1 : WidgetPanelUtils() {
    override fun getVersion(): VersionInfo = VersionInfo(0, 0)
}
