package com.bumptech.glide;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.assist.NotificationHelper;
import app.compat.ChannelCompat;
import apicompat.VibrationPatterns;

import java.io.Closeable;

/**
 * App helpers R8 moved into Glide's package: closing streams, cache records and caches while
 * ignoring the errors a close may throw (closeQuietly), and putting the float-ball service in the
 * foreground with the app's status notification (startForegroundWithNotification).
 */
public final class CloseAndForegroundHelpers {
    private CloseAndForegroundHelpers() {
    }

    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Posts the status notification (the one FuncReceiver posts, id 3227993) and makes service a
     * foreground service with it. Tapping it sends intent.
     */
    public static void startForegroundWithNotification(Service service, PendingIntent intent, String title, String content) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelCompat.prepare();
            NotificationChannel channel = VibrationPatterns.newChannel(NotificationHelper.channelId);
            VibrationPatterns.configureChannel(channel);
            VibrationPatterns.adjustChannel(channel);
            ((NotificationManager) service.getSystemService("notification")).createNotificationChannel(channel);
            notification = VibrationPatterns.newBuilder(service, NotificationHelper.channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), com.ralderel.talsarex.R.drawable.app_icon))
                    .setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(intent)
                    .setOngoing(true)
                    .build();
        } else {
            notification = new Notification.Builder(service)
                    .setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(intent)
                    .setOngoing(true)
                    .build();
        }
        service.startForeground(3227993, notification);
    }
}
