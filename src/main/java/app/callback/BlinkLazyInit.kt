package app.callback

import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

/** Makes the face detector of the eye and smile triggers (classification on, fast mode). */
class BlinkLazyInit : Function0<FaceDetector> {

    companion object {
        @JvmField
        val instance = BlinkLazyInit()
    }

    override fun invoke(): FaceDetector {
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .build()
        return FaceDetection.getClient(options)
    }
}
