package commands

import app.evtavan.Command

/**
 * Which remote keys may be held down: the arrows and the volume keys repeat while held; every
 * other key is sent once.
 */
object CommandSupport {
    @JvmStatic
    fun supportsLongPress(command: Command): Boolean = when (command) {
        Command.UP, Command.DOWN, Command.LEFT, Command.RIGHT,
        Command.VOLUME_UP, Command.VOLUME_DOWN -> true
        else -> false
    }
}

/** Whether holding this key repeats it. */
fun Command.isRepeatable(): Boolean = CommandSupport.supportsLongPress(this)
