/*
 * Shares an invitation to the app. QuickShare and SelectShare fetch the share URL config with a
 * ShareConfigCallback that carries a channel and a quick-share flag. shareAppInvite builds the
 * invite text and sends it through WxShare or the system chooser. onCreate fills the editable text
 * through a user-info sync. When request 100 is granted, the edited text is checked, shared and a
 * flag is stored.
 */
package com.talsarex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.ShareUrlConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.view.diy.ClearEditText;

import app.wxshare.WxShare;

import app.callback2.ModeSelectListener;

import app.prefs2.SettingsStore;

import device.DeviceUtils;

import app.assist.ActionUtils;


import app.callback2.ShareConfigCallback;

public class SharingTalsaRex extends EdgeToEdgeActivity {

    public SharingTalsaRex() {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Puts the text under both the "sms_body" extra and EXTRA_TEXT. dlgTitle is the chooser title
     * and subject is the shared body.
     */
    public static void shareText(Context ctx, String dlgTitle, String subject) {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.putExtra("sms_body", subject);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_TEXT, subject);
        ctx.startActivity(Intent.createChooser(myIntent, dlgTitle));
    }

    public void QuickShare(View view) {
        RequestDataHelper.getInstance().syncConfig(ShareUrlConfig.class, new ShareConfigCallback(this, 1, true));
        // The activity finishes at once without waiting for the config callback.
        finish();
    }

    public void SelectShare(View view) {
        RequestDataHelper.getInstance().syncConfig(ShareUrlConfig.class, new ShareConfigCallback(this, 0, false));
        finish();
    }

    public final void shareAppInvite(int sharechanal, boolean isQuickShare) {
        // The literal "1234567" in the template is replaced by this device's share code, then a
        // fixed suffix string is appended.
        String sharetxt = getString(R.string.share_sharecode_txt).replace("1234567", DeviceUtils.getShareCode(this)) + getString(R.string.share_sharecode_add);
        if (isQuickShare) {
            // When shareWebpage returns false, the same text falls back to the system chooser; on
            // success nothing more is done.
            if (!WxShare.shareWebpage(this, "https://www.share.example", getString(R.string.share_title_new), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon), sharetxt, sharechanal)) {
                shareText(this, getString(R.string.share_app_to), sharetxt);
                return;
            }
            return;
        }
        shareText(this, getString(R.string.share_app_to), sharetxt);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
		setContentView(R.layout.sharingedit);
		ClearEditText SharingEdit = (ClearEditText) findViewById(R.id.SharingEditBox);
		String sharetxt = getString(R.string.share_sharecode_txt);
		// ModeSelectListener handles the sync result and receives the edit box and the unfilled
		// template.
		VersionManager.getInstance().syncUserInfoWithCloud(new ModeSelectListener(this,SharingEdit,sharetxt),false);
    }

    public static final int DEFAULT_VALUE = 0;

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 100:
			// Only the first grant result is checked; an empty array counts as denied and shows
			// the long toast.
			if(grantResults.length>0&& grantResults[0] ==PackageManager.PERMISSION_GRANTED){
				ClearEditText SharingEdit = (ClearEditText) findViewById(R.id.SharingEditBox);
				SharingEdit.startShakeAnimation();
				if (TextUtils.isEmpty(SharingEdit.getText())) {
					SharingEdit.startShakeAnimation();
					ActionUtils.showToast(SharingTalsaRex.this, getString(R.string.txtempty_notify));
					return;
				}
				// The case-insensitive check requires "talsarex" in the text, otherwise sharing
				// stops.
				if(!SharingEdit.getText().toString().toLowerCase().contains("talsarex")){
					ActionUtils.showToast(SharingTalsaRex.this, getString(R.string.should_contain_talsarex));
					return;
				}
				String appname = ((ClearEditText)findViewById(R.id.SharingEditBox)).getText().toString();
				// Shares the edited text with the same suffix as the generated invite, then
				// records true under "dolaamen" before closing.
				shareText(SharingTalsaRex.this, getString(R.string.share_app_to),new StringBuilder(appname).append(getString(R.string.share_sharecode_add)).toString());
				SettingsStore.getInstance(getBaseContext()).put(Boolean.valueOf(true), "dolaamen");
				finish();
			}else{
				Toast.makeText(this, getResources().getString(R.string.permission_storage_faild), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
