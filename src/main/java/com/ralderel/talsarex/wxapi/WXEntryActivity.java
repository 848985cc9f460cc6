package com.ralderel.talsarex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import account.AccountManager;
import account.WeChatClient;
import account.WeChatTokenSaver;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.wxshare.WxConfig;

/**
 * WeChat's reply to the SendAuth login that AccountManager started: a granted code whose state
 * matches is traded for the token and profile (WeChatClient); anything else ends the login.
 */
public final class WXEntryActivity extends EdgeToEdgeActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxConfig.loadConfig(getApplicationContext());
        api = WXAPIFactory.createWXAPI(getApplicationContext(), WxConfig.wxAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        WeChatClient client = AccountManager.getInstance(this).wechatClient;
        if (resp instanceof SendAuth.Resp) {
            WeChatTokenSaver saver = (WeChatTokenSaver) client.pendingCallback.getAndSet(null);
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            String state = client.state;
            client.state = null;
            if (saver != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(auth.code)
                        && state != null && state.equals(auth.state)) {
                    WeChatClient.exchangeCode(client, auth.code, saver);
                } else {
                    saver.fail(getString(R.string.account_wechat_launch_failed));
                }
            }
        }
        finish();
    }
}
