package app.callback

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.floatwindow.FloatWindowHolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Camera trigger listener of the Aito service: while active it analyses camera frames for the
 * eye and hand triggers wanted on the current page. A tap on the control bar starts or stops it.
 * The camera pipeline (CameraX provider, analysis use case, bound camera) is held here once bound;
 * CameraX is not part of this build, so nothing binds it yet.
 */
class FloatBarListener(val context: Context, val lifecycleOwner: LifecycleOwner) {

    /** Releasable detectors: the face detector for eye triggers and one detector per hand gesture. */
    class Detectors {
        val eyeDetector: Lazy<Releasable> = lazy { Releasable() }
        val handRegistry: Lazy<HandRegistry> = lazy { HandRegistry() }
    }

    class HandRegistry {
        val detectors: MutableMap<Any, Lazy<Releasable>> = LinkedHashMap()
    }

    /** A detector whose native resources are freed by shutdown/release. */
    open class Releasable {
        var closed = false
        fun shutdown() { closed = true }
        fun release() { closed = true }
    }

    @JvmField
    var running = false

    val isActive: Boolean
        get() = running

    val executor: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() }
    var cameraProvider: Any? = null
    var imageAnalysis: Any? = null
    var camera: Any? = null
    val detectors: Lazy<Detectors> = lazy { Detectors() }

    /** Starts detection only when the current page has a trigger to watch for. */
    fun startDetection() {
        if (!running && FloatWindowHolder.getInstance().hasTriggers) {
            running = true
        }
    }

    /** Stops analysing frames; the listener and its detectors stay for a later start. */
    fun stopDetection() {
        running = false
        imageAnalysis = null
        camera = null
    }

    fun onBarTap() {
        if (running) stopDetection() else startDetection()
    }
}
