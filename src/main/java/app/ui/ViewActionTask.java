/*
 * Runs one of several deferred actions chosen by kind, using four untyped slots (target, text,
 * argument and payload) whose types depend on the kind. Kind 0 loads an app icon for
 * AppListAdapter and posts it back to the ImageView. Kind 1 shows a result in BoomActivity, kind 2
 * asks before opening an external link from SimpleWebView, kind 3 opens a function through
 * FuncHelper, and kind 4 builds and sends a signed payment request. Kinds 5 and 6 and the default
 * branch pass capture-completed, capture-progressed and capture-failed events to the camera2
 * callback held by a CaptureCallbackHolder.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;


import app.assist.ActionUtils;

import app.remote.backend.RemoteBackend;

import billing.OrderError;
import billing.PayCallback;
import billing.RequestSigner;

import capture.CaptureCallbackHolder;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BoomActivity;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.ui.view.recyclerview.common_adapter.ActionClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.dialog3.DialogUtils;

import app.dispatch.ClickDispatcher;

import app.shape.FuncHelper;

import app.webtool.DialogCancelListener;

import app.wxshare.WxConfig;

import java.util.TreeMap;

public final class ViewActionTask implements Runnable {
    /**
     * Selects the case in run; any value outside 0 to 6 takes the capture-failed branch.
     */
    public final int kind;
    public final Object target;
    public final Object text;
    public final Object argument;
    public final Object payload;

    /**
     * Takes text before argument, while the other constructor takes argument before text.
     */
    public ViewActionTask(KeyEvent.Callback target, String text, Object argument, Cloneable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.argument = argument;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Drawable drawable;
        switch (kind) {
            case 0:
                AppListAdapter appListAdapter = (AppListAdapter) this.target;
                try {
                    // Runs on the executor thread. Any failure leaves drawable null, so nothing is
                    // cached or set and the placeholder stays.
                    drawable = appListAdapter.packageManager.getApplicationIcon(((ActivityInfo) argument).applicationInfo);
                } catch (Exception e) {
                    drawable = null;
                }
                String cacheKey = (String) text;
                if (drawable != null) {
                    // Caching happens before the post, so a later bind of the same key finds the
                    // icon even if this view was recycled in the meantime.
                    AppListAdapter.iconCache.put(cacheKey, drawable);
                }
                // payload is the ImageView and text is the "package/class" key, as AppListAdapter
                // passed them through the second constructor.
                final ImageView imageView = (ImageView) payload;
                final Drawable loaded = drawable;
                // The icon is shown only while the view is still bound to the same key (its tag),
                // so a recycled row does not get another app's icon.
                imageView.post(() -> {
                    if (cacheKey.equals(imageView.getTag()) && loaded != null) {
                        imageView.setImageDrawable(loaded);
                    }
                });
                return;
            case 1:
                BoomActivity.showResult((BoomActivity) target, (String) text, (String) argument, (int[]) payload);
                return;
            case 2:
                SimpleWebView webView = (SimpleWebView) target;
                String url = (String) text;
                Context context = (Context) argument;
                Intent intent = (Intent) payload;
                try {
                    // The URL is shortened only for the dialog message; the intent that opens it
                    // is unchanged.
                    String shortUrl = SimpleWebView.abbreviateForLog(url);
                    String title = context.getString(R.string.dialog_title_open_link);
                    String message = context.getString(R.string.dialog_msg_open_link, shortUrl);
                    String dialogText = title + "\n" + message;
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    // ActionClickListener kind 1 carries the context and intent; ClickDispatcher
                    // kind 13 and DialogCancelListener kind 0 are bound to the web view.
                    ActionClickListener actionClickListener = new ActionClickListener(webView, context, intent, 1);
                    ClickDispatcher clickDispatcher = new ClickDispatcher(webView, 13);
                    DialogCancelListener dialogCancelListener = new DialogCancelListener(webView, 0);
                    dialogUtils.showConfirmDialog(context, dialogText, R.string.dialog_positive_open, R.string.cancel, actionClickListener, clickDispatcher, dialogCancelListener);
                } catch (Exception e) {
                    // Any failure while building or showing the dialog clears externalLinkPending and is
                    // only logged at info level.
                    webView.externalLinkPending = false;
                    Log.i("SimpleWebView", "showJumpConfirmDialog error: " + e.getMessage());
                    // open the link directly when the confirm dialog cannot be shown
                    ActionUtils.startActivitySafely(context, intent);
                }
                return;
            case 3:
                ((FuncHelper) this.target).openFuncWithCls2(((Activity) this.argument).getApplicationContext(), (String) this.text, (String) this.payload, false);
                return;
            case 4:
                RemoteBackend remoteBackend = (RemoteBackend) this.target;
                IWXAPI api = (IWXAPI) this.argument;
                String prepayId = (String) this.text;
                PayCallback callback = (PayCallback) this.payload;
                RequestSigner requestSigner = (RequestSigner) remoteBackend.state;
                // The same 32-character nonce and the timestamp in whole seconds go into both the
                // signed map and the request, so they must stay identical.
                String randomString = requestSigner.randomString(32);
                String timestamp = Long.toString(System.currentTimeMillis() / 1000);
                // A TreeMap keeps the keys in ascending order (appid, noncestr, package,
                // partnerid, prepayid, timestamp), and buildSignature receives them in that order.
                TreeMap sortedMap = new TreeMap();
                sortedMap.put("appid", WxConfig.wxAppId);
                sortedMap.put("noncestr", randomString);
                sortedMap.put("package", "Sign=WXPay");
                sortedMap.put("partnerid", WxConfig.wxMchId);
                sortedMap.put("prepayid", prepayId);
                sortedMap.put("timestamp", timestamp);
                PayReq payReq = new PayReq();
                payReq.appId = WxConfig.wxAppId;
                payReq.partnerId = WxConfig.wxMchId;
                payReq.prepayId = prepayId;
                payReq.packageValue = "Sign=WXPay";
                payReq.nonceStr = randomString;
                payReq.timeStamp = timestamp;
                // The signature is computed from the map alone, so each request field has to equal
                // its map entry.
                payReq.sign = RequestSigner.buildSignature(sortedMap);
                // A false return from sendReq is reported as REQUEST_REJECTED; a true return only
                // calls onPayRequestSent.
                if (api.sendReq(payReq)) {
                    callback.onPayRequestSent();
                    return;
                } else {
                    callback.onError(OrderError.REQUEST_REJECTED);
                    return;
                }
            case 5:
                CaptureCallbackHolder completedHolder = (CaptureCallbackHolder) this.target;
                // In the three capture branches, text holds the CaptureRequest and argument holds
                // the session, and the holder's callback is cast to
                // CameraCaptureSession.CaptureCallback.
                CameraCaptureSession.CaptureCallback completedCallback = (CameraCaptureSession.CaptureCallback) completedHolder.callback;
                CameraCaptureSession completedSession = (CameraCaptureSession) this.argument;
                CaptureRequest completedRequest = (CaptureRequest) this.text;
                // The payload type must match the event: TotalCaptureResult here, CaptureResult
                // for progress and CaptureFailure for failure, or the cast throws.
                completedCallback.onCaptureCompleted(completedSession, completedRequest, (TotalCaptureResult) this.payload);
                return;
            case 6:
                CaptureCallbackHolder progressHolder = (CaptureCallbackHolder) this.target;
                CameraCaptureSession.CaptureCallback progressCallback = (CameraCaptureSession.CaptureCallback) progressHolder.callback;
                CameraCaptureSession progressSession = (CameraCaptureSession) this.argument;
                CaptureRequest progressRequest = (CaptureRequest) this.text;
                progressCallback.onCaptureProgressed(progressSession, progressRequest, (CaptureResult) this.payload);
                return;
            default:
                CaptureCallbackHolder failedHolder = (CaptureCallbackHolder) this.target;
                CameraCaptureSession.CaptureCallback failedCallback = (CameraCaptureSession.CaptureCallback) failedHolder.callback;
                CameraCaptureSession failedSession = (CameraCaptureSession) this.argument;
                CaptureRequest failedRequest = (CaptureRequest) this.text;
                failedCallback.onCaptureFailed(failedSession, failedRequest, (CaptureFailure) this.payload);
                return;
        }
    }

    /**
     * Used by AppListAdapter for kind 0, where argument carries the ActivityInfo whose icon is
     * loaded.
     */
    public ViewActionTask(Object target, Object argument, Object text, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.text = text;
        this.payload = payload;
    }
}
