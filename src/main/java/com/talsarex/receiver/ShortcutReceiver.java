/*
 * On every broadcast it receives, logs the intent's extras under the "ShortcutReceiver" tag and
 * shows the shortcut_creation_started toast, changing no state.
 */
package com.talsarex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;

public class ShortcutReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Log.i("ShortcutReceiver", "ShortcutReceiver:" + intent.getExtras());
		ActionUtils.showToast(context, context.getString(R.string.shortcut_creation_started));
	}
}
