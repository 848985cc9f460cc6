// Stand-in for ML Kit text recognition (not served from Maven): no recognition model ships here, so
// every image reads as holding no text.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;

public class TextRecognizer implements Closeable {
    private final TextRecognizerOptionsInterface options;

    TextRecognizer(TextRecognizerOptionsInterface options) {
        this.options = options;
    }

    public Task<Text> process(InputImage image) {
        if (image == null) {
            return Tasks.forException(new IllegalArgumentException("image is null"));
        }
        return Tasks.forResult(new Text("", Collections.emptyList()));
    }

    @Override
    public void close() {
    }
}
