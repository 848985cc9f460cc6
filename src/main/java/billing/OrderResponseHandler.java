package billing;

import android.util.Xml;

import app.assist.MainThreadHandler;
import app.wxshare.WxConfig;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handles the answer to a WeChat Pay unified order: a prepay id is turned into a signed PayReq
 * handed to the WeChat app; anything else is an error. Nothing here marks a payment made: that
 * only happens when WeChat reports the payment itself. Results reach the PayCallback on the main
 * thread.
 */
public final class OrderResponseHandler {
    private OrderResponseHandler() {
    }

    /** The order request never got an answer. */
    public static void onFailure(PayCallback callback) {
        post(callback, OrderError.ORDER_FAILED);
    }

    /** body is the XML answer; code the HTTP status. */
    public static void onResponse(IWXAPI wxApi, PayCallback callback, int code, String body) {
        Map<String, String> fields = parse(body);
        if (code < 200 || code >= 300 || fields == null) {
            post(callback, OrderError.ORDER_FAILED);
            return;
        }
        String prepayId = fields.get("prepay_id");
        if (!"SUCCESS".equals(fields.get("return_code")) || !"SUCCESS".equals(fields.get("result_code"))
                || prepayId == null || prepayId.isEmpty()) {
            post(callback, OrderError.REQUEST_REJECTED);
            return;
        }
        RequestSigner signer = new RequestSigner();
        PayReq req = new PayReq();
        req.appId = WxConfig.wxAppId;
        req.partnerId = WxConfig.wxMchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = signer.randomString(32);
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = RequestSigner.buildSignature(params);
        boolean sent = wxApi.sendReq(req);
        MainThreadHandler.getInstance().mainHandler.post(() -> {
            if (sent) {
                callback.onPayRequestSent();
            } else {
                callback.onError(OrderError.WECHAT_UNAVAILABLE);
            }
        });
    }

    private static void post(PayCallback callback, OrderError error) {
        MainThreadHandler.getInstance().mainHandler.post(() -> callback.onError(error));
    }

    /** The child elements of the root &lt;xml&gt; as name to text; null when the body is no XML. */
    static Map<String, String> parse(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(body));
            Map<String, String> fields = new HashMap<>();
            int depth = 0;
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    name = depth == 2 ? parser.getName() : null;
                } else if (event == XmlPullParser.TEXT && name != null) {
                    fields.put(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                    name = null;
                }
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }
}
