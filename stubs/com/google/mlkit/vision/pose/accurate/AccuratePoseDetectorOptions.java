// Stand-in for ML Kit's AccuratePoseDetectorOptions (not served on Maven Central).
package com.google.mlkit.vision.pose.accurate;

/**
 * Options of the accurate pose model: the detector mode (1 stream, 2 single image).
 */
public final class AccuratePoseDetectorOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;

    private AccuratePoseDetectorOptions(int detectorMode) {
        this.detectorMode = detectorMode;
    }

    public int getDetectorMode() {
        return detectorMode;
    }

    public static final class Builder {
        private int detectorMode = STREAM_MODE;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public AccuratePoseDetectorOptions build() {
            return new AccuratePoseDetectorOptions(detectorMode);
        }
    }
}
