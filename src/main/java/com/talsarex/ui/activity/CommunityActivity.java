package com.talsarex.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.callback2.CommunityContactClickListener;

import com.ralderel.talsarex.R;

/**
 * The community page: one row per contact channel (QQ group, Xiaohongshu, WeChat official
 * account, homepage, e-mail); CommunityContactClickListener does what each row offers.
 */
public class CommunityActivity extends Activity {
    private static final int[] ROW_IDS = {
            R.id.community_qq, R.id.community_xhs, R.id.community_wechat,
            R.id.community_homepage, R.id.community_email};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_layout);
        findViewById(R.id.community_back).setOnClickListener(v -> finish());
        for (int i = 0; i < ROW_IDS.length; i++) {
            findViewById(ROW_IDS[i]).setOnClickListener(new CommunityContactClickListener(this, i));
        }
    }

    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("TalsaRex", text));
        }
    }

    /** Opens url, in package pkg when given; false when nothing can open it. */
    public final boolean openUrl(String url, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) == null) {
                return false;
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
