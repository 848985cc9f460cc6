// Stand-in for ML Kit face detection's Face (not served on Maven Central): one detected face.
package com.google.mlkit.vision.face;

/**
 * The classification results of one face; each is null when it was not computed.
 */
public final class Face {
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final Float smilingProbability;

    public Face(Float leftEyeOpenProbability, Float rightEyeOpenProbability, Float smilingProbability) {
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }
}
