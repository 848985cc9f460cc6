/*
 * Locks the screen when the app's LockReceiver is an active device admin; otherwise it shows a
 * toast and opens the system screen for adding that admin. It finishes in both cases, so it never
 * stays on screen.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralderel.talsarex.R;
import app.assist.ActionUtils;
import app.callback.FloatBarListener;
import app.floatwindow.FloatWindowHolder;
import com.talsarex.receiver.LockReceiver;

/**
 * 激活锁屏管理器获得锁屏权限
 */
public class LockActivity extends Activity {

	public DevicePolicyManager devicePolicyManager;
	public ComponentName adminComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
       try{
		super.onCreate(savedInstanceState);
		}catch(Exception e){}
		Context context = LockActivity.this;
		devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		adminComponent = new ComponentName(context, LockReceiver.class);
		
		// lockNow is called only when the admin is active, since the system refuses it otherwise.
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			
			devicePolicyManager.lockNow();
			// The screen is off now: the camera trigger stops, as on ACTION_SCREEN_OFF.
			FloatBarListener listener = FloatWindowHolder.getInstance().listener;
			// The holder may have no listener, and detection stops only if it is running.
			if (listener != null && listener.isActive()) {
				listener.stopDetection();
			}
			
		} else {
			ActionUtils.showToast(LockActivity.this, LockActivity.this.getString(R.string.lock_notify_toast));
			// 直接开启系统权限激活界面
			Intent intent = new Intent(
					DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, LockActivity.this.getString(R.string.lock_slogan));
			// A failure to open the admin screen is only logged, and the activity still finishes.
			try{
			    startActivity(intent);
			}catch(Exception e){
			    e.printStackTrace();
			}
	
		}
		finish();
	}
}
