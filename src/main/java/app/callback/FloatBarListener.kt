package app.callback

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import androidx.compose.foundation.lazy.layout.CameraTriggerCallback
import androidx.lifecycle.LifecycleOwner
import app.floatwindow.FloatWindowHolder
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.pose.PoseDetector
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Camera trigger listener of the Aito service: while active it analyses camera frames for the
 * eye and hand triggers wanted on the current page. A tap on the control bar starts or stops it.
 * The camera pipeline (CameraX provider, analysis use case, bound camera) is held here once bound;
 * CameraX is not part of this build, so the front camera's preview frames (android.hardware.Camera)
 * go to the face detector of EyeBlinkDetector and the pose detector of GestureRegistry, whose
 * results reach the face and pose callbacks of CameraTriggerCallback.
 */
class FloatBarListener(val context: Context, val lifecycleOwner: LifecycleOwner) {

    /** Releasable detectors: the face detector for eye triggers and one detector per hand gesture. */
    class Detectors {
        val eyeDetector: Lazy<Releasable> = lazy { Releasable() }
        val handRegistry: Lazy<HandRegistry> = lazy { HandRegistry() }
        val blink: Lazy<EyeBlinkDetector> = lazy { EyeBlinkDetector() }
        val gestures: Lazy<GestureRegistry> = lazy { GestureRegistry() }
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
    private var previewTexture: SurfaceTexture? = null
    val detectors: Lazy<Detectors> = lazy { Detectors() }

    /** Starts detection only when the current page has a trigger to watch for. */
    fun startDetection() {
        if (!running && FloatWindowHolder.getInstance().hasTriggers) {
            val cam = openFrontCamera() ?: return
            running = true
            camera = cam
            val size = cam.parameters.previewSize
            cam.setPreviewCallback { data, _ -> analyse(data, size.width, size.height) }
            previewTexture = SurfaceTexture(0).also { cam.setPreviewTexture(it) }
            cam.startPreview()
        }
    }

    private fun openFrontCamera(): Camera? {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return try {
                    Camera.open(id)
                } catch (e: RuntimeException) {
                    Log.e("CameraHandler", "open camera failed", e)
                    null
                }
            }
        }
        return null
    }

    /** One NV21 preview frame: to the face detector for eye triggers, the pose one for hand triggers. */
    private fun analyse(data: ByteArray, width: Int, height: Int) {
        if (!running) return
        val image = InputImage.fromByteArray(data, width, height, 270, InputImage.IMAGE_FORMAT_NV21)
        val holder = FloatWindowHolder.getInstance()
        val all = detectors.value
        if (!holder.eyeTriggers.isNullOrEmpty()) {
            val blink = all.blink.value
            (blink.lazyState.value as FaceDetector).process(image)
                .addOnSuccessListener { faces -> CameraTriggerCallback(blink, 28).invoke(faces) }
        }
        if (!holder.handTriggers.isNullOrEmpty()) {
            val gestures = all.gestures.value
            (gestures.lazyTable.value as PoseDetector).process(image)
                .addOnSuccessListener { pose -> CameraTriggerCallback(gestures, 29).invoke(pose) }
        }
    }

    /** Stops analysing frames; the listener and its detectors stay for a later start. */
    fun stopDetection() {
        running = false
        (camera as Camera?)?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        imageAnalysis = null
        camera = null
        previewTexture?.release()
        previewTexture = null
    }

    fun onBarTap() {
        if (running) stopDetection() else startDetection()
    }
}
