package app.processing

import java.util.concurrent.CompletableFuture

/**
 * The surfaces a camera processing node feeds: the main one, an optional auxiliary one and an
 * extra one used when there is more than one output.
 */
class SurfaceNode {
    lateinit var mainSurface: NodeSurface
    var auxSurface: NodeSurface? = null
    var extraSurface: NodeSurface? = null
    val outputs = ArrayList<Any?>()
}

/** A surface of a processing node; terminationFuture completes once it is closed. */
class NodeSurface {
    val terminationFuture = CompletableFuture<Void?>()

    @Volatile
    var closed = false
        private set

    fun close() {
        if (closed) return
        closed = true
        terminationFuture.complete(null)
    }
}
