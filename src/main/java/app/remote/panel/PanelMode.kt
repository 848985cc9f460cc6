package app.remote.panel

/**
 * What a remote panel shows: nothing yet (OFFSCREEN), a still capture of the card (SNAPSHOT), or
 * the card's live surface (LIVE).
 */
enum class PanelMode {
    OFFSCREEN,
    SNAPSHOT,
    LIVE,
}
