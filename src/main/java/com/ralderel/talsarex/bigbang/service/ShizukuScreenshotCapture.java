package com.ralderel.talsarex.bigbang.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.ralderel.talsarex.bigbang.R;
import com.ralderel.talsarex.bigbang.util.LogUtils;

import java.io.InputStream;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuService;
import rikka.shizuku.Shizuku;

/**
 * Screenshots through Shizuku: runs "screencap -p" with shell rights and decodes the PNG it
 * writes. Needs the Shizuku service running and this app granted its permission.
 */
public final class ShizukuScreenshotCapture {
    public enum Status {
        SERVICE_UNAVAILABLE,
        PERMISSION_REQUIRED,
        READY
    }

    private static final String TAG = "ShizukuScreenshot";
    private static final int REQUEST_CODE = 4107;

    private static volatile Context hostContext;

    private ShizukuScreenshotCapture() {
    }

    public static void bindHostContext(Context context) {
        hostContext = context.getApplicationContext();
    }

    public static Status getStatus() {
        try {
            if (!Shizuku.pingBinder() || Shizuku.isPreV11()) {
                return Status.SERVICE_UNAVAILABLE;
            }
            return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
                    ? Status.READY : Status.PERMISSION_REQUIRED;
        } catch (Throwable e) {
            return Status.SERVICE_UNAVAILABLE;
        }
    }

    /** Asks Shizuku for its permission; when the service is not running, says so instead. */
    public static void requestPermission() {
        Status status = getStatus();
        if (status == Status.PERMISSION_REQUIRED) {
            try {
                Shizuku.requestPermission(REQUEST_CODE);
            } catch (Throwable e) {
                LogUtils.e(TAG, "Shizuku permission request failed: " + e);
            }
        } else if (status == Status.SERVICE_UNAVAILABLE) {
            Context context = hostContext;
            if (context != null) {
                Toast.makeText(context, R.string.shizuku_status_service_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes a screenshot and returns it, or null when Shizuku is not ready or the command fails.
     * Blocks until screencap ends, so call it off the main thread.
     */
    public static Bitmap captureBlocking() {
        if (getStatus() != Status.READY) {
            return null;
        }
        IRemoteProcess process = null;
        try {
            IShizukuService service = IShizukuService.Stub.asInterface(Shizuku.getBinder());
            process = service.newProcess(new String[]{"screencap", "-p"}, null, null);
            Bitmap bitmap;
            try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(process.getInputStream())) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            process.waitFor();
            return bitmap;
        } catch (Throwable e) {
            LogUtils.e(TAG, "Shizuku screencap failed: " + e);
            return null;
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
