/*
 * Builds ML Kit accurate pose detectors on demand; the shared instance acts as a no-argument
 * function, and each invoke asks PoseDetection for a client from new options.
 */
package app.callback

import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseDetector
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions

class PoseDetectorFactory : Function0<PoseDetector> {

    companion object {
        @JvmField
        val instance = PoseDetectorFactory()
    }

    override fun invoke(): PoseDetector {
        val options = AccuratePoseDetectorOptions.Builder().setDetectorMode(1).build()
        return PoseDetection.getClient(options)
    }
}
