package tvconfig

import androidx.compose.foundation.lazy.layout.TvConnectionListener
import app.tvremote.session.TvRemoteSession

/**
 * Passes the remote channel's events of an Android TV session on to the listener the session was
 * built with. Equal when it serves the same session, so it is registered once.
 */
class SessionListener(val session: TvRemoteSession) {
    private val listener: TvConnectionListener get() = session.secondary as TvConnectionListener

    fun onConnected() = listener.onConnected()

    fun onDisconnected() = listener.onClosed()

    fun onError(message: String) = listener.onError(message)

    /** The TV's focused text field changed (its counter id and text); the connection listener has no use for it yet. */
    fun onValue(id: Int, value: String) {
        android.util.Log.d("SessionListener", "text field $id: $value")
    }

    override fun equals(other: Any?): Boolean = other is SessionListener && other.session === session

    override fun hashCode(): Int = System.identityHashCode(session)
}
