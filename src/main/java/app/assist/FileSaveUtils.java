package app.assist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picker and save intents, and turning a picked content Uri into a local file path (copying the
 * content into the app's own storage when the provider gives no file).
 */
public final class FileSaveUtils {
    /** Where saved pictures go under the shared storage (MediaStore relative path). */
    public static final String relativePath = Environment.DIRECTORY_PICTURES + "/TalsaRex";

    private FileSaveUtils() {
    }

    /** Picks one image from the gallery. */
    public static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Picks an image to capture text or regions from. */
    public static Intent createCaptureIntent() {
        return createGalleryIntent();
    }

    /** Picks an image or a video from any content provider. */
    public static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        return intent;
    }

    /** Lets the user choose where to save an image named fileName. */
    public static Intent createSaveIntent(String fileName, Bitmap.CompressFormat format) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_TITLE, buildFileName(getBaseName(fileName), format));
        return intent;
    }

    /** The file name of path without directory and extension; a timestamp name when empty. */
    public static String getBaseName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "TalsaRex_" + System.currentTimeMillis();
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        return name.isEmpty() ? "TalsaRex_" + System.currentTimeMillis() : name;
    }

    public static String buildFileName(String baseName, Bitmap.CompressFormat format) {
        return baseName + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
    }

    /** The shared-storage path of a picture saved under relativePath as fileName. */
    public static String getSavedPath(Context context, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File dir = new File(Environment.getExternalStorageDirectory(), relativePath);
        return new File(dir, fileName).getAbsolutePath();
    }

    /** The local path of the picked content, copying it into the app's storage if needed. */
    public static String getPathFromIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) return null;
        return resolvePath(context, intent);
    }

    public static String getFilePath(Context context, Intent intent) {
        return getPathFromIntent(context, intent);
    }

    public static String resolvePath(Context context, Intent intent) {
        if (intent == null) return null;
        Uri uri = intent.getData();
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String dataPath = queryDataColumn(context, uri);
        if (dataPath != null && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyUriToDir(context, uri, "picked");
    }

    /** Copies the picked content into the app's storage and returns the copy's path. */
    public static String copyFromIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) return null;
        return copyUriToDir(context, intent.getData(), "picked");
    }

    /** Copies uri into dirName under the app's files directory; null on failure. */
    public static String copyUriToDir(Context context, Uri uri, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists() && !dir.mkdirs()) return null;
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        File target = new File(dir, name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    private static String queryDataColumn(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
            // Providers without a _data column fall back to copying.
        }
        return null;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
            // No display name: a generated one is used.
        }
        return uri.getLastPathSegment();
    }
}
