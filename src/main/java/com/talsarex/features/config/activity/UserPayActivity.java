/*
 * Starts a WeChat app payment for the price held in SharpFuncs.priceInfo. onCreate validates the
 * price, shows a spinner dialog, loads the merchant config and checks that WeChat is installed. It
 * then builds a signed unified-order XML request and posts it asynchronously through the signer's
 * HTTP client. The response goes to a WrapperAdapter around a RemoteBackend holding the signer,
 * this activity, the WeChat API and the PayCallback; that callback dismisses the spinner and
 * either finishes or shows an error toast and finishes. onDestroy dismisses the spinner if it is
 * still showing.
 */
package com.talsarex.features.config.activity;

import app.dispatch.WrapperAdapter;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.PriceInfo;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.prefs2.SharpFuncs;
import app.assist.ScreenUtils;
import app.dialog2.SpinnerDialog;
import app.dialog2.SpinnerView;
import app.remote.backend.RemoteBackend;
import app.wxshare.WxConfig;

import java.util.Map;
import java.util.TreeMap;

import billing.PayCallback;
import billing.OrderError;
import billing.RequestSigner;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class UserPayActivity extends EdgeToEdgeActivity {
    private SpinnerDialog loadingDialog;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final PriceInfo info = SharpFuncs.priceInfo;
        // Exits before the spinner appears when the price info is missing, the pay price is not
        // positive or the version name is empty.
        if (info == null || info.getPayPrice() <= 0 || TextUtils.isEmpty(info.getConfigVersionName())) {
            finishWithError(R.string.charge_page_failed);
            return;
        }
        final UserPayActivity self = this;
        final RequestSigner signer = new RequestSigner();
        self.showLoading();
        // Both paths dismiss the spinner first; onError maps NOT_CONFIGURED to its own message and
        // every other error to charge_page_failed.
        final PayCallback callback = new PayCallback() {
            @Override public void onPayRequestSent() {
                UserPayActivity.dismissLoading(self);
                self.finish();
            }
            @Override public void onError(OrderError error) {
                UserPayActivity.dismissLoading(self);
                UserPayActivity.abortWithError(self, error == OrderError.NOT_CONFIGURED
                        ? R.string.wechat_payment_not_configured : R.string.charge_page_failed);
            }
        };
        WxConfig.loadConfig(getApplicationContext());
        // A missing app id, merchant id or app key reports NOT_CONFIGURED before any network call
        // is made.
        if (TextUtils.isEmpty(WxConfig.wxAppId) || TextUtils.isEmpty(WxConfig.wxMchId)
                || TextUtils.isEmpty(WxConfig.wxAppKey)) {
            callback.onError(OrderError.NOT_CONFIGURED);
            return;
        }
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WxConfig.wxAppId, true);
        wxApi.registerApp(WxConfig.wxAppId);
        if (!wxApi.isWXAppInstalled()) {
            callback.onError(OrderError.WECHAT_UNAVAILABLE);
            return;
        }
        // Yuan are converted to cents with rounding so floating error does not lose a cent: 19.9 *
        // 100 is 1989.9999999999998, which rounds to 1990; a price under 0.005 rounds to 0 and
        // reports ORDER_FAILED.
        final int totalFeeInCents = (int) Math.round(info.getPayPrice() * 100);
        if (totalFeeInCents <= 0) {
            callback.onError(OrderError.ORDER_FAILED);
            return;
        }
        final RemoteBackend remoteBackend = new RemoteBackend();
        remoteBackend.state = signer;
        remoteBackend.holder = self;
        remoteBackend.context = wxApi;
        remoteBackend.lock = callback;

        // The TreeMap keeps keys in ascending order, so both buildSignature and the XML loop see
        // the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", WxConfig.wxAppId);
        params.put("attach", "悬浮捷径SoftCircle");
        params.put("body", "悬浮捷径SoftCircle");
        params.put("mch_id", WxConfig.wxMchId);
        // Fresh random values on each call: a 32-character nonce and, below, a 10-character trade
        // number.
        params.put("nonce_str", signer.randomString(32));

        params.put("notify_url", "http://wxpay.weixin.qq.com/pub_v2/pay/notify.v2.php");
        params.put("out_trade_no", signer.randomString(10));
        params.put("total_fee", Integer.toString(totalFeeInCents));// 以分为单位
        params.put("trade_type", "APP");
        String signature = RequestSigner.buildSignature(params);

        // "sign" is added only after buildSignature, so it is left out of the signed set but still
        // sent in the XML.
        params.put("sign", signature);
        // the system property talsarex.wxpay.url points the order at a stand-in
        Request.Builder builder = new Request.Builder().url(System.getProperty("talsarex.wxpay.url", "https://api.mch.weixin.qq.com/pay/unifiedorder"));
        StringBuilder buf = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry:params.entrySet()){
            buf.append('<').append(entry.getKey()).append('>');
            // Each value is wrapped in CDATA, so characters such as < or & in values do not break
            // the XML.
            buf.append("<![CDATA[");
            buf.append(entry.getValue());
            buf.append("]]></").append(entry.getKey()).append('>');
        }
        buf.append("</xml>");
        RequestBody requestBody = RequestBody.create(buf.toString(), RequestSigner.XML_MEDIA_TYPE);
        Request request = builder.post(requestBody).build();
        Call call = signer.httpClient.newCall(request);
        // enqueue returns at once and the response is handled on OkHttp's dispatcher thread, not
        // here.
        call.enqueue(new WrapperAdapter(remoteBackend, 26));
    }

    @Override public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    private void showLoading() {
        // If dpToPx(20) gives 40 and dpToPx(2) gives 4, the ring has outer radius 40 and inner
        // radius 36, and the dialog is 120 by 120.
        int spinnerSize = ScreenUtils.dpToPx(20.0F);
        this.loadingDialog = new SpinnerDialog(this, R.style.loading_dialog);
        SpinnerView spinnerView = new SpinnerView(this);
        spinnerView.interpolator = new LinearInterpolator();
        spinnerView.state = 1;
        Paint paint = spinnerView.paint = new Paint();
        spinnerView.xfermode = null;
        spinnerView.outerRadius = 0;
        spinnerView.innerRadius = 0;
        spinnerView.strokeWidth = 0;
        spinnerView.spinning = false;
        spinnerView.drawFilter = new PaintFlagsDrawFilter(0, 3);
        paint.setAntiAlias(true);
        this.loadingDialog.spinner = spinnerView;
        spinnerView.outerRadius = spinnerSize;
        spinnerView.strokeWidth = ScreenUtils.dpToPx(2.0F);
        spinnerView.innerRadius = spinnerSize - spinnerView.strokeWidth;
        spinnerView.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        this.loadingDialog.setContentView(spinnerView, new ViewGroup.LayoutParams(spinnerSize * 3, spinnerSize * 3));
        // Cancelling only closes the dialog; no cancel listener is set, so the order request keeps
        // running.
        this.loadingDialog.setCanceledOnTouchOutside(true);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
    }

    private void hideLoading() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            // Errors from dismiss are swallowed so that teardown in onDestroy goes on.
            try {
                this.loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static entry points the PayCallback uses to reach hideLoading and finishWithError.
     */
    public static void dismissLoading(UserPayActivity instance) {
        instance.hideLoading();
    }

    public static void abortWithError(UserPayActivity instance, int errorRes) {
        instance.finishWithError(errorRes);
    }

    private void finishWithError(int errorRes) {
        Toast.makeText(this, errorRes, Toast.LENGTH_LONG).show();
        finish();
    }
}
