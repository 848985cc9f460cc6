/*
 * Scan-completion callback for MediaScannerConnection that takes no action on the path or Uri in
 * any mode, since both branches of onScanCompleted are empty.
 */
package app.clicks;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    private void onScanStarted(String path, Uri uri) {
    }

    private void onScanFailed(String path, Uri uri) {
    }

    public final int mode;

    public MediaScanListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
