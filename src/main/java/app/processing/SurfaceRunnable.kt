package app.processing

import app.camera.SurfaceOutput

/**
 * Runs when a node surface has terminated: closes the output it fed (index 0 main, 1 auxiliary,
 * 2 extra; the auxiliary one feeds none).
 */
class SurfaceRunnable(private val output: SurfaceOutput?, private val index: Int) : Runnable {
    override fun run() {
        output?.close()
    }
}
