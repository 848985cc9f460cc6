/*
 * Writes the edited bitmap in the background and reports the outcome to PhotoEditActivity's
 * handler. With no target uri, a new MediaStore image entry is created on API 29 and above. With a
 * uri, the bitmap is written straight into it. In both cases the result path comes from
 * FileSaveUtils.getSavedPath. That path is stored in activity.savedPath before the message is
 * sent, so the handler can read it.
 */
package app.photoedit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;

import com.talsarex.features.photoedit.PhotoEditActivity;

import java.io.OutputStream;

import app.assist.FileSaveUtils;

public final class BitmapSaveTask implements Runnable {
    public final PhotoEditActivity activity;
    public final Bitmap bitmap;
    /**
     * Chooses message code 3 instead of 1 when the save succeeds; it has no effect on a failure.
     */
    public final boolean secondaryAction;
    public final Uri uri;

    public BitmapSaveTask(PhotoEditActivity activity, Bitmap bitmap, boolean secondaryAction, Uri uri) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.secondaryAction = secondaryAction;
        this.uri = uri;
    }

    @Override
    public final void run() {
        String path;
        Bitmap bitmap = this.bitmap;
        // With a null bitmap or a null saveFileName, nothing is written and no message is sent.
        if (bitmap != null) {
            PhotoEditActivity activity = this.activity;
            if (activity.saveFileName != null) {
                // Any saveFileName not ending in ".png" is saved as JPEG.
                Bitmap.CompressFormat compressFormat = activity.saveFileName.endsWith(".png")
                        ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG;
                String result = null;
                // Below API 29 this branch writes nothing, so result stays null and message 2 is
                // sent.
                if (this.uri == null) {
                    String savePath = activity.saveFileName;
                    if (!bitmap.isRecycled()) {
                        String fileName = FileSaveUtils.buildFileName(FileSaveUtils.getBaseName(savePath), compressFormat);
                        String mimeType = compressFormat == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
                        if (Build.VERSION.SDK_INT >= 29) {
                            ContentResolver contentResolver = activity.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", fileName);
                            contentValues.put("mime_type", mimeType);
                            contentValues.put("relative_path", FileSaveUtils.relativePath);
                            // The entry is inserted as pending, and later cleared to 0 only after
                            // the bytes are written. Until then the entry is not published as a
                            // finished image.
                            contentValues.put("is_pending", 1);
                            Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            if (insertedUri != null) {
                                boolean compressed;
                                try (OutputStream outputStream = contentResolver.openOutputStream(insertedUri, "w")) {
                                    // Quality 100 is the highest JPEG setting; PNG is lossless and
                                    // ignores it. A null stream counts as a failed compress.
                                    compressed = outputStream != null
                                            && bitmap.compress(compressFormat, 100, outputStream);
                                    if (!compressed) {
                                        // Deleting on failure, here and in the catch, removes the
                                        // pending row so no empty image entry is left behind.
                                        contentResolver.delete(insertedUri, null, null);
                                    }
                                } catch (Exception unused) {
                                    contentResolver.delete(insertedUri, null, null);
                                    compressed = false;
                                }
                                // Publishing is a separate step. If the update throws, the row is
                                // deleted and result stays null even though the bytes were
                                // written.
                                if (compressed) {
                                    ContentValues publishValues = new ContentValues();
                                    publishValues.put("is_pending", 0);
                                    boolean published;
                                    try {
                                        contentResolver.update(insertedUri, publishValues, null, null);
                                        published = true;
                                    } catch (Exception unused) {
                                        contentResolver.delete(insertedUri, null, null);
                                        published = false;
                                    }
                                    if (published) {
                                        path = FileSaveUtils.getSavedPath(activity, bitmap, fileName, compressFormat);
                                        result = path;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With a caller-supplied uri the stream opens in "w" mode and nothing is
                    // inserted or deleted. A failed write simply leaves result null.
                    String savePath = activity.saveFileName;
                    if (!bitmap.isRecycled()) {
                        ContentResolver contentResolver = activity.getContentResolver();
                        boolean compressed;
                        try (OutputStream outputStream = contentResolver.openOutputStream(this.uri, "w")) {
                            compressed = outputStream != null
                                    && bitmap.compress(compressFormat, 100, outputStream);
                        } catch (Exception unused) {
                            compressed = false;
                        }
                        if (compressed) {
                            // The file name is rebuilt from saveFileName the same way as in the
                            // MediaStore branch, so both branches name the result alike.
                            path = FileSaveUtils.getSavedPath(activity, bitmap,
                                    FileSaveUtils.buildFileName(FileSaveUtils.getBaseName(savePath), compressFormat), compressFormat);
                            result = path;
                        }
                    }
                }
                boolean saved = result != null;
                // savedPath is reset to null on failure, so a path from an earlier save never
                // survives a failed one.
                activity.savedPath = saved ? result : null;
                Message message = new Message();
                // Saved with secondaryAction gives 3, saved without it gives 1, and any failure
                // gives 2 whatever secondaryAction is.
                message.what = saved ? this.secondaryAction ? 3 : 1 : 2;
                activity.handler.sendMessage(message);
            }
        }
    }
}
