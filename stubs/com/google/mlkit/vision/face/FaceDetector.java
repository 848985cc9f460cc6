// Stand-in for ML Kit face detection's FaceDetector (not served on Maven Central).
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

/**
 * Without the ML Kit model there is nothing to detect with: every image gives no face. Closing
 * marks the detector released.
 */
public class FaceDetector implements Closeable {
    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("FaceDetector is closed"));
        }
        return Tasks.forResult(Collections.<Face>emptyList());
    }

    @Override
    public void close() {
        closed = true;
    }
}
