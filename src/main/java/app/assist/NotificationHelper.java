package app.assist;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Holder for posting the app's status notifications: the shared channel id and name, and the
 * channel and manager of one posting, fetched lazily by the caller.
 */
public final class NotificationHelper extends ContextWrapper {
    public static String channelId = "talsarex_channel";
    public static String channelName = "TalsaRex";

    public NotificationChannel notificationChannel;
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
    }
}
