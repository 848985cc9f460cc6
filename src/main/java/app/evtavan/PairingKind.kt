package app.evtavan

/**
 * How the TV wants to be paired: not at all, by accepting on the TV, or by the 6-digit hex code
 * an Android TV shows.
 */
enum class PairingKind {
    NONE,
    TV_CONFIRM,
    ANDROID_HEX_6,
}
