package app.widget.panel

/** A major.minor version of the device's camera extensions, as the extender reports it. */
data class VersionInfo(val major: Int, val minor: Int) {
    companion object {
        /** Parses "1.4" or "1.4.0"; anything else gives null. */
        @JvmStatic
        fun parse(text: String?): VersionInfo? {
            val parts = text?.trim()?.split('.') ?: return null
            if (parts.size < 2) return null
            val major = parts[0].toIntOrNull() ?: return null
            val minor = parts[1].toIntOrNull() ?: return null
            return VersionInfo(major, minor)
        }
    }
}
