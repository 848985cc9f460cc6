package androidx.compose.ui.platform

import app.engine.ResourceWeakReference
import app.remote.backend.RemoteBackend
import java.lang.ref.ReferenceQueue

/**
 * Background loop of the active-resource tracker (R8 moved it here), kind 15: takes each
 * collected resource reference off the tracker's queue and lets the tracker clean it up, until the
 * thread is interrupted.
 */
class ActiveResourceCleanupLoop(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val backend = target as RemoteBackend
        @Suppress("UNCHECKED_CAST")
        val queue = backend.irManager as ReferenceQueue<Any?>
        while (!Thread.currentThread().isInterrupted) {
            try {
                val reference = queue.remove() as ResourceWeakReference
                backend.cleanupActiveReference(reference)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
