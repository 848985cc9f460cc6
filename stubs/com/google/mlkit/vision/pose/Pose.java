// Stand-in for ML Kit pose detection's Pose (not served on Maven Central): the detected body points.
package com.google.mlkit.vision.pose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body points found in one image; a point that was not found is null.
 */
public final class Pose {
    private final List<PoseLandmark> landmarks;

    public Pose(List<PoseLandmark> landmarks) {
        this.landmarks = new ArrayList<>(landmarks);
    }

    public List<PoseLandmark> getAllPoseLandmarks() {
        return Collections.unmodifiableList(landmarks);
    }

    public PoseLandmark getPoseLandmark(int landmarkType) {
        for (PoseLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }
}
