/*
 * Sets the apps-changed flag on the shared SearchState singleton for every broadcast received,
 * whatever the intent's action or extras.
 */
package com.talsarex.tools.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsarex.tools.search.data.SearchState;

/**
 * 应用变化广播接收器
 */
public class AppChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SearchState.getInstance().setAppsChanged(true);
	}
}
