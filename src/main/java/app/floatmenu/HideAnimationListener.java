/*
 * Reacts to the end of the float ball's animations. Modes 0 and 1 start a 2000 ms scale animation
 * on the owner when operationMode is set, and mode 0 also resets currentScale to 1. Any other mode
 * hides the ball. It removes the ball window, updates the ActionUtils pending flags, and restores
 * the saved y position. It then posts a notification whose tap broadcasts hide_func_message, and
 * shows a toast. The start and repeat callbacks do nothing.
 */
package app.floatmenu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.animation.Animation;
import android.widget.Toast;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;
import app.assist.NotificationHelper;
import app.compat.ChannelCompat;
import androidx.core.app.NotificationCompat;
import apicompat.VibrationPatterns;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final FloatMenuView owner;
    public final int mode;

    public HideAnimationListener(final FloatMenuView owner,
                                 final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        switch (mode) {
            case 0:
                if (FloatMenuView.operationMode) {
                    owner.startScaleAnimation(true, false, 2000L);
                }
                // Mode 0 sets currentScale to 1 whether or not the new scale animation started;
                // mode 1 leaves the scale as it is.
                owner.currentScale = 1.0F;
                break;
            case 1:
                if (FloatMenuView.operationMode) {
                    owner.startScaleAnimation(true, false, 2000L);
                }

                break;

            default:
                // hide the ball and post a notification that brings it back
                final FloatMenuView localFloatMenuView = owner;
                FloatWindowManager.removeBall(localFloatMenuView.getContext());
                ActionUtils.pendingFlag = false;

                ActionUtils.pendingFlagAlt = true;
                // The shared launch params take back savedY, so the ball's window position holds
                // the height saved on the owner.
                FloatWindowManager.lunchParams.y = localFloatMenuView.savedY;

                localFloatMenuView.hideRequested = false;
                // The pending intent delivers this broadcast action when the notification is
                // tapped.
                Intent localIntent = new Intent("hide_func_message");
                PendingIntent localPendingIntent = PendingIntent.getBroadcast(localFloatMenuView.getContext(), 0, localIntent, 201326592);

                Context localContext = localFloatMenuView.getContext();
                String title = localFloatMenuView.getContext().getString(R.string.app_name);
                String content = localFloatMenuView.getContext().getString(com.ralderel.talsarex.R.string.notification_show_talsarex);

                NotificationManager localNotificationManager = (NotificationManager) localContext.getSystemService("notification");

                // From API 26 a notification needs a channel, so the channel named by
                // NotificationHelper.channelId is created before posting.
                // createNotificationChannel accepts an id that already exists, so repeating this
                // on every hide does not fail.
                if (Build.VERSION.SDK_INT >= 26) {
                    ChannelCompat.prepare();
                    NotificationChannel localNotificationChannel =
                            VibrationPatterns.newChannel(NotificationHelper.channelId);
                    VibrationPatterns.configureChannel(localNotificationChannel);
                    VibrationPatterns.adjustChannel(localNotificationChannel);
                    localNotificationManager.createNotificationChannel(localNotificationChannel);

                    Notification.Builder localBuilder = VibrationPatterns.newBuilder(localContext, NotificationHelper.channelId);
                    // In this chain a later setter replaces an earlier one. The small icon
                    // therefore ends as app_icon, and setOngoing ends as true.
                    localBuilder.setSmallIcon(android.R.drawable.stat_notify_chat).
                            setLargeIcon(BitmapFactory.decodeResource(localContext.getResources(), com.ralderel.talsarex.R.drawable.app_icon)).
                            setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon).
                            setTicker(content).setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).
                            setPriority(0).setAutoCancel(true).setOngoing(false).setContentIntent(localPendingIntent).setOngoing(true);
                    // Both branches post under id 3227993, so a new hide replaces the earlier
                    // notification of this kind instead of adding another.
                    localNotificationManager.notify(3227993, localBuilder.build());
                } else {
                    // Before API 26 there are no channels, so the compat builder is given a null
                    // channel id.
                    NotificationCompat.Builder localNotificationCompat = new NotificationCompat.Builder(localContext, (String) null);

                    localNotificationCompat.setLargeIcon(BitmapFactory.decodeResource(localContext.getResources(), com.ralderel.talsarex.R.drawable.app_icon));
                    localNotificationCompat.setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon);
                    localNotificationCompat.setTicker(content);
                    localNotificationCompat.setContentTitle(title);
                    localNotificationCompat.setContentText(content);
                    localNotificationCompat.setWhen(System.currentTimeMillis());
                    localNotificationCompat.setPriority(0);
                    localNotificationCompat.setAutoCancel(true);
                    localNotificationCompat.setOngoing(false);
                    localNotificationCompat.setContentIntent(localPendingIntent);
                    Notification localNotification = localNotificationCompat.build();
                    // Assigning flags directly replaces whatever flags the builder produced.
                    localNotification.flags = 16;

                    localNotificationManager.notify(null, 3227993, localNotification);
                }
                Toast.makeText(localFloatMenuView.getContext(), localFloatMenuView.getContext().getString(com.ralderel.talsarex.R.string.hide_toast), 0).show();
                break;


        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
