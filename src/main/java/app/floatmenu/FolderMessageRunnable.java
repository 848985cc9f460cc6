package app.floatmenu;

import android.os.Message;

/**
 * Posts one step of opening a folder to the folder's handler from a worker thread: step 1 fills
 * and animates the nine slot buttons, step 2 shows the folder table and its click handler.
 */
public final class FolderMessageRunnable implements Runnable {
    public final OpenedFolderView folder;
    public final int step;

    public FolderMessageRunnable(OpenedFolderView folder, int step) {
        this.folder = folder;
        this.step = step;
    }

    @Override
    public void run() {
        if (folder.callback != null) {
            Message msg = folder.callback.obtainMessage();
            msg.what = step == 1 ? 1 : 0;
            folder.callback.sendMessage(msg);
        }
    }
}
