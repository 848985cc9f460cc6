/*
 * Fetches operation config records from the CloudBase "OperationConfig" table, caches their config
 * and skin JSON in SettingsStore, and passes parsed pieces to callers through JsonToBeanCallBack.
 * Each of the three sync entry points first checks whether more than two hours have passed since
 * the stored fetch timestamp. While the cache is fresh, it reads cached data. Otherwise it lists
 * up to 100 records ordered by createdAt descending and caches the first usable one. Saving a
 * record also refreshes the timestamp and copies web URL values and WeChat pay settings out of the
 * config. In syncConfig and syncSkinConfigs, a network error falls back to the cached JSON.
 */
package com.talsarex.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.ImageCacheManager;

import com.talsarex.SoftApplication;
import com.talsarex.features.config.PriceConfig;
import com.talsarex.features.config.TipInfo;
import com.talsarex.network.VersionManager;
import com.talsarex.network.request.cloudbase.CloudBaseClient;
import com.talsarex.network.vip.LocalVipStore;

import app.prefs2.PrefKey;
import app.prefs2.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.wxshare.WxConfig;

import app.skin.SkinItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ErrorLogger;

/**
 * Fetches operation config data from the CloudBase backend.
 */
public class RequestDataHelper {
    /**
     * Every sync request lists this table with the same query: no filter, sorted descending on
     * createdAt, at most 100 rows.
     */
    public static final String TABLE_NAME_OPERATIONCONFIG = "OperationConfig";
    private final String TAG = "RequestDataHelper";
    /**
     * Application context taken at construction; every SettingsStore lookup and the version lookup
     * in getTipsName go through it.
     */
    private Context mContext;
    private static RequestDataHelper sInstance;
    /**
     * Cache lifetime in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, which is two hours and well
     * within int range.
     */
    private final int REQUEST_OVERTIME = 2 * 60 * 60 * 1000;

    public RequestDataHelper() {
        mContext = SoftApplication.appContext;
    }

    /**
     * Lazily creates one shared instance, guarded by the class lock so concurrent first calls
     * still get the same object.
     */
    public static synchronized RequestDataHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RequestDataHelper();
        }
        return sInstance;
    }

    /**
     * Loads the config data of the given type, from cache or from the server.
     */
    public <T> boolean syncConfig(final Class<T> type, final JsonToBeanCallBack<T> callBack) {
        // Returns false only for null arguments. It returns true once a network request is issued,
        // before any data arrives. Otherwise it returns whatever the callback returns for the
        // cached data.
        Log.i(TAG, "syncConfig");
        if (type == null || callBack == null) {
            return false;
        }

        // Resolved before the async call so the success and error callbacks reuse the same key to
        // cut their slice out of the full config JSON.
        String uiKey = getUIKey(type);

        // While the cache is fresh, the network is never touched and the callback runs
        // synchronously on the caller's thread.
        if (!isOverRequestTime()) {
            return praseDataAndShow(getCacheConfigJsons(uiKey), callBack, type);
        }

        CloudBaseClient.getInstance().list(TABLE_NAME_OPERATIONCONFIG, null,
                CloudBaseClient.orderByDesc("createdAt"), 100, new CloudBaseClient.CloudBaseCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONObject dataObj = data.optJSONObject("data");
                        JSONArray records = dataObj != null ? dataObj.optJSONArray("records") : null;
                        // A response without records falls back to the cache.
                        if (records == null) {
                            praseDataAndShow(getCacheConfigJsons(uiKey), callBack, type);
                            return;
                        }

                        // Only the newest record is cached and passed back, and the loop stops
                        // at the first record whose configJsons is empty.
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject dataConfig = records.optJSONObject(i);
                            if (dataConfig == null) continue;

                            String configJsons = dataConfig.optString("configJsons", "");
                            if (TextUtils.isEmpty(configJsons)) {
                                // The server returned an empty config
                                Log.i(TAG, "syncConfig \u670d\u52a1\u7aef\u914d\u7f6e\u4e3a\u7a7a   \u5f02\u5e38\u573a\u666f");
                                return;
                            }
                            // The timestamp is written before the data, so any call within the
                            // next two hours reads this record from the cache instead of
                            // requesting again.
                            saveCurrentToLastTime();
                            saveJsons("configJsons", configJsons);
                            saveCommonJsons(configJsons);
                            // The callback gets only the part under uiKey. For PriceConfig, this
                            // is the JSON text of the "prices" value, not the whole config.
                            String jsons = getJsonWithKey(configJsons, uiKey);
                            praseDataAndShow(jsons, callBack, type);
                            break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "syncConfig onError, fallback to cache: "
                                + (e != null ? e.getMessage() : "null"));
                        praseDataAndShow(getCacheConfigJsons(uiKey), callBack, type);
                    }
                });

        return true;
    }

    /**
     * Maps a bean class to its key in the config JSON. TipInfo uses a version-dependent key,
     * PriceConfig uses "prices", and any other class uses its simple name, so a class named Banner
     * reads the "Banner" entry.
     */
    private String getUIKey(Class<?> type) {
        if (type == null) {
            return null;
        }
        if (type.equals(TipInfo.class)) {
            return getTipsName();
        } else if (type.equals(PriceConfig.class)) {
            return "prices";
        }
         return type.getSimpleName();
    }

    /** Checks whether the refresh interval has passed since the last config request. */
    private boolean isOverRequestTime() {
        // Example: a timestamp saved one hour ago gives an offset of 3,600,000, which is not above
        // 7,200,000, so the cache is used. A stored 0 gives an offset equal to the current epoch
        // millis, which is far above the limit.
        long lastTime = SettingsStore.getInstance(mContext).getLong("configJsonsLastRequestTime");
        long timeOffset = System.currentTimeMillis() - lastTime;
        Log.i(TAG, "isOverRequestTime + timeOffset" + timeOffset);
        // Strictly greater, so an offset of exactly 7,200,000 still counts as fresh.
        return timeOffset > REQUEST_OVERTIME;
    }

    private void saveCurrentToLastTime() {
        Log.i(TAG, "saveCurrentToLastTime");
        long currentTime = System.currentTimeMillis();
        SettingsStore.getInstance(mContext).put(currentTime, "configJsonsLastRequestTime");
    }

    /**
     * Reads the full cached config and returns only the value under filterKey. The result is an
     * empty string when nothing is cached or the key is absent.
     */
    private String getCacheConfigJsons(String filterKey) {
        String configJsons = SettingsStore.getInstance(mContext).getString("configJsons", "");
        return getJsonWithKey(configJsons, filterKey);
    }

    /**
     * Returns the raw cached string for key with no parsing; callers must handle the empty
     * default.
     */
    private String getCacheJsons(String key) {
        String configJsons = SettingsStore.getInstance(mContext).getString(key, "");
        Log.i(TAG, "getCacheJsons key = " + key);
        return configJsons;
    }

    /**
     * Returns arrays and objects as their JSON text and other values as strings. An empty input, a
     * missing key or a parse error all give an empty string, so callers cannot tell these cases
     * apart.
     */
    private String getJsonWithKey(String jsons, String jsonKey) {
        try {
            if (TextUtils.isEmpty(jsons)) {
                return "";
            }
            JSONObject logs = new JSONObject(jsons);
            // Extract the value stored under the given key
            if (logs.has(jsonKey)) {
                Object object = logs.get(jsonKey);
                if (object instanceof JSONArray) {
                    return logs.getJSONArray(jsonKey).toString();
                } else if (object instanceof JSONObject) {
                    return logs.getJSONObject(jsonKey).toString();
                }
                return logs.getString(jsonKey);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getCacheConfigJsons error: "), TAG);
        }
        return "";
    }

    /**
     * Overwrites the value stored under KEY; the argument order of put is value first, then key.
     */
    private void saveJsons(String KEY, String jsons) {
        Log.i(TAG, "saveConfigJsons + cacheJsons = ");
        SettingsStore.getInstance(mContext).put(jsons, KEY);
    }

    /**
     * Returns true only when the cached skin JSON parses into a non-empty list that was handed to
     * the callback. An empty cache, bad JSON, a null list or an empty list all return false, so
     * callers can fall through to onError.
     */
    private boolean deliverCachedSkins(JsonToBeanCallBack<SkinItem> callBack, String cacheKey) {
        if (callBack == null) {
            return false;
        }
        try {
            String cachedSkinJsons = getCacheJsons(cacheKey);
            if (TextUtils.isEmpty(cachedSkinJsons)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(cachedSkinJsons);
            List<SkinItem> skins = getSkinsWithConfig(jsonObject);
            if (skins != null && !skins.isEmpty()) {
                callBack.praseAndShow(skins);
                return true;
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("\u914d\u7f6e\u9519\u8bef JSONException = "), TAG);
            return false;
        }
    }

    /**
     * Builds whose versionCode is above 202400116 read tips from "tipsnew", and all others read
     * "tips". If the package info lookup throws, "tips" is used.
     */
    private String getTipsName() {
        try {
            int versionCode =
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            if (versionCode > 202400116) {
                return "tipsnew";
            }
        } catch (Exception e) {
            Log.i(TAG, "\u83b7\u53d6\u7248\u672c\u4fe1\u606f\u5931\u8d25");
        }
        return "tips";
    }

    /**
     * Parses the JSON into beans of the given type and passes them to the callback.
     */
    private <T> boolean praseDataAndShow(String jsonString, JsonToBeanCallBack<T> callBack,
                                         Class<T> type) {
        // Empty or null JSON still reaches the callback as a null list, so the UI can react to
        // missing data. A parse failure on non-empty JSON is logged and returns false without
        // calling the callback.
        try {
            if (callBack != null) {
                if (jsonString != null && !jsonString.isEmpty()) {
                    List<T> objectList =
                            SettingsStore.getInstance(mContext).getJsonObjects(jsonString, type);
                    return callBack.praseAndShow(objectList);
                } else {
                    return callBack.praseAndShow(null);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("\u914d\u7f6e\u9519\u8bef JSONException = "), TAG);
        }
        if (callBack != null && (jsonString == null || jsonString.isEmpty())) {
            // No JSON, notify the UI without parsing
            return callBack.praseAndShow(null);
        }
        return false;
    }

    /**
     * praseAndShow's boolean is passed back as the result of praseDataAndShow and syncConfig.
     * Among the shown methods, only the skin paths call onError.
     */
    public static interface JsonToBeanCallBack<T> {
        void onError();

        /**
         * Receives the list parsed from the JSON for the requested class.
         *
         * @param dataList
         */
        boolean praseAndShow(List<T> dataList);
    }

    /**
     * True only when "prices" exists as an array with at least one entry. A missing key or
     * non-array value throws inside and is logged as false.
     */
    private boolean hasPriceConfigs(JSONObject jsonObj) {
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("prices");
            return jsonArray.length() > 0;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("hasPriceConfigs Exception = "), TAG);
            return false;
        }
    }

    /**
     * Uses the same version-dependent key as getUIKey, so the check matches the array TipInfo
     * would be parsed from.
     */
    private boolean hasTips(JSONObject jsonObj) {
        try {
            String tipsName = getTipsName();
            JSONArray jsonArray = jsonObj.getJSONArray(tipsName);
            return jsonArray.length() > 0;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("hasTips Exception = "), TAG);
            return false;
        }
    }

    /**
     * The stored WeChat settings are loaded and the invited code is shown before any network work,
     * so the UI gets them even when the request later fails.
     */
    public void syncUserSpaceConfigs(final VersionManager.UserInfoToUICallBack userInfoToUICallBack) {
        Log.i(TAG, "syncUserSpaceConfigs");
        // Load the payment config
        WxConfig.loadConfig(mContext);
        if (userInfoToUICallBack != null) {
            String invitedCode = new LocalVipStore(mContext).invitedCode();
            userInfoToUICallBack.showInvitedInput(invitedCode);
        }
        // Captured once and later passed to syncUserInfoWithCloud, telling it whether this run was
        // an overdue refresh.
        boolean isOverRequestTime = isOverRequestTime();
        // Not due for a remote request: check the cached data
        if (!isOverRequestTime) {
            try {
                // An empty cache makes the JSONObject constructor throw, which lands in the catch
                // and falls through to the network request.
                String jsons = getCacheJsons("configJsons");
                JSONObject jsonObj = new JSONObject(jsons);
                // Either check is true only when the cached array exists and has entries; a
                // missing key or bad JSON gives false.
                if (hasTips(jsonObj) || hasPriceConfigs(jsonObj)) {
                    VersionManager.getInstance().syncUserInfoWithCloud(userInfoToUICallBack, false);
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("\u914d\u7f6e\u9519\u8bef JSONException = "), TAG);
            }
        }
        // Reached when the cache is overdue, has no tips and no prices, or fails to parse. On
        // error, only a log entry is written and user info is not synced.
        CloudBaseClient.getInstance().list(TABLE_NAME_OPERATIONCONFIG, null,
                CloudBaseClient.orderByDesc("createdAt"), 100, new CloudBaseClient.CloudBaseCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONObject dataObj = data.optJSONObject("data");
                        JSONArray records = dataObj != null ? dataObj.optJSONArray("records") : null;
                        if (records == null) return;

                        for (int i = 0; i < records.length(); i++) {
                            JSONObject dataConfig = records.optJSONObject(i);
                            if (dataConfig == null) continue;

                            String configJsons = dataConfig.optString("configJsons", "");
                            String skinJsons = dataConfig.optString("skinJsons", "");

                            if (TextUtils.isEmpty(configJsons) && TextUtils.isEmpty(skinJsons)) {
                                // The server returned empty data
                                return;
                            }
                            // A record with only skin JSON still refreshes the timestamp, so the
                            // next two hours use the cache even if the cached config lacks tips
                            // and prices.
                            saveCurrentToLastTime();
                            if (!TextUtils.isEmpty(configJsons)) {
                                saveJsons("configJsons", configJsons);
                            }
                            if (!TextUtils.isEmpty(skinJsons)) {
                                saveJsons("skinJsons", skinJsons);
                            }
                            // Called even with empty configJsons. Every lookup then returns an
                            // empty string and the WeChat block is skipped, so stored values stay
                            // unchanged.
                            saveCommonJsons(configJsons);
                            try {
                                VersionManager.getInstance().syncUserInfoWithCloud(userInfoToUICallBack, isOverRequestTime);
                            } catch (Exception e) {
                                ErrorLogger.logError(e, new StringBuilder("\u914d\u7f6e\u9519\u8bef JSONException = "), TAG);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorLogger.logError(e, new StringBuilder("onError = "), TAG);
                    }
                });
    }

    /**
     * Delivers skins from cache, network or cache fallback. If none of these produces a list, it
     * calls onError.
     */
    public void syncSkinConfigs(final JsonToBeanCallBack<SkinItem> skinsCallBack) {
        Log.i(TAG, "syncSkinConfigs");
        // Within two hours, cached skins are used only if they yield a non-empty list. Otherwise
        // the method goes on to the network even though the cache is fresh.
        if (!isOverRequestTime() && deliverCachedSkins(skinsCallBack, "skinJsons")) {
            return;
        }
        // Without an initialized CloudBase client, no request is made; the cached skins are
        // delivered, or onError is called.
        if (!CloudBaseClient.getInstance().isInitialized()) {
            Log.i(TAG, "syncSkinConfigs CloudBase not initialized");
            boolean delivered = deliverCachedSkins(skinsCallBack, "skinJsons");
            if (!delivered && skinsCallBack != null) {
                skinsCallBack.onError();
            }
            return;
        }
        CloudBaseClient.getInstance().list(TABLE_NAME_OPERATIONCONFIG, null,
                CloudBaseClient.orderByDesc("createdAt"), 100, new CloudBaseClient.CloudBaseCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONObject dataObj = data.optJSONObject("data");
                        JSONArray records = dataObj != null ? dataObj.optJSONArray("records") : null;
                        if (records == null) {
                            if (!deliverCachedSkins(skinsCallBack, "skinJsons")
                                    && skinsCallBack != null) {
                                skinsCallBack.onError();
                            }
                            return;
                        }
                        // Set only when the record's skin JSON parsed into a non-null list and was
                        // delivered. An empty "skins" array still counts, because the list is
                        // empty but not null.
                        boolean finishPrase = false;
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject dataConfig = records.optJSONObject(i);
                            if (dataConfig == null) continue;

                            String configJsons = dataConfig.optString("configJsons", "");
                            String skinJsons = dataConfig.optString("skinJsons", "");

                            // Unlike the other two sync methods, an empty record is skipped here,
                            // so the first record with either field wins.
                            if (TextUtils.isEmpty(configJsons) && TextUtils.isEmpty(skinJsons)) {
                                // The server returned empty data
                                continue;
                            }
                            saveCurrentToLastTime();
                            if (!TextUtils.isEmpty(configJsons)) {
                                saveJsons("configJsons", configJsons);
                            }
                            if (!TextUtils.isEmpty(skinJsons)) {
                                saveJsons("skinJsons", skinJsons);
                            }
                            try {
                                // The skin JSON is parsed straight from the record. If this record
                                // has no skin JSON, the skins saved earlier are used by the
                                // fallback below.
                                if (skinsCallBack != null && !TextUtils.isEmpty(skinJsons)) {
                                    JSONObject jsonObject = new JSONObject(skinJsons);
                                    List<SkinItem> list = getSkinsWithConfig(jsonObject);
                                    if (list != null) {
                                        skinsCallBack.praseAndShow(list);
                                        finishPrase = true;
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.logError(e, new StringBuilder("\u914d\u7f6e\u9519\u8bef JSONException = "), TAG);
                            }
                            break;
                        }
                        // After a failed parse, the cache already holds the same skin string, so
                        // the fallback fails again and onError is called. After a record with no
                        // skin JSON, the previously cached skins are delivered.
                        if (!finishPrase && !deliverCachedSkins(skinsCallBack, "skinJsons")
                                && skinsCallBack != null) {
                            skinsCallBack.onError();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "syncSkinConfigs onError, fallback to cache: "
                                + (e != null ? e.getMessage() : "null"));
                        boolean delivered = deliverCachedSkins(skinsCallBack, "skinJsons");
                        if (!delivered && skinsCallBack != null) {
                            skinsCallBack.onError();
                        }
                    }
                });
    }

    /**
     * Copies each non-empty value for the keys in SettingsStore.webUrlKeys from the config into
     * the store under the same key. Keys the config lacks keep their old stored values.
     */
    private void saveCommonJsons(String configJsons) {
        for (String urlKey : (List<String>) SettingsStore.webUrlKeys) {
            String val = getJsonWithKey(configJsons, urlKey);
            if (!TextUtils.isEmpty(val)) {
                SettingsStore.getInstance(mContext).put(val, urlKey);
            }
        }

        Context context = mContext;
        String wxTag = WxConfig.TAG;
        // Any failure while parsing or saving the WeChat values is swallowed, leaving earlier
        // settings in place.
        if (context != null && !TextUtils.isEmpty(configJsons)) {
            try {
                // Store the WeChat pay settings from the config, then reload them
                JSONObject jsonObj = new JSONObject(configJsons);
                SettingsStore store = SettingsStore.getInstance(context.getApplicationContext());
                WxConfig.saveFromJson(store, jsonObj, PrefKey.wx_app_id);
                WxConfig.saveFromJson(store, jsonObj, PrefKey.wx_mch_id);
                WxConfig.saveFromJson(store, jsonObj, PrefKey.wx_app_key);
                WxConfig.loadConfig(context);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null if the "skins" array is missing or any entry lacks "name" or "url", so one bad
     * entry drops the whole list.
     */
    private List<SkinItem> getSkinsWithConfig(JSONObject jsonObj) {
        try {
            List<SkinItem> skinList = new ArrayList<>();
            JSONArray jsonArray = jsonObj.getJSONArray("skins");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("url");
                SkinItem skinItem = new SkinItem();
                skinItem.name = name;
                // The skin url becomes the item's path, and the random-skin membership check below
                // compares against it.
                skinItem.path = url;
                // 0 when random skins are off, 2 when the skin url is in the random set, 1 otherwise
                skinItem.state = ImageCacheManager.getInstance().randomSwitchOpen
                        ? (((Set<?>) ImageCacheManager.getInstance().randomSkinPaths).contains(skinItem.path) ? 2 : 1)
                        : 0;
                skinList.add(skinItem);
            }
            return skinList;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getPricesWithConfig Exception = "), TAG);
            return null;
        }
    }

}
