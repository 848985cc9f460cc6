package com.talsarex.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component whose activation lets LockActivity lock the screen (force-lock policy,
 * res/xml/i20_lock_admin.xml).
 */
public class LockReceiver extends DeviceAdminReceiver {
}
