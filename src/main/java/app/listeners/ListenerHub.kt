package app.listeners

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners an Android TV link (RemoteBackend kind 16) hands its events to; safe to add to
 * and walk from the link's threads.
 */
class ListenerHub {
    val listeners = CopyOnWriteArrayList<Any>()

    companion object {
        @JvmStatic
        fun create(): ListenerHub = ListenerHub()
    }
}
