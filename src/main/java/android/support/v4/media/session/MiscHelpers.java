package android.support.v4.media.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Helpers R8 merged into one class here: the app's own (groupDigits formats numbers, saveBitmapAndScan saves a bitmap), the
 * media session's class loader fix (ensureClassLoader) and the two executors (directExecutor runs at once, mainThreadExecutor on the main
 * thread).
 */
public final class MiscHelpers {
    private static final Executor DIRECT = Runnable::run;
    private static volatile Executor mainExecutor;

    private MiscHelpers() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return DIRECT;
    }

    /** Posts each task to the main thread. */
    public static Executor mainThreadExecutor() {
        if (mainExecutor == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            mainExecutor = handler::post;
        }
        return mainExecutor;
    }

    /** Makes a bundle from another process readable with the media classes (null is ignored). */
    public static void ensureClassLoader(Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    /**
     * Writes bitmap as a PNG to path (making its folders), then asks the media scanner to index it
     * and reports to listener. Returns the path, or null when the file could not be written.
     */
    public static String saveBitmapAndScan(Bitmap bitmap, String path, Context context, MediaScannerConnection.OnScanCompletedListener listener) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w("f_2", "cannot create " + parent);
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.w("f_2", "cannot save " + path, e);
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, listener);
        return path;
    }

    /**
     * Puts the group separator between each three digits of the integer part of number; the
     * decimal separator and the part after it stay as they are. "-1234567.5" with "." and ","
     * gives "-1,234,567.5".
     */
    public static String groupDigits(String number, String decimalSeparator, String groupSeparator) {
        int end = number.indexOf(decimalSeparator);
        if (end < 0) {
            end = number.length();
        }
        int start = 0;
        if (start < end && (number.charAt(0) == '-' || number.charAt(0) == '+' || number.charAt(0) == '\u2212')) {
            start = 1;
        }
        String digits = number.substring(start, end);
        StringBuilder grouped = new StringBuilder(number.substring(0, start));
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append(groupSeparator);
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.append(number.substring(end)).toString();
    }
}
