package core

import app.evtavan.Command
import app.evtavan.RemoteConnection

/**
 * Repeat send of a held remote key for connections whose TV has no key-repeat message of its own:
 * each repeat is sent as a fresh press of the key.
 */
object EdgeToEdge {
    @JvmStatic
    fun sendCommand(connection: RemoteConnection, command: Command) {
        connection.transmitConfig(command)
    }
}
