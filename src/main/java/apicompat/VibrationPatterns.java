package apicompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * API 26+ calls for the app's quiet status notifications (show-the-ball, shortcuts, the running
 * service): a low-importance channel with no lights, badge, vibration or sound, its builder, and
 * starting a foreground service.
 */
public final class VibrationPatterns {

    private VibrationPatterns() {
    }

    public static NotificationChannel newChannel(String id) {
        return new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel newNamedChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(false);
        channel.setShowBadge(false);
    }

    public static void adjustChannel(NotificationChannel channel) {
        channel.enableVibration(false);
        channel.setSound(null, null);
    }

    public static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
