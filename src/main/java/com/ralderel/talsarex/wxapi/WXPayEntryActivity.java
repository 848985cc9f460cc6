/*
 * Receives the result of a WeChat Pay request and turns it into an upgrade plus a toast. onCreate
 * and onNewIntent pass each incoming intent to the WeChat SDK, which calls back onReq or onResp on
 * this activity. onResp reads the pending price from SharpFuncs, reports success to
 * VersionManager, clears the price and closes the screen.
 */
package com.ralderel.talsarex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.PriceInfo;
import com.talsarex.network.VersionManager;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.prefs2.SharpFuncs;
import app.wxshare.WxConfig;

public final class WXPayEntryActivity extends EdgeToEdgeActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxConfig.loadConfig(getApplicationContext());
        api = WXAPIFactory.createWXAPI(getApplicationContext(), WxConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one and not the intent that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        PriceInfo priceInfo = SharpFuncs.priceInfo;
        // Success needs both an OK error code and a pending price; an OK reply with no price
        // recorded still shows the failure message.
        boolean isSuccessful = resp.errCode == BaseResp.ErrCode.ERR_OK &&
                priceInfo != null;
        if (isSuccessful) {
            VersionManager.getInstance().onPaySuccess(
                    priceInfo.getConfigAdvancedDays(),
                    priceInfo.getConfigVersionName());
        }
        // Cleared on every response, so a later callback cannot apply the same purchase twice.
        SharpFuncs.priceInfo = null;
        int msgId = isSuccessful ? R.string.charge_page_success : R.string.charge_page_failed;
        Toast.makeText(WXPayEntryActivity.this, msgId, Toast.LENGTH_SHORT).show();
        WXPayEntryActivity.this.finish();
    }
}
