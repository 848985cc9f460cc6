// Stand-in for ML Kit face detection's FaceDetection entry point (not served on Maven Central).
package com.google.mlkit.vision.face;

/**
 * Hands out detectors for the given options.
 */
public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
