package app.evtavan

/**
 * The buttons of the TV remote panel; every TV backend maps each one to its own key code.
 */
enum class Command {
    POWER,
    UP,
    DOWN,
    LEFT,
    RIGHT,
    SELECT,
    HOME,
    BACK,
    MENU,
    VOLUME_UP,
    VOLUME_DOWN,
    MUTE,
    PLAY,
    PAUSE,
    INPUT,
}
