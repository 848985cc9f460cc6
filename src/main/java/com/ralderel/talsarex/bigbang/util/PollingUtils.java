/*
 * Schedules and cancels a repeating alarm that broadcasts an Intent with the given action to a
 * receiver class. stopPollingService can only cancel an alarm that startPollingService set with
 * the same class and action, because it rebuilds an equal Intent with request code 0 so the system
 * matches the existing PendingIntent.
 */
package com.ralderel.talsarex.bigbang.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {
    public static void startPollingService(Context context, int i, Class<?> cls, String str) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(str);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 201326592);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The interval argument is in seconds; for example 60 gives 60000 ms between broadcasts,
        // with the first one due at once.
        long j = i * 1000;
        alarmManager.setRepeating(3, elapsedRealtime, j, broadcast);
    }

    public static void stopPollingService(Context context, Class<?> cls, String str) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(str);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 201326592);
        alarmManager.cancel(broadcast);
    }
}
