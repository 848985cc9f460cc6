// Stand-in for ML Kit pose detection's PoseDetector (not served on Maven Central).
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;

/**
 * Without the ML Kit model there is nothing to detect with: every image gives a Pose with no
 * points, so no gesture ever matches. Closing marks the detector released.
 */
public class PoseDetector implements Closeable {
    private boolean closed;

    public Task<Pose> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("PoseDetector is closed"));
        }
        return Tasks.forResult(new Pose(Collections.<PoseLandmark>emptyList()));
    }

    @Override
    public void close() {
        closed = true;
    }
}
