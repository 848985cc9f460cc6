/*
 * Long-running service that keeps the floating ball, panel and overlay windows matched to the
 * screen and restarts itself when destroyed. onCreate and onStartCommand set the static
 * serviceState to 3, and onStartCommand starts a Timer that runs DelayedTask every 500 ms.
 * onDestroy cancels that timer, saves the ball position and sets serviceState back to 1. Unless
 * doStop is true, it then starts the service again and broadcasts "com.talsarex.destroy" for
 * MyBootCompletedReceiver's delayed restart. onConfigurationChanged reloads bar heights and
 * resizes every FloatWindowManager window and the tracking popup.
 */
package com.talsarex.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.SharedHelpers;

import com.talsarex.SoftApplication;
import com.talsarex.ui.activity.MainActivity;
import com.ralderel.talsarex.R;

import app.floatmenu.DelayedTask;
import app.floatmenu.FloatMenuView;
import app.floatmenu.CountdownOverlayView;
import app.floatmenu.FloatWindowManager;

import app.welbetix.BaseFloatWindow;

import java.util.Map;
import java.util.Timer;

import app.tracking.TrackingManager;

import app.core.TalsaRexUtils;

import app.bigbang.BigBangBridge;

import apicompat.VibrationPatterns;

import app.assist.ScreenUtils;
import app.assist.ActionUtils;
import app.assist.SettingsClickListener;

import app.privacy.StartupBusiness;

import camera2.LocaleUtils;

import app.prefs2.SettingsStore;

import app.dialog2.BlurDialog;
import app.dialog3.DialogUtils;

@SuppressLint("NewApi")
public class FloatWindowService extends Service
{
	/**
	 * While false, onDestroy starts the service again and broadcasts "com.talsarex.destroy".
	 */
	public static boolean doStop = false;
	/**
	 * Holds 3 once onCreate or onStartCommand has run, and 1 after onDestroy.
	 */
	public static int serviceState = 1;

	public final Handler handler = new Handler();
	public static int pendingCount;
	public StartupBusiness businessHelper;
	public boolean isStarted = false;
	/**
	 * Null whenever no periodic DelayedTask runs. Every creator checks for null first and every
	 * cancel resets it to null, so at most one timer runs per service instance.
	 */
	public Timer timer;

	@Override
	public final void attachBaseContext(Context base)
	{
		// Resources of this service resolve through the context returned by
		// LocaleUtils.wrapLocale.
		super.attachBaseContext(LocaleUtils.wrapLocale(base));
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration)
	{
		Log.i("FloatWindowService", "onConfigurationChanged: newConfig = [" + configuration + "]");
		// A null configuration returns before super is called, so no window is refreshed.
		if (configuration == null)
		{
			return;
		}
		super.onConfigurationChanged(configuration);
		int orientation = configuration.orientation;
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the timer is stopped
		// when "twitterlatorswitch" is off and is never started; in any other orientation a
		// stopped timer starts again at once.
		if (orientation == 2)
		{
			if (!SettingsStore.getInstance(getApplicationContext()).getBoolean("twitterlatorswitch", true))
			{
				if (this.timer != null)
				{
					this.timer.cancel();
					this.timer = null;
				}
			}
		}
		else if (this.timer == null)
		{
			Timer timer2 = new Timer();
			this.timer = timer2;
			timer2.scheduleAtFixedRate(new DelayedTask(this, 1), 0L, 500L);
		}
		ScreenUtils.loadBarHeights(getApplicationContext());
		Context context = getApplicationContext();
		for (Object window : FloatWindowManager.windowInstances.values())
		{
			BaseFloatWindow baseFloatWindow = (BaseFloatWindow) window;
			baseFloatWindow.configurationChanged(true);
		}
		FloatWindowManager.hidePanelWithAnimation();
		boolean isOptimized = SettingsStore.getInstance(context).getBoolean("twitterlatorswitch", true);
		// With the switch on, or with the navigation bar shown, the ball stays and only
		// recalculates its edges. With the switch off and the bar hidden, both the panel and the
		// ball are closed.
		if (isOptimized || !ScreenUtils.isNavBarHidden())
		{
			FloatMenuView ballWindow = FloatWindowManager.ballWindow;
			if (ballWindow != null)
			{
				ballWindow.updateEdgeBounds(true);
			}
		}
		else
		{
			FloatWindowManager.closeFloatPanel(context.getApplicationContext(), false);
			FloatWindowManager.closeFloatBall(context.getApplicationContext(), false);
		}
		// The cover window is resized only if it already exists.
		if (FloatWindowManager.coverWindow != null)
		{
			Context context2 = context;
			ViewManager manager = FloatWindowManager.getWindowManager(context2);
			int screenWidth = ScreenUtils.screenWidth;
			int screenHeight = ScreenUtils.screenHeight;
			Context context3 = context2;
			if (FloatWindowManager.coverWindow == null)
			{
				FloatWindowManager.coverWindow = new CountdownOverlayView(context3);
			}
			if (FloatWindowManager.barParams == null)
			{
				FloatWindowManager.barParams = new WindowManager.LayoutParams();
			}
			FloatWindowManager.barParams.x = 0;
			// The top offset is insetTop while the navigation bar is shown, else 0.
			FloatWindowManager.barParams.y = !ScreenUtils.isNavBarHidden() ? ScreenUtils.insetTop : 0;
			FloatWindowManager.barParams.type = FloatWindowManager.getWindowType();
			FloatWindowManager.barParams.flags = FloatWindowManager.getWindowFlags();
			FloatWindowManager.applySystemUiFlags(FloatWindowManager.barParams);
			FloatWindowManager.barParams.format = PixelFormat.RGBA_8888;
			FloatWindowManager.barParams.gravity = 51;
			FloatWindowManager.barParams.width = screenWidth;
			// The cover fills the space between the top offset and the bottom inset. For example,
			// a screen 2340 high with an offset of 80 and a bottom inset of 120 gives 2340 - 80 -
			// 120 = 2140.
			FloatWindowManager.barParams.height = screenHeight - FloatWindowManager.barParams.y - ScreenUtils.getBottomInset();

			// updateViewLayout throws if the view is not attached to the window manager; that
			// failure and any other are ignored.
			try
			{
				manager.updateViewLayout(FloatWindowManager.coverWindow, FloatWindowManager.barParams);
			}
			catch (Exception e)
			{
			}
		}

		FloatWindowManager.removeWidget(context);
		//修改弹窗尺寸
		TrackingManager trackingInstance = TrackingManager.getInstance(getApplicationContext());
		// The width is 0.618 of the shorter screen side and the height is a sixth of the screen
		// height. A 1080 x 2340 screen gives (int)(1080 * 0.618) = 667 and 2340 / 6 = 390.
		trackingInstance.popupWidth = (int)((float)(Math.min(ScreenUtils.screenWidth, ScreenUtils.screenHeight) * 0.618F));
		trackingInstance.popupHeight = ScreenUtils.screenHeight / 6;
		trackingInstance.applyPopupSize();
	}

	@Override
	public final void onCreate()
	{
		TalsaRexUtils.logInfo("FloatWindowService onCreate");
		super.onCreate();
		ScreenUtils.loadBarHeights(getApplicationContext());
		BigBangBridge.init(this);
		this.businessHelper = new StartupBusiness(this);
		pendingCount = 100;
		try
		{
			// The service goes foreground whenever notifyswitch is on, and on API 26+ in any case,
			// as a service started through startForegroundService must. Any failure here is
			// swallowed and the service still marks itself started.
			if (SettingsStore.getInstance(getApplicationContext()).getBoolean("notifyswitch", true) 
					|| Build.VERSION.SDK_INT >= 26)
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				PendingIntent pendingIntent
						= PendingIntent.getActivity(getApplicationContext(), 0, intent, 201326592);
				String appName = getString(R.string.app_name);
				String content = getString(com.ralderel.talsarex.R.string.notification_android_level_18_content);
				com.bumptech.glide.CloseAndForegroundHelpers.startForegroundWithNotification(this, pendingIntent, appName, content);
			}
		}
		catch (Exception e)
		{
		}
		serviceState = 3;
		this.isStarted = true;
	}

	@Override
	public final IBinder onBind(Intent intent)
	{
		// Returning null refuses binding, so the service is driven only by start intents and its
		// static fields.
		return null;
	}

	@Override
	public final void onDestroy()
	{
		StringBuilder msg = new StringBuilder().append("FloatWindowService onDestroy dostop = ").append(doStop);
		TalsaRexUtils.logInfo(msg.toString());
		super.onDestroy();
		// The timer is cancelled first, so DelayedTask stops firing before the ball position is
		// saved and a restart is requested.
		Timer timer = this.timer;
		if (timer != null)
		{
			timer.cancel();
			this.timer = null;
		}
		try
		{
			// stopForeground(true) also removes the foreground notification. Its failures, and any
			// failure in saving the ball position, are ignored.
			stopForeground(true);
			FloatWindowManager.saveBallPosition(getApplicationContext());
		}
		catch (Exception e)
		{
		}
		serviceState = 1;
		if (!doStop)
		{
			try
			{
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(this, FloatWindowService.class);
				// API 26+ uses the foreground-service start path, since plain startService from
				// the background is refused there.
				if (Build.VERSION.SDK_INT >= 26)
				{
					VibrationPatterns.startForegroundService(this, serviceIntent);
				}
				else
				{
					startService(serviceIntent);
				}
				// The broadcast is sent whether or not the start succeeded, so
				// MyBootCompletedReceiver schedules its mode 2 restart in either case.
				sendBroadcast(new Intent("com.talsarex.destroy"));
			}
			catch (Exception e)
			{
				sendBroadcast(new Intent("com.talsarex.destroy"));
				TalsaRexUtils.logInfo("FloatWindowService onDestroy startService failed");
			}
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		TalsaRexUtils.logInfo("FloatWindowService onStartCommand");
		serviceState = 3;
		this.isStarted = true;
		// Repeated start commands reuse a running timer rather than adding another.
		if (this.timer == null)
		{
			Timer timer = new Timer();
			this.timer = timer;
			timer.scheduleAtFixedRate(new DelayedTask(this, 1), 0L, 500L);
		}
		// Restarts caused by START_STICKY deliver a null intent, so the intent is checked before
		// its extras are read.
		if (intent != null && intent.getExtras() != null && intent.getBooleanExtra("showaccessibilitynotify", false))
		{
			StartupBusiness business = this.businessHelper;
			if (SoftApplication.privacyAccepted && !business.checkForUpdate())
			{
				Log.i("StartBusiness", "showBusinessesDialogsWithFloatWindow Accessibility");
				Context context = business.context.getApplicationContext();
				Vibrator vibrator = ActionUtils.vibrator;
				// Resetting doStop here means a later onDestroy will restart the service.
				FloatWindowService.doStop = false;
				// Start mode 1 shows a confirm dialog, and mode 2 opens the system accessibility
				// settings with a toast. Both act only once guide_showed is set and only while the
				// accessibility service is off; any other mode does nothing.
				int startMode = SettingsStore.getInstance(context).getInt(1, "start_mode");
				if (startMode != 1)
				{
					if (startMode == 2 && SharedHelpers.getSettingFlag(context, "guide_showed", false))
					{
						try
						{
							if (!ActionUtils.isAccessibilityServiceEnabled(context))
							{
								String settings = "android.settings.ACCESSIBILITY_SETTINGS";
								Intent intent3 = new Intent(settings);
								ActionUtils.startActivitySafely(context, intent3);
								Toast.makeText(context, context.getString(com.ralderel.talsarex.R.string.accessibility), 0).show();
							}
						}
						catch (Exception e)
						{
						}
					}
				}
				else if (SharedHelpers.getSettingFlag(context, "guide_showed", false))
				{
					try
					{
						if (!ActionUtils.isAccessibilityServiceEnabled(context))
						{
							// The confirm button runs SettingsClickListener with code 3. Styling
							// and the start mode options are applied only if a dialog was
							// returned.
							BlurDialog dialog = DialogUtils.getInstance().showConfirmDialog(context,
									context.getString(com.ralderel.talsarex.R.string.permission_func_service_help),
									com.ralderel.talsarex.R.string.start_mode_confirm,
									com.ralderel.talsarex.R.string.cancel_txt,
									new SettingsClickListener(context, 3), null, null);
							if (dialog != null)
							{
								ActionUtils.styleEnsureDialog(dialog);
								ActionUtils.bindStartModeOptions(context, dialog);
							}
						}
					}
					catch (Exception e)
					{
						TalsaRexUtils.logInfo(e.getMessage());
					}
				}
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, which is why
		// the null intent check above is needed.
		return Service.START_STICKY;
	}
}
