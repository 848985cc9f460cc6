/*
 * Handles three broadcast actions that drive the floating tools from outside any activity.
 * "hide_func_message" clears ActionUtils.pendingFlagAlt, asks FloatWindowManager to check the
 * float ball and may post a status notification that opens MainActivity. "show_notify_shortcuts"
 * shows or removes a notification whose custom view lists the type 4 shortcuts from FuncHelper.
 * "start_widget_listening_message" makes the AppWidgetHost kept in FuncHelper listen for widget
 * updates. Each test calls equals on the literal, so any other action, including a null one,
 * matches no branch and does nothing.
 */
package com.talsarex.receiver;

import app.shape.FuncHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.activity.SharedHelpers;
import androidx.appcompat.widget.ShortcutNotificationOptions;

import app.assist.ActionUtils;
import app.assist.NotificationHelper;
import app.core.TalsaRexUtils;
import app.floatmenu.FloatWindowManager;

import com.talsarex.ui.activity.MainActivity;
import com.ralderel.talsarex.R;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.util.List;

import apicompat.VibrationPatterns;

import app.compat.ChannelCompat;

public class FuncReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("hide_func_message".equals(action))
		{
			// The flag is reset first, and checkFloatBall receives the application context, which
			// stays valid after onReceive returns, unlike the receiver's own context.
			ActionUtils.pendingFlagAlt = false;
			FloatWindowManager.checkFloatBall(context.getApplicationContext(), true);

			// The notification is posted only on versions below API 26 and only while the
			// "notifyswitch" setting reads true.
			if (Build.VERSION.SDK_INT < 26 && SharedHelpers.getSettingFlag(context, "notifyswitch", true))
			{
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 201326592);
				String appName = context.getString(R.string.app_name);
				String content = context.getString(com.ralderel.talsarex.R.string.notification_android_level_18_content);

				NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
				if (Build.VERSION.SDK_INT >= 26)
				{
					ChannelCompat.prepare();
					NotificationChannel channel = VibrationPatterns.newChannel(NotificationHelper.channelId);
					VibrationPatterns.configureChannel(channel);
					VibrationPatterns.adjustChannel(channel);

					notificationManager.createNotificationChannel(channel);
					Notification.Builder builder = VibrationPatterns.newBuilder(context, NotificationHelper.channelId);

					builder.setSmallIcon(android.R.drawable.stat_notify_chat)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.ralderel.talsarex.R.drawable.app_icon))
						.setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon)
						.setTicker(content)
						.setContentTitle(appName).setContentText(content)
						.setWhen(System.currentTimeMillis())
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setAutoCancel(true)
						.setOngoing(false)
						.setContentIntent(contentIntent).setOngoing(true);
					Notification notification = builder.build();
					notificationManager.notify(3227993, notification);
				}
				else
				{
					Notification notification = new Notification();
					notification = new Notification.Builder(context)
						.setContentIntent(contentIntent)
						.setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(false)
						.setContentTitle(appName)
						.setContentText(content)
						.getNotification();
					try
					{
						// The priority field is set by reflection instead of a builder call. If
						// the field cannot be found or set, the stack trace is printed and the
						// notification is still posted.
						Field field = notification.getClass().getField("priority");
						field.setInt(notification, -2);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// Plain assignment replaces every flag the builder set with
					// FLAG_FOREGROUND_SERVICE alone.
					notification.flags = Notification.FLAG_FOREGROUND_SERVICE;

					NotificationManager notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Posting under the fixed id 3227993 replaces an earlier copy of this
					// notification instead of adding a second one.
					notificationManager2.notify(null, 3227993, notification);
				}
			}
		}
		else if ("show_notify_shortcuts".equals(action))
		{
			// Reads type 4 shortcuts. With none, an already shown shortcut notification is
			// cancelled and the action returns early.
			List shortcuts = FuncHelper.getPlainInstance().getShortcutsForType(4);
			if (shortcuts == null || shortcuts.size() == 0)
			{
				((NotificationManager) context.getSystemService("notification")).cancel(139810);
				return;
			}
			// getBooleanExtra falls back to false, so an intent without "visible" removes the
			// notification rather than showing it.
			boolean isVisible = intent.getBooleanExtra("visible", false);
			// The helper is used as a Context here. Each of the three places that use its
			// notificationManager fills it lazily from getSystemService when it is still null.
			NotificationHelper shortcutHelper = new NotificationHelper(context);
			int apiVersion = Build.VERSION.SDK_INT;
			if (apiVersion >= 26)
			{
				if (!TextUtils.isEmpty(null))
				{
					NotificationHelper.channelId = null;
				}
				if (!TextUtils.isEmpty(null))
				{
					NotificationHelper.channelName = null;
				}
				// On API 26+ the channel with NotificationHelper's static id and name is
				// registered before notify, because those versions do not show a notification
				// posted to an unregistered channel.
				ChannelCompat.prepare();
				shortcutHelper.notificationChannel = VibrationPatterns.newNamedChannel(NotificationHelper.channelId, NotificationHelper.channelName);
				if (shortcutHelper.notificationManager == null)
				{
					shortcutHelper.notificationManager = (NotificationManager) shortcutHelper.getSystemService("notification");
				}
				shortcutHelper.notificationManager.createNotificationChannel(shortcutHelper.notificationChannel);
			}

			if (isVisible)
			{
				Notification notification;
				// The options object only carries settings. After the RemoteViews are built it
				// holds ongoing true and priority 2, which are copied into locals for whichever
				// builder runs.
				ShortcutNotificationOptions notifyBuilder = new ShortcutNotificationOptions();
				notifyBuilder.ongoing = false;
				notifyBuilder.contentViews = null;
				notifyBuilder.priority = 0;

				FuncHelper.getPlainInstance().getClass();
				// The custom view is built from the same list that passed the empty check, with
				// type 4.
				notifyBuilder.contentViews = FuncHelper.buildRemoteViews(context, shortcuts, 4);

				notifyBuilder.ongoing = true;
				notifyBuilder.priority = 2;
				int priority = notifyBuilder.priority;
				boolean isOngoing = notifyBuilder.ongoing;
				RemoteViews content = (RemoteViews) notifyBuilder.contentViews;
				String title = "TalsaRex";
				String text = "ShortCuts";
				// API 26+ uses the framework builder bound to the channel; older versions use
				// NotificationCompat with no channel.
				if (apiVersion >= 26)
				{
					Notification.Builder builder = VibrationPatterns.newBuilder(shortcutHelper.getApplicationContext(), NotificationHelper.channelId)
						.setContentTitle(title).setContentText(text)
						.setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon)
						.setOngoing(isOngoing)
						.setPriority(priority)
						.setOnlyAlertOnce(false)
						.setAutoCancel(true);
					// Without RemoteViews the notification shows only the plain "TalsaRex" title
					// and "ShortCuts" text.
					if (content != null)
					{
						builder.setContent(content);
					}
					notification = builder.build();
				}
				else
				{
					NotificationCompat.Builder builder;
					if (apiVersion >= 26)
					{
						builder = new NotificationCompat.Builder(shortcutHelper.getApplicationContext(), NotificationHelper.channelId);
					}
					else
					{
						builder = new NotificationCompat.Builder(shortcutHelper.getApplicationContext(), (String) null);
						// The priority 0 set here is replaced by the stored priority a few calls
						// later.
						builder.setPriority(0);
					}
					builder.setContentTitle("TalsaRex");
					builder.setContentText("ShortCuts");
					builder.setSmallIcon(com.ralderel.talsarex.R.drawable.app_icon);
					builder.setPriority(priority);
					builder.setOnlyAlertOnce(false);
					builder.setOngoing(isOngoing);
					if (content != null)
					{
						builder.setContent(content);
					}
					builder.setAutoCancel(true);
					notification = builder.build();
				}
				if (shortcutHelper.notificationManager == null)
				{
					shortcutHelper.notificationManager = (NotificationManager) shortcutHelper.getSystemService("notification");
				}
				// This is the same id 139810 used by both cancel calls, so showing replaces the
				// previous shortcut notification and hiding removes it.
				shortcutHelper.notificationManager.notify(139810, notification);
			}
			else
			{
				if (shortcutHelper.notificationManager == null)
				{
					shortcutHelper.notificationManager = (NotificationManager) shortcutHelper.getSystemService("notification");
				}
				shortcutHelper.notificationManager.cancel(139810);
			}
		}
		else if ("start_widget_listening_message".equals(action))
		{
			// Any exception from creating the host or from startListening is swallowed.
			try
			{
				FuncHelper funcHelper = FuncHelper.getSharpInstance();
				// The host is created once and stored in the shared FuncHelper instance's first
				// field, so later broadcasts reuse it. 1024 is passed as the host id.
				if (((AppWidgetHost) funcHelper.first) == null)
				{
					funcHelper.first = new AppWidgetHost(context, 1024);
				}
				AppWidgetHost widgetHost = (AppWidgetHost) funcHelper.first;
				if (widgetHost != null)
				{
					TalsaRexUtils.logInfo("start_widget_listening_message");
					widgetHost.startListening();
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
