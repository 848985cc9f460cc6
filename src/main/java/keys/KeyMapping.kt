package keys

import android.view.KeyEvent
import app.evtavan.Command

/**
 * The Android key code an Android TV expects for each remote button.
 */
object KeyMapping {
    @JvmStatic
    fun toKeyCode(command: Command): Int = when (command) {
        Command.POWER -> KeyEvent.KEYCODE_POWER
        Command.UP -> KeyEvent.KEYCODE_DPAD_UP
        Command.DOWN -> KeyEvent.KEYCODE_DPAD_DOWN
        Command.LEFT -> KeyEvent.KEYCODE_DPAD_LEFT
        Command.RIGHT -> KeyEvent.KEYCODE_DPAD_RIGHT
        Command.SELECT -> KeyEvent.KEYCODE_DPAD_CENTER
        Command.HOME -> KeyEvent.KEYCODE_HOME
        Command.BACK -> KeyEvent.KEYCODE_BACK
        Command.MENU -> KeyEvent.KEYCODE_MENU
        Command.VOLUME_UP -> KeyEvent.KEYCODE_VOLUME_UP
        Command.VOLUME_DOWN -> KeyEvent.KEYCODE_VOLUME_DOWN
        Command.MUTE -> KeyEvent.KEYCODE_VOLUME_MUTE
        Command.PLAY -> KeyEvent.KEYCODE_MEDIA_PLAY
        Command.PAUSE -> KeyEvent.KEYCODE_MEDIA_PAUSE
        Command.INPUT -> KeyEvent.KEYCODE_TV_INPUT
    }
}
