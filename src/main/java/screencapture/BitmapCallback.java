package screencapture;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of one screen capture.
 */
public interface BitmapCallback {
    void onCapture(Bitmap bitmap);
}
