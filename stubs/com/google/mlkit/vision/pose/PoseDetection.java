// Stand-in for ML Kit pose detection's PoseDetection entry point (not served on Maven Central).
package com.google.mlkit.vision.pose;

import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;

/**
 * Hands out detectors for the given options.
 */
public final class PoseDetection {
    private PoseDetection() {
    }

    public static PoseDetector getClient(AccuratePoseDetectorOptions options) {
        return new PoseDetector();
    }
}
