/*
 * Shares a web page card through the WeChat open SDK. It first reloads WxConfig, then creates and
 * registers an API handle with the app id. It builds a message with the link, title, description
 * and a center-cropped square JPEG thumbnail of the cover. If the app id is empty or the cover is
 * null, it returns false without sending. Otherwise it returns the SDK's sendReq result.
 */
package app.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public abstract class WxShare {

    /**
     * 使用微信 SDK 分享“网页卡片”（文本+标题+封面+链接）。
     *
     * @param articleUrl   网页 URL
     * @param title        标题
     * @param coverBitmap  封面图（会被压缩为 JPEG thumb）
     * @param description  描述文字
     * @param scene        分享场景
     * @return 是否成功发送请求
     */
    public static boolean shareWebpage(Context context,
                                       String articleUrl,
                                       String title,
                                       Bitmap coverBitmap,
                                       String description,
                                       int scene) {
        // Reloaded on every share so a changed setting takes effect without a restart.
        WxConfig.loadConfig(context);
        IWXAPI api = null;
        String appId = WxConfig.wxAppId;
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(
                    context.getApplicationContext(),
                    appId,
                    true);
            api.registerApp(appId);
        }
        if (api == null || coverBitmap == null) {
            return false;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = articleUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        // 生成正方形缩略图
        int size = Math.min(coverBitmap.getWidth(), coverBitmap.getHeight());
        // RGB_565 has no alpha channel, so transparent cover areas become opaque in the thumbnail.
        Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);
        int left = (coverBitmap.getWidth() - size) / 2;
        int top = (coverBitmap.getHeight() - size) / 2;
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawBitmap(coverBitmap, src, dst, null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        byte[] bytes = out.toByteArray();
        // Safe to recycle here because the JPEG bytes were already copied out of the stream.
        thumb.recycle();
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 以当前时间戳作为事务标识
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        // True only means the SDK accepted the request, not that the user completed the share.
        return api.sendReq(req);
    }

}
