package app.evtavan

/**
 * Where the TV remote connection stands, as shown by TvRemoteState.
 */
enum class RemotePhase {
    IDLE,
    DISCOVERING,
    CONNECTING,
    PAIRING,
    CONNECTED,
    ERROR,
}
