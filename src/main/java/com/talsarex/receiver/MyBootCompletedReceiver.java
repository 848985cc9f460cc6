/*
 * Restarts the floating service through FloatServiceRestartTask after the device boots, or after
 * FloatWindowService announces its own destruction with "com.talsarex.destroy". Each restart is
 * posted to a Handler bound to the thread running onReceive.
 */
package com.talsarex.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.SharedHelpers;
import androidx.appcompat.app.FloatServiceRestartTask;

import app.core.TalsaRexUtils;

@SuppressLint("NewApi")
public class MyBootCompletedReceiver extends BroadcastReceiver
{
	public static final int defaultFlag;
	static
	{
		defaultFlag = 0;
	}
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// BOOT_COMPLETED always schedules the restart; LOCKED_BOOT_COMPLETED schedules it only
		// while the "startupswitch" flag reads true.
		boolean isUserEnabled = SharedHelpers.getSettingFlag(context, "startupswitch", false);
		TalsaRexUtils.logInfo("softcircleaction" + action);
		if (action.equals("android.intent.action.BOOT_COMPLETED") || (action.equals("android.intent.action.LOCKED_BOOT_COMPLETED") && isUserEnabled))
		{
			TalsaRexUtils.logInfo("开机启动");
			// Both actions run a FloatServiceRestartTask 2000 ms later, with mode 1 here and mode 2 below.
			new Handler().postDelayed(new FloatServiceRestartTask(context, 1), 2000L);
		}
		else if (action.equals("com.talsarex.destroy"))
		{
			new Handler().postDelayed(new FloatServiceRestartTask(context, 2), 2000L);
		}
	}
}
