/*
 * Handles the result of loading share settings. The first ShareUrlConfig supplies the URL, title
 * and description, each replaced by a default when null or empty, and the device share code is put
 * into the description. It then shares either as a webpage with the app icon or as plain text,
 * depending on isShow. An empty list, a null first entry or a load error each fall back to
 * activity.shareAppInvite with the same shareType and isShow.
 */
package app.callback2;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.network.config.ShareUrlConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.ui.activity.SharingTalsaRex;

import device.DeviceUtils;
import app.wxshare.WxShare;

import java.util.List;

/**
 * 加载分享配置的回调类
 *
 */
public final class ShareConfigCallback implements RequestDataHelper.JsonToBeanCallBack {

    public final SharingTalsaRex activity;
    public final int shareType;
    public final boolean isShow;

    public ShareConfigCallback(SharingTalsaRex activity, int shareType, boolean isShow) {
        this.activity = activity;
        this.shareType = shareType;
        this.isShow = isShow;
    }

    @Override
    public final boolean praseAndShow(List list) {
        // A null or empty list skips all share building and uses the invite fallback instead.
        if (list == null || list.isEmpty()) {
            Log.i("SharingTalsaRex", "加载配置的shareUrlConfigs为空");
            activity.shareAppInvite(shareType, isShow);
            return false;
        }
        // 取 list 中第一个
        ShareUrlConfig shareUrlConfig = (ShareUrlConfig) list.get(0);
        if (shareUrlConfig == null) {
            Log.i("SharingTalsaRex", "加载配置的shareUrlConfig为空");
            activity.shareAppInvite(shareType, isShow);
            return false;
        } else {
            Log.i("SharingTalsaRex", "加载配置的 shareUrlConfig = " + shareUrlConfig);
        }
        // 根据 shareUrlConfig 设置分享的 url、title、描述
        String webPageUrl = shareUrlConfig.getUrl();
        String title = shareUrlConfig.getTitle();
        String desc = shareUrlConfig.getDescription();
        String invite_desc;
        // 匹配关键词，替换之
        if (desc == null || desc.isEmpty()) {
            // With no description, the share-code resource text gets the code substituted and
            // share_sharecode_add appended; a given description only gets the substitution.
            invite_desc = activity.getString(R.string.share_sharecode_txt).replace("1234567", DeviceUtils.getShareCode(activity)) + activity.getString(R.string.share_sharecode_add);
        } else {
            invite_desc = desc.replace("1234567", DeviceUtils.getShareCode(activity));
        }
        if (title == null || title.isEmpty()) {
            title = activity.getString(R.string.share_title_new);
        }
        // An empty URL falls back to a fixed default address.
        if (webPageUrl == null || webPageUrl.isEmpty()) {
            webPageUrl = "https://www.sharehost.example";
        }

        if (isShow) {
            boolean share = WxShare.shareWebpage(activity, webPageUrl, title,
                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon),
                    invite_desc, shareType);
            // If the webpage share reports failure, the same text is shared as plain text instead.
            if (!share) {
                SharingTalsaRex.shareText(activity, activity.getString(R.string.share_app_to), invite_desc);
            }

        } else {
            SharingTalsaRex.shareText(activity, activity.getString(R.string.share_app_to), invite_desc);
        }
        // False is returned on every path, including after a successful share.
        return false;
    }

    /**
     * A load error uses the same invite fallback as an empty result.
     */
    @Override
    public final void onError() {
        Log.i("SharingTalsaRex", "加载配置的shareUrlConfig  onError ");
        activity.shareAppInvite(shareType, isShow);
    }
}
