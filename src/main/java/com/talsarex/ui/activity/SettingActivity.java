/*
 * Hosts the settings page, whose views and behaviour live in a SettingsPanel built on the page
 * root. The panel binds its views once in onCreate and refreshes the avatar on every resume. On
 * destroy it is removed from its AccountManager's listener list before the reference is dropped.
 */
package com.talsarex.ui.activity;

import android.os.Bundle;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import account.AccountManager;

import app.handler.TaskRunnable;

import app.callback2.SettingsPanel;

public class SettingActivity extends EdgeToEdgeActivity 
{
    public SettingsPanel pageController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        pageController = new SettingsPanel(this, findViewById(R.id.setting_page_root), new TaskRunnable(this, 29));
        pageController.bindViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SettingsPanel settingPageController = pageController;
        if (settingPageController != null) {
            settingPageController.refreshAvatar();
        }
    }

    @Override
    public final void onDestroy() {
        SettingsPanel settingPageController = pageController;
        if (settingPageController != null) {
            // After this removal, the account manager's listener list no longer refers to this
            // page's panel once the activity is destroyed.
            AccountManager accountManager = settingPageController.accountManager;
            if (accountManager != null) {
                accountManager.listeners.remove(settingPageController);
            }
            pageController = null;
        }
        super.onDestroy();
    }
}
