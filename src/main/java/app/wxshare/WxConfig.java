/*
 * Holds the WeChat app id, merchant number, API key and app secret in volatile static fields, so a
 * reload on one thread is seen by readers on others. loadConfig refreshes the first three from
 * SettingsStore, using a stored value when it is non-empty and the built-in value otherwise; the
 * secret always comes from the built-in value. saveFromJson copies non-empty JSON entries into the
 * store for later loads.
 */
package app.wxshare;

import android.content.Context;
import android.text.TextUtils;

import app.prefs2.PrefKey;
import app.prefs2.SettingsStore;

import org.json.JSONObject;

/**
 * 微信配置：AppId/AppSecret/商户号/API Key。
 */
public abstract class WxConfig {
    public static final String TAG = "WxConfig";

    /**
     * Returns value unless it is null or empty, in which case fallback is returned as given, even
     * if it is empty too.
     */
    public static String firstNonEmpty(String value, String fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return value;
    }

    // 允许运行时更新（从设置读取）
    public static volatile String wxAppId = firstNonEmpty("YOUR_WX_APP_ID", "YOUR_WX_APP_ID");

    public static volatile String wxAppSecret = firstNonEmpty("YOUR_WX_APP_SECRET", "YOUR_WX_APP_SECRET");

    /** 微信支付商户号 */
    public static volatile String wxMchId = firstNonEmpty("YOUR_WX_MCH_ID", "YOUR_WX_MCH_ID");

    /** 微信支付 API 密钥 */
    public static volatile String wxAppKey = firstNonEmpty("YOUR_WX_API_KEY", "YOUR_WX_API_KEY");

    public static void loadConfig(Context context) {
        // A null context leaves all four fields at their current values.
        if (context == null) {
            return;
        }
        SettingsStore store = SettingsStore.getInstance(context.getApplicationContext());
        // 运行时配置优先：如果用户设置里填了，就用用户的；否则回退到内置默认。
        wxAppId = readOrDefault(store, PrefKey.wx_app_id, "YOUR_WX_APP_ID", "YOUR_WX_APP_ID");
        wxMchId = readOrDefault(store, PrefKey.wx_mch_id, "YOUR_WX_MCH_ID", "YOUR_WX_MCH_ID");
        wxAppKey = readOrDefault(store, PrefKey.wx_app_key, "YOUR_WX_API_KEY", "YOUR_WX_API_KEY");
        // secret 不从设置读取：始终使用内置配置
        wxAppSecret = firstNonEmpty("YOUR_WX_APP_SECRET", "YOUR_WX_APP_SECRET");
    }

    public static String readOrDefault(SettingsStore store, PrefKey key, String buildVal, String hardVal) {
        // A missing setting reads as "", which counts as unset and leads to the built-in value.
        String runtime = store.getString(key.toString(), "");
        if (!TextUtils.isEmpty(runtime)) {
            return runtime;
        }
        return firstNonEmpty(buildVal, hardVal);
    }

    // 从 JSON 中读取非空的配置值并写入设置
    public static void saveFromJson(SettingsStore store, JSONObject json, PrefKey key) {
        // Absent or empty JSON entries leave the stored setting unchanged rather than clearing it.
        String value = json.optString(key.toString(), "");
        if (!TextUtils.isEmpty(value)) {
            store.put(value, key.toString());
        }
    }
}
