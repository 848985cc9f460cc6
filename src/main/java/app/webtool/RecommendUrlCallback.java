/*
 * Receives the parsed recommended-URL config and decides which list the adapter shows. An error,
 * an empty result or a config without URL entries falls back to the local list with false. A
 * blacklisted device brand falls back with true. Otherwise the config's URLs rebuild the items.
 * Nothing happens once the adapter is dirty, and praseAndShow returns false on every path.
 */
package app.webtool;

import android.os.Build;
import android.util.Log;

import com.talsarex.network.config.RecommendUrlListConfig;
import com.talsarex.network.request.RequestDataHelper;

import java.util.List;
import java.util.Locale;

/**
 * 推荐网址列表配置的回调。
 * 拉取失败、配置为空或当前品牌在黑名单内 → 回归本地推荐。
 */
public final class RecommendUrlCallback implements RequestDataHelper.JsonToBeanCallBack {
    public final WebToolLinksAdapter adapter;

    public RecommendUrlCallback(WebToolLinksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onError() {
        if (adapter.dirty) return;
        adapter.applyLocalRecommend(false);
    }

    @Override
    public final boolean praseAndShow(List list) {
        if (adapter.dirty) return false;
        if (list == null || list.isEmpty()) {
            adapter.applyLocalRecommend(false);
            return false;
        }
        // Only the first element of the result is read.
        RecommendUrlListConfig config = (RecommendUrlListConfig) list.get(0);
        if (config == null || config.getUrlConfigs() == null || config.getUrlConfigs().isEmpty()) {
            adapter.applyLocalRecommend(false);
            return false;
        }
        String[] blacklist = config.getBlacklistDevices();
        if (blacklist != null && blacklist.length != 0) {
            String brand = Build.BRAND;
            // Entries are trimmed and lower-cased with the root locale, so case and stray spaces
            // do not prevent a match. The brand itself is only lower-cased.
            String lowerBrand = brand == null ? "" : brand.toLowerCase(Locale.ROOT);
            for (String item : blacklist) {
                if (item != null && item.trim().toLowerCase(Locale.ROOT).equals(lowerBrand)) {
                    Log.i("WebToolLinksAdapter", "cloud URL list blacklisted for brand=" + Build.BRAND);
                    adapter.applyLocalRecommend(true);
                    return false;
                }
            }
        }
        adapter.rebuildItems(config.getUrlConfigs(), true, false);
        return false;
    }
}
