/*
 * Hosts a PermissionSetupPanel on the select_app layout, giving it the root view and a callback
 * that finishes this activity. The panel's status is refreshed on each resume. A result for
 * request code 105 sets status1's icon according to whether usage access is now granted.
 */
package com.talsarex.ui.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.callback2.PermissionSetupPanel;

import app.launcher.AppListManager;

@TargetApi(23)
public class PermissionActivity extends EdgeToEdgeActivity {
    public PermissionSetupPanel permissionHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_app);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Uses the layout's own root view when there is one, otherwise the content frame itself.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        permissionHelper = new PermissionSetupPanel(this, root, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        permissionHelper.initViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (permissionHelper != null) permissionHelper.refreshStatus();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives before the panel exists is ignored.
        if (permissionHelper == null) {
            return;
        }
        if (requestCode == 105) {
            if (AppListManager.getInstance(permissionHelper.activity).hasUsageAccess()) {
                permissionHelper.status1.setImageResource(R.drawable.edit_done);
            } else {
                permissionHelper.status1.setImageResource(R.drawable.permission_failed);
            }
        }
    }
}
