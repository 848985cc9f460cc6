/*
 * Keeps the app's cached operation config, skin list and membership state in local storage in step
 * with two cloud tables read through LCQuery. The newest OperationConfig row supplies configJsons
 * and skinJsons, and UserInfo rows hold each user's shareCode, invitedCode and advancedEndTime.
 * Each config sync method first checks a two-hour timestamp (configJsonsLastRequestTime): inside
 * that window it parses the cached JSON, otherwise it queries the server, rewrites the cache and
 * timestamp, then passes parsed lists or beans to UI callbacks. syncUserSpaceConfigs chains into
 * syncUserInfoWithCloud, which may create a UserInfo row with a fresh share code. Server replies
 * arrive on RxJava observers, and errors are either ignored or only logged.
 */
package com.talsarex.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bumptech.glide.LazyAndLogHelpers;
import com.talsarex.SoftApplication;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.SkinConfigManager;
import skin.SkinInfo;

import user.UserUtils;

import bean.PriceInfo;
import bean.TipInfo;

import storage.SpUtils;

import pay.PayConfig;

/**
 * Shared through getInstance, though the constructor is public; every method reads and writes
 * local state through SpUtils using the context captured at construction.
 */
public class RequestDataHelper {
    private final String TAG = "RequestDataHelper";
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, compared in isOverRequestTime against the time since the
     * last successful config fetch.
     */
    private final int REQUEST_OVERTIME = 1000 * 60 * 60 * 2; //两小时
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static RequestDataHelper sInstance;
    /**
     * Taken once from SoftApplication.context when the object is built and never refreshed.
     */
    private Context mContext;
    //请求服务器"UserInfo"表数据时使用
    private final String TABLE_NAME_USERINFO = "UserInfo";
    //请求服务器"OperationConfig"表数据时使用
    private final String TABLE_NAME_OPERATIONCONFIG = "OperationConfig";

    public RequestDataHelper() {
        mContext = SoftApplication.context;
    }

    /**
     * Turns the "skins" array into SkinInfo items, setting state from SkinConfigManager: 0 when
     * skinSwitch is off, 2 when the skin's url is in skinWhiteList, 1 otherwise. A missing key or
     * bad element aborts the whole list and returns null rather than a partial list; an empty
     * array gives an empty list.
     */
    private List<SkinInfo> getSkinsWithConfig(JSONObject configObject) {
        try {
            JSONArray skinArray;
            List<SkinInfo> skins = new ArrayList<>();
            skinArray = configObject.getJSONArray("skins");
            for (int i = 0; i < skinArray.length(); i++) {
                JSONObject skinObject = skinArray.getJSONObject(i);
                String name = skinObject.getString("name");
                String url = skinObject.getString("url");
                SkinInfo skinInfo = new SkinInfo();
                skinInfo.name = name;
                skinInfo.url = url;
                // Example: with skinSwitch on and a url absent from skinWhiteList, state becomes
                // 1.
                if (!SkinConfigManager.getInstance().skinSwitch) {
                    skinInfo.state = 0;
                } else if (SkinConfigManager.getInstance().skinWhiteList.contains(skinInfo.url)) {
                    skinInfo.state = 2;
                } else {
                    skinInfo.state = 1;
                }
                skins.add(skinInfo);
            }
            return skins;
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "getPricesWithConfig Exception = " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads tips from the array whose key getTipsName picks, building one TipInfo per element that
     * has both title and content; it returns null on the first failure, so one malformed tip hides
     * every tip.
     */
    private List<TipInfo> getTipInfosWithConfig(JSONObject configObject) {
        try {
            JSONArray tipArray;
            List<TipInfo> tipInfos = new ArrayList<>();
            String tipsName = getTipsName();
            tipArray = configObject.getJSONArray(tipsName);
            for (int i = 0; i < tipArray.length(); i++) {
                JSONObject tipObject = tipArray.getJSONObject(i);
                String title = tipObject.getString("title");
                String content = tipObject.getString("content");
                TipInfo tipInfo = new TipInfo();
                tipInfo.title = title;
                tipInfo.content = content;
                tipInfos.add(tipInfo);
                // Reads the element a second time only for the debug log.
                LazyAndLogHelpers.logDebug(TAG, "tipArray.getJSONObject(i) = " + tipArray.getJSONObject(i).getString("title"));
            }
            return tipInfos;
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "getTipInfosWithConfig Exception = " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds one PriceInfo; the last constructor argument is price scaled by payRate, so with
     * payRate 1.0 a price of 12.5 gives 12.5. The visible flag is read but not kept, so a row
     * lacking it, or holding a non-boolean, throws and yields null.
     */
    private PriceInfo prasePriceInfo(double payRate, JSONObject priceObject) {
        try {
            double price = priceObject.getDouble("price");
            String name = priceObject.getString("name");
            String discount = priceObject.getString("discount");
            priceObject.getBoolean("visible");
            int adDays = priceObject.getInt("advanceddays");
            return new PriceInfo(price, name, discount, adDays,price * payRate);
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "prasePriceInfo Exception = " + e.getMessage());
        }
        return null;
    }

    /**
     * Creates a UserInfo row for this user with the stored share code, generating and storing one
     * first when none exists. On a successful save it sets syncShareCodeFlag and asks the UI to
     * show the code; a failed save leaves the flag unset, so the next syncUserInfoWithCloud
     * queries again and, finding no share code online, uploads again.
     */
    private void uploadNewUserInfoAndShowShareCode(UserInfoToUICallBack userInfoToUICallBack) {
        LazyAndLogHelpers.logDebug(TAG, "saveUserInfo：start");
        LCObject item = new LCObject(TABLE_NAME_USERINFO);
        String share_code = UserUtils.getShareCode(mContext);
        if (TextUtils.isEmpty(share_code)) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            String str = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
            for (int i = 0; i < 6; i++) {
                sb.append(str.charAt(random.nextInt(str.length())));
            }
            share_code = sb.toString();
            // SpUtils.put takes the value first and the key second in every call in this class, so
            // this stores the new code under share_code before the upload starts, and it stays
            // stored even if the save fails.
            SpUtils.getInstance(mContext).put(share_code, "share_code");
        }
        item.put("shareCode", share_code);
        item.put("userId", UserUtils.getUserId(mContext));

        item.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(LCObject object) {
                // Marks the share code as synced so later calls show it without querying.
                SpUtils.getInstance(mContext).put(true, "syncShareCodeFlag");
                if (userInfoToUICallBack != null) {
                    userInfoToUICallBack.showShareCode();
                }
                LazyAndLogHelpers.logDebug(TAG, "保存成功。objectId：" + object.getObjectId());
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reconciles the local share code and membership end time with this user's UserInfo rows.
     * Values already synced are shown at once from local state; the server is queried only when
     * either flag is unset or isOverRequestTime is true. From the reply, the newest row with a
     * non-empty shareCode wins: its end time is merged, its invitedCode is stored and shown, and
     * if no row has a share code a new row is uploaded.
     */
    public void syncUserInfoWithCloud(UserInfoToUICallBack userInfoToUICallBack, boolean isOverRequestTime) {
        boolean syncShareCodeFlag = com.google.android.gms.internal.mlkit_vision_pose_common.a_2.q(mContext, "syncShareCodeFlag", false);
        if (syncShareCodeFlag) {
            // 已同步过shareCode ，直接显示
            LazyAndLogHelpers.logDebug(TAG, "已同步过shareCode ,直接显示shareCode：");
            if (userInfoToUICallBack != null) {
                userInfoToUICallBack.showShareCode();
            }
        }

        // Read before the flag check because the reply handler below compares it with the server
        // value.
        long advancedEndTime0 = SpUtils.getInstance(mContext).getLong("advancedEndTime");
        boolean syncAdvancedEndTimeFlag = com.google.android.gms.internal.mlkit_vision_pose_common.a_2.q(mContext, "syncAdvancedEndTimeFlag", false);
        if (syncAdvancedEndTimeFlag) {
            // 已同步过最新Price ，直接显示
            LazyAndLogHelpers.logDebug(TAG, "已同步过最新Price ,直接显示Price：");
            if (userInfoToUICallBack != null) {
                userInfoToUICallBack.updatePricesWithAdvanced(advancedEndTime0);
            }
        }
        // 都已同步过且不要求强制更新时，无需请求服务器
        if (syncShareCodeFlag && syncAdvancedEndTimeFlag && !isOverRequestTime) {
            return;
        }

        // Rows come newest first, so the loop below takes the most recent row that has a share
        // code.
        LCQuery<LCObject> userInfoQuery = new LCQuery<>(TABLE_NAME_USERINFO);
        userInfoQuery.orderByDescending("createdAt");/*按创建时间降序*/
        userInfoQuery.whereEqualTo("userId", UserUtils.getUserId(mContext));

// 查询结果回调控制
        userInfoQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<LCObject> objects) {
                String shareCodeOl = null, invitedCodeOl = null, versionNameOl = null;
                long advancedEndTimeOl = 0;

                // Rows without a shareCode are skipped; if none has one, the four values stay null
                // or 0.
                for (LCObject object2 : objects) {
                    if (TextUtils.isEmpty(object2.getString("shareCode"))) {
                        continue;
                    }
                    shareCodeOl = object2.getString("shareCode");

                    advancedEndTimeOl = object2.getLong("advancedEndTime");
                    versionNameOl = object2.getString("advancedVersion");
                    invitedCodeOl = object2.getString("invitedCode");
                    LazyAndLogHelpers.logDebug(TAG, "shareCodeOl：" + shareCodeOl + "  versionNameOl：" + versionNameOl + "  advancedEndTimeOl：" + advancedEndTimeOl + "  invitedCodeOl：" + invitedCodeOl);
                    break;
                }

                // The end time is merged on the first sync or when the cache is stale. Taking the
                // max keeps the later value: local 1000 and server 500 store 1000. When both are 0
                // nothing is stored or shown, and advancedVersion is always taken from the server
                // row even when the local end time is larger.
                if (!syncAdvancedEndTimeFlag || isOverRequestTime) {
                    if (!syncAdvancedEndTimeFlag) {
                        // Set before the store below, so it is set even when both end times are 0.
                        SpUtils.getInstance(mContext).put(true, "syncAdvancedEndTimeFlag");
                    }
                    long maxAdvancedEndTime;
                    maxAdvancedEndTime = Math.max(advancedEndTime0, advancedEndTimeOl);
                    if (maxAdvancedEndTime > 0) {
                        SpUtils.getInstance(mContext).put(maxAdvancedEndTime, "advancedEndTime");
                        SpUtils.getInstance(mContext).put(versionNameOl, "advancedVersion");
                        if (userInfoToUICallBack != null) {
                            userInfoToUICallBack.updatePricesWithAdvanced(maxAdvancedEndTime);
                        }
                    }
                }

                String finalShareCodeOl = shareCodeOl;
                if (!TextUtils.isEmpty(invitedCodeOl)) {
                    // Spaces are stripped only from the stored copy; the callback below gets the
                    // raw value, and gets null when no row has an invited code.
                    SpUtils.getInstance(mContext).put(invitedCodeOl.replaceAll(" ", ""), "invitedCode");//去空格 空白
                }

                if (userInfoToUICallBack != null) {
                    userInfoToUICallBack.showInvitedCode(invitedCodeOl);
                }

                // No share code online: create the row. One online but not yet synced: adopt it
                // locally, overwriting any locally generated code. Already synced: nothing to do,
                // as it was shown above.
                if (TextUtils.isEmpty(finalShareCodeOl)) {
                    uploadNewUserInfoAndShowShareCode(userInfoToUICallBack);
                } else if (!syncShareCodeFlag) {
                    SpUtils.getInstance(mContext).put(finalShareCodeOl, "share_code");
                    SpUtils.getInstance(mContext).put(true, "syncShareCodeFlag");
                    if (userInfoToUICallBack != null) {
                        userInfoToUICallBack.showShareCode();
                    }
                }
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * 优先使用缓存的配置表数据，如果为空，请求服务器，并更新缓存
     * <p>
     * 考虑到请求频繁的问题，使用一个请求时间戳：
     * 情况一：如果距离上次请求不超过2个小时，则使用缓存的配置表数据。
     * 情况二：如果超过2个小时，则请求服务器，并更新缓存和请求时间戳。
     *
     * @param configTipsCallBack   配置表Tips回调
     * @param configPricesCallBack 配置表Price回调
     * @param userInfoToUICallBack 用户信息回调
     */
    public void syncUserSpaceConfigs(PraseJsonsToUICallBack<TipInfo> configTipsCallBack, PraseJsonsToUICallBack<PriceInfo> configPricesCallBack, UserInfoToUICallBack userInfoToUICallBack) {
        LazyAndLogHelpers.logDebug(TAG, "syncUserSpaceConfigs");
        //首先保证支付管道通畅
        checkPayConfig();
        // Shows the stored invited code, or "" when none is stored, before any network work.
        if (userInfoToUICallBack != null) {
            userInfoToUICallBack.showInvitedCode(SpUtils.getInstance(mContext).getString("invitedCode", ""));
        }
        // Computed once and passed on to syncUserInfoWithCloud so both steps agree on staleness.
        boolean isOverRequestTime = isOverRequestTime();
        if (!isOverRequestTime) {
            try {
                // An empty or malformed cache makes the JSONObject constructor throw; the catch
                // then falls through to the server request.
                String cacheJsons = getCacheJsons("configJsons");
                JSONObject configObject = new JSONObject(cacheJsons);

                // Callbacks may receive null when a list failed to parse.
                List<TipInfo> tipList = getTipInfosWithConfig(configObject);
                if (configTipsCallBack != null) {
                    configTipsCallBack.praseAndShow(tipList);
                }
                List<PriceInfo> configList = getPricesWithConfig(configObject);
                if (configPricesCallBack != null) {
                    configPricesCallBack.praseAndShow(configList);
                }
                // The cache counts as usable if either list is non-empty; if both are empty or
                // null the server is queried even inside the two-hour window, and the callbacks
                // may be called a second time.
                if (((tipList != null && !tipList.isEmpty()) || (configList != null && !configList.isEmpty()))) {
                    syncUserInfoWithCloud(userInfoToUICallBack, isOverRequestTime);
                    return;
                }
            } catch (Exception e) {
                LazyAndLogHelpers.logDebug(TAG, "配置错误 JSONException = " + e.getMessage());
            }
        }

        // Sorted newest first; only the first row is used, because the loop either returns or
        // breaks on it.
        LCQuery<LCObject> configQuery = new LCQuery<>(TABLE_NAME_OPERATIONCONFIG);
        configQuery.orderByDescending("createdAt");
        configQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<LCObject> objects) {
                for (LCObject object : objects) {
                    String cacheJsons = object.getString("configJsons");
                    String skinJsons = object.getString("skinJsons");
                    // A newest row with neither field ends the handler without touching the cache
                    // or timestamp, so the next stale check still reports true.
                    if (TextUtils.isEmpty(cacheJsons) && TextUtils.isEmpty(skinJsons)) {
                        return;
                    }
                    // Starts a new two-hour window as soon as a non-empty row arrives, before any
                    // parsing.
                    saveCurrentToLastTime();
                    if (!TextUtils.isEmpty(cacheJsons)) {
                        saveJsons("configJsons", cacheJsons);
                    }
                    if (!TextUtils.isEmpty(skinJsons)) {
                        saveJsons("skinJsons", skinJsons);
                    }
                    // With an empty configJsons every lookup returns "" and nothing is stored.
                    saveCommonJsons(cacheJsons);
                    JSONObject configObject;
                    try {
                        // Throws when configJsons is empty because only skinJsons was set, which
                        // skips the callbacks and syncUserInfoWithCloud for this reply.
                        configObject = new JSONObject(cacheJsons);

                        if (configTipsCallBack != null) {
                            List<TipInfo> configList = getTipInfosWithConfig(configObject);
                            configTipsCallBack.praseAndShow(configList);
                        }
                        if (configPricesCallBack != null) {
                            List<PriceInfo> configList = getPricesWithConfig(configObject);
                            configPricesCallBack.praseAndShow(configList);
                        }

                        syncUserInfoWithCloud(userInfoToUICallBack, isOverRequestTime);
                    } catch (Exception e) {
                        LazyAndLogHelpers.logDebug(TAG, "配置错误 JSONException = " + e.getMessage());
                    }
                    // Runs again after saveCommonJsons, which may have stored new wx_* values; it
                    // also runs when parsing failed.
                    checkPayConfig();
                    break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LazyAndLogHelpers.logDebug(TAG, "onError = " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Copies non-empty wx_app_id, wx_mch_id and wx_app_key from local storage into PayConfig; a
     * missing or empty entry leaves the current PayConfig value as it is.
     */
    private void checkPayConfig() {
        String wx_app_id = SpUtils.getInstance(mContext).getString("wx_app_id", null);
        if (wx_app_id != null && !wx_app_id.isEmpty()) {
            PayConfig.appId = wx_app_id;
        }

        String wx_mch_id = SpUtils.getInstance(mContext).getString("wx_mch_id", null);
        if (wx_mch_id != null && !wx_mch_id.isEmpty()) {
            PayConfig.mchId = wx_mch_id;
        }

        String wx_app_key = SpUtils.getInstance(mContext).getString("wx_app_key", null);
        if (wx_app_key != null && !wx_app_key.isEmpty()) {
            PayConfig.appKey = wx_app_key;
        }
    }

    /**
     * Looks the key up inside the whole cached configJsons; unlike getCacheJsons, the key selects
     * a JSON member, not a storage entry.
     */
    private String getCacheConfigJsons(String key) {
        //获取已经缓存过的jsons
        String cacheJsons = SpUtils.getInstance(mContext).getString("configJsons", "");
        return getJsonWithKey(cacheJsons, key);
    }

    /**
     * Returns the raw stored string for key, or "" when absent, which the JSONObject constructor
     * in the callers rejects.
     */
    private String getCacheJsons(String key) {
        String h = SpUtils.getInstance(mContext).getString(key, "");
        LazyAndLogHelpers.logDebug(TAG, "getCacheJsons key = " + key);
        return h;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized RequestDataHelper getInstance() {

        if (sInstance == null) {
            sInstance = new RequestDataHelper();
        }
        return sInstance;
    }

    /**
     * Returns the value for key as text: arrays and objects are re-serialized, anything else is
     * read as a string. Returns "" for empty input, a missing key or a parse error. Only in the
     * scalar case is the value also passed to needSetVariables, so a wx_app_id read here updates
     * PayConfig as a side effect of the lookup.
     */
    private String getJsonWithKey(String jsonStr, String key) {
        String re = "";
        try {
            if (!TextUtils.isEmpty(jsonStr)) {

                JSONObject configObject = new JSONObject(jsonStr);
                if (configObject.has(key)) {
                    Object value = configObject.get(key);
                    if (value instanceof JSONArray) {
                        re = configObject.getJSONArray(key).toString();
                    } else if (value instanceof JSONObject) {
                        re = configObject.getJSONObject(key).toString();
                    } else {
                        re = configObject.getString(key);
                        needSetVariables(key, re);
                    }
                }
            }
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "getCacheConfigJsons error: " + e.getMessage());
        }
        return re;
    }

    /**
     * Parses the "prices" array with payRate 1.0. A bad element makes prasePriceInfo return null,
     * and that null is still added, so the list can hold null entries; a missing prices key
     * returns null.
     */
    private List<PriceInfo> getPricesWithConfig(JSONObject configObject) {
        try {
            JSONArray priceArray;
            List<PriceInfo> priceInfos = new ArrayList<>();
            priceArray = configObject.getJSONArray("prices");//配置表价格行数据
            for (int i = 0; i < priceArray.length(); i++) {
                priceInfos.add(prasePriceInfo(1.0d, priceArray.getJSONObject(i)));
            }
            return priceInfos;
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "getPricesWithConfig Exception = " + e.getMessage());
        }
        return null;
    }

    /**
     * A failure reading package info falls back to "tips", and a version code of exactly 202400116
     * also gets "tips".
     */
    private String getTipsName() {
        //保持之前版本的兼容性：版本号大于202400116时请求新的tips，否则请求老的tips。
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode > 202400116) {
                return "tipsnew";
            }
        } catch (Exception e) {
            LazyAndLogHelpers.logDebug(TAG, "获取版本信息失败");
        }
        return "tips";
    }

    /**
     * Example: a fetch stored three hours ago gives an offset of 10,800,000 ms, above 7,200,000,
     * so the result is true.
     */
    private boolean isOverRequestTime() {
        long configJsonsLastRequestTime = System.currentTimeMillis() - SpUtils.getInstance(mContext).getLong("configJsonsLastRequestTime");//"配置表上次请求时间"
        LazyAndLogHelpers.logDebug(TAG, "isOverRequestTime + timeOffset" + configJsonsLastRequestTime);
        return configJsonsLastRequestTime > REQUEST_OVERTIME;
    }

    /**
     * Maps three known config keys onto PayConfig fields; other keys and empty values are ignored.
     */
    private void needSetVariables(String key, String value) {
        if (value == null || value.isEmpty() || key == null || key.isEmpty()) {
            return;
        }
        if (key.equals("wx_app_id")) {
            PayConfig.appId = value;
        }
        if (key.equals("wx_mch_id")) {
            PayConfig.mchId = value;
        }
        if (key.equals("wx_app_key")) {
            PayConfig.appKey = value;
        }
    }

    /**
     * Deserializes cacheJson into aClass with SpUtils.fromJson and returns the callback's answer.
     * Empty or null input calls the callback with null. If deserializing or the callback throws on
     * non-empty input, the error is logged and false is returned; on empty input a throwing
     * callback is called once more with null. A null callback gives false.
     */
    private <T> boolean praseDataAndShow(String cacheJson, JsonToBeanCallBack<T> uiCallBack, Class<T> aClass) {
        if (uiCallBack != null) {
            try {
                if (cacheJson != null && !cacheJson.isEmpty()) {
                    T data = (T) SpUtils.getInstance(mContext).fromJson(aClass, cacheJson);
                    return uiCallBack.praseAndShow(data);
                }
                return uiCallBack.praseAndShow(null);
            } catch (Exception e) {
                LazyAndLogHelpers.logDebug(TAG, "配置错误 JSONException = " + e.getMessage());
            }
        }
        if (uiCallBack != null && (cacheJson == null || cacheJson.isEmpty())) {
            return uiCallBack.praseAndShow(null);
        }
        return false;
    }


    /**
     * Each key listed in SpUtils.commonKeys is saved under its own name, so it can be read without
     * reparsing configJsons; a key absent from the config leaves its old stored value in place.
     */
    private void saveCommonJsons(String cacheJsons) {
        for (String commonKey : (List<String>) SpUtils.commonKeys) {
            String jsonWithKey = getJsonWithKey(cacheJsons, commonKey);
            if (!TextUtils.isEmpty(jsonWithKey)) {
                SpUtils.getInstance(mContext).put(jsonWithKey, commonKey);
            }
        }
    }

    /**
     * Starts a new two-hour window for every sync method that checks isOverRequestTime.
     */
    private void saveCurrentToLastTime() {
        LazyAndLogHelpers.logDebug(TAG, "saveCurrentToLastTime");
        SpUtils.getInstance(mContext).put(System.currentTimeMillis(), "configJsonsLastRequestTime");
    }

    /**
     * Replaces the previous copy stored under key; the log leaves out the JSON itself.
     */
    private void saveJsons(String key, String cacheJsons) {
        LazyAndLogHelpers.logDebug(TAG, "saveConfigJsons + cacheJsons = ");
        SpUtils.getInstance(mContext).put(cacheJsons, key);
    }

    /**
     * Records the accepted invite on the current user's row and extends membership. The max keeps
     * remaining time: an end time still in the future is pushed back by 30 days, while an expired
     * or zero one counts from now. Local storage and the success callback (code 1) are updated
     * only after the server save succeeds; with a null row nothing happens and the callback is not
     * called.
     */
    private void uploadMineLCObject(LCObject mineLCObject, String inputShareCode, UnlockVersionToUICallBack mUnlockVersionToUICallBack) {
        if (mineLCObject != null) {
            mineLCObject.put("invitedCode", inputShareCode);
            long advancedEndTime = Math.max(mineLCObject.getLong("advancedEndTime"), System.currentTimeMillis()) + (24 * 60 * 60 * 1000L) * 30;//Math.max当前时间和advancedEndTime，取大的增加30天
            mineLCObject.put("advancedEndTime", advancedEndTime);
            String versionName = mineLCObject.getString("advancedVersion");
            if (versionName == null) {
                versionName = "HalfMonth";//没有版本时默认HalfMonth
                mineLCObject.put("advancedVersion", versionName);
            }
            String finalVersionName = versionName;
            mineLCObject.saveInBackground().subscribe(new Observer<LCObject>() {
                public void onSubscribe(Disposable disposable) {
                }

                public void onNext(LCObject o) {
                    // Stores the value computed before the save, not one read back from the
                    // server.
                    SpUtils.getInstance(mContext).put(advancedEndTime, "advancedEndTime");
                    SpUtils.getInstance(mContext).put(finalVersionName, "advancedVersion");
                    SpUtils.getInstance(mContext).put(inputShareCode, "invitedCode");
                    mUnlockVersionToUICallBack.unlockVersionWithCode(1);
                    LazyAndLogHelpers.logDebug(TAG, "checkShareCode mineLCObject：服务端会员更新成功");
                }

                public void onError(Throwable throwable) {
                }

                public void onComplete() {
                }
            });
        }
    }

    /**
     * Saves an edited UserInfo row and, on success, sets syncAdvancedEndTimeFlag so
     * syncUserInfoWithCloud can show the local end time without a query.
     */
    private void uploadUserInlo(LCObject object) {
        LazyAndLogHelpers.logDebug(TAG, "updateUserInfo：start");
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(LCObject o) {
                SpUtils.getInstance(mContext).put(true, "syncAdvancedEndTimeFlag");
                LazyAndLogHelpers.logDebug(TAG, "uploadUserInlo成功：");
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * 根据advancedEndTime时间戳 判断用户是否可以使用版本功能
     *
     * @return true:可以使用版本功能。否则不可使用版本功能。
     */
    public boolean canUserVersionFunc() {
        long advancedEndTime = SpUtils.getInstance(mContext).getLong("advancedEndTime");//"服务端会员截止时间"
        long timeOffset = advancedEndTime - System.currentTimeMillis();
        LazyAndLogHelpers.logDebug(TAG, "canUserVersionFunc + timeOffset" + timeOffset);
        // An end time of 0 or any time in the past gives false.
        return timeOffset > 0;
    }

    /**
     * 同步输入的邀请码，成功/失败进行回调
     * <p>
     * 在UserInfo表中查询 shareCode == attentionShareCode 或 userId == UserUtils.getUserId(mContext) 的记录：
     * 找到邀请人（recommendLCObject）时，根据其剩余会员时间延长其会员时间，并为当前用户（mineLCObject）增加30天；
     * 找不到邀请人时，回调错误码2。
     *
     * @param attentionShareCode 输入的邀请码
     * @param callBack           回调接口
     */
    public void checkShareCode(String attentionShareCode, UnlockVersionToUICallBack callBack) {
        // Two queries are joined with LCQuery.or: the inviter's row by share code and this user's
        // own rows by userId.
        LCQuery<LCObject> recommendQuery = new LCQuery<>(TABLE_NAME_USERINFO);
        recommendQuery.orderByDescending("createdAt");
        recommendQuery.whereEqualTo("shareCode", attentionShareCode);

        LCQuery<LCObject> mineQuery = new LCQuery<>(TABLE_NAME_USERINFO);
        mineQuery.orderByDescending("createdAt");
        mineQuery.whereEqualTo("userId", UserUtils.getUserId(mContext));

        List<LCQuery<LCObject>> queries = Arrays.asList(recommendQuery, mineQuery);
        LCQuery<LCObject> query = LCQuery.or(queries);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<LCObject> objects) {
                LCObject mineLCObject = null, recommendLCObject = null;
                // Rows without a shareCode are ignored, including this user's own row if it has
                // none. A row whose shareCode equals the input is taken as the inviter even when
                // it is this user's own row, and when several rows match, the later one in the
                // reply wins.
                for (LCObject object2 : objects) {
                    if (TextUtils.isEmpty(object2.getString("shareCode"))) {
                        continue;
                    }
                    if (object2.getString("shareCode").equals(attentionShareCode)) {//邀请码匹配的记录（邀请人）
                        recommendLCObject = object2;
                    } else if (object2.getString("userId").equals(UserUtils.getUserId(mContext))) {//当前用户的记录
                        mineLCObject = object2;
                    }
                }

                if (recommendLCObject != null) {
                    long recommendAdvancedEndTime = recommendLCObject.getLong("advancedEndTime");
                    long addTime;
                    // 根据邀请人剩余会员时间确定延长时长
                    if ((recommendAdvancedEndTime - System.currentTimeMillis()) > 25032704L) {
                        addTime = 1296000000L;
                    } else if ((recommendAdvancedEndTime - System.currentTimeMillis()) > -1702967296L) {
                        addTime = 1728000000L;
                    } else {
                        addTime = 2592000000L;
                    }
                    recommendLCObject.put("advancedEndTime", recommendAdvancedEndTime + addTime);
                    String recommendVersionName = recommendLCObject.getString("advancedVersion");
                    if (recommendVersionName == null) {
                        recommendLCObject.put("advancedVersion", "HalfMonth");
                    }
                    // The inviter's save runs on its own; its outcome does not affect the current
                    // user's update started next.
                    recommendLCObject.saveInBackground().subscribe(new Observer<LCObject>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(LCObject object) {
                            LazyAndLogHelpers.logDebug(TAG, "checkShareCode recommendLCObject：服务端会员更新成功");
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    uploadMineLCObject(mineLCObject, attentionShareCode, callBack);
                } else {
                    // Code 2: no row carries the entered share code. If the query itself fails,
                    // onError is empty and the callback is never called.
                    callBack.unlockVersionWithCode(2);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public boolean isVersionTimesUp() {
        long advancedEndTime = SpUtils.getInstance(mContext).getLong("advancedEndTime");//"服务端会员截止时间"
        long timeOffset = advancedEndTime - System.currentTimeMillis();
        LazyAndLogHelpers.logDebug(TAG, "canUserVersionFunc + timeOffset" + timeOffset);
        // An end time of 0 is treated as never having been a member and gives false, so with 0
        // both this and canUserVersionFunc return false.
        return timeOffset < 0 && advancedEndTime != 0;
    }

    /**
     * Loads the config member named after aClass's simple name, for example the PriceInfo member
     * for PriceInfo.class. Inside the two-hour window it answers from cache and returns the
     * callback's result at once; otherwise it starts a server fetch, returns true immediately and
     * delivers the bean later. Null arguments return false without calling anything.
     */
    public <T> boolean syncConfig(Class<T> aClass, JsonToBeanCallBack<T> uiCallBack) {
        LazyAndLogHelpers.logDebug(TAG, "syncConfig");
        if (aClass == null || uiCallBack == null) {
            return false;
        }
        String uiKey = aClass.getSimpleName();

        if (!isOverRequestTime()) {
            String cacheJson = getCacheConfigJsons(uiKey);
            return praseDataAndShow(cacheJson, uiCallBack, aClass);
        }

        LCQuery<LCObject> configQuery = new LCQuery<>(TABLE_NAME_OPERATIONCONFIG);
        configQuery.orderByDescending("createdAt");
        configQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<LCObject> objects) {
                for (LCObject object : objects) {
                    String cacheJsons = object.getString("configJsons");
                    // An empty configJsons on the newest row leaves cache and timestamp untouched
                    // and never calls the callback.
                    if (TextUtils.isEmpty(cacheJsons)) {
                        LazyAndLogHelpers.logDebug(TAG, "syncConfig 服务端配置为空   异常场景");
                        return;
                    }
                    saveCurrentToLastTime();
                    saveJsons("configJsons", cacheJsons);
                    saveCommonJsons(cacheJsons);

                    String configJson = getJsonWithKey(cacheJsons, uiKey);
                    // The callback's boolean result is dropped, as the method has already
                    // returned.
                    praseDataAndShow(configJson, uiCallBack, aClass);
                    break;
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {
            }
        });
        return true;
    }

    /**
     * Serves skins from the cached skinJsons inside the two-hour window when they parse to a
     * non-empty list; otherwise it fetches the newest config row. A null callback still leads to a
     * server fetch, which refreshes the cache and timestamp.
     */
    public void syncSkinConfigs(PraseJsonsToUICallBack<SkinInfo> skinsCallBack) {
        LazyAndLogHelpers.logDebug(TAG, "syncSkinConfigs");
        if (!isOverRequestTime()) {
            try {
                if (skinsCallBack != null) {
                    String cacheJsons = getCacheJsons("skinJsons");
                    List<SkinInfo> configList = getSkinsWithConfig(new JSONObject(cacheJsons));
                    if ((configList != null && !configList.isEmpty())) {
                        skinsCallBack.praseAndShow(configList);
                        return;
                    }
                }
            } catch (Exception e) {
                LazyAndLogHelpers.logDebug(TAG, "配置错误 JSONException = " + e.getMessage());
            }
        }

        LCQuery<LCObject> configQuery = new LCQuery<>(TABLE_NAME_OPERATIONCONFIG);
        configQuery.orderByDescending("createdAt");
        configQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<LCObject> objects) {
                for (LCObject object : objects) {
                    String cacheJsons = object.getString("configJsons");
                    String skinJsons = object.getString("skinJsons");
                    if (TextUtils.isEmpty(cacheJsons) && TextUtils.isEmpty(skinJsons)) {
                        return;
                    }
                    saveCurrentToLastTime();
                    if (!TextUtils.isEmpty(cacheJsons)) {
                        saveJsons("configJsons", cacheJsons);
                    }
                    if (!TextUtils.isEmpty(skinJsons)) {
                        saveJsons("skinJsons", skinJsons);
                    }
                    try {
                        if (skinsCallBack != null) {
                            // When the row has no skinJsons, parsing fails and the error is
                            // caught, so the callback is not called for this reply.
                            JSONObject configObject = new JSONObject(skinJsons);
                            List<SkinInfo> configList = getSkinsWithConfig(configObject);
                            skinsCallBack.praseAndShow(configList);
                        }
                    } catch (Exception e) {
                        LazyAndLogHelpers.logDebug(TAG, "配置错误 JSONException = " + e.getMessage());
                    }
                    break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Grants membership counted from now, replacing any current end time instead of extending it:
     * days 30 adds 30 * 86400 * 1000 = 2,592,000,000 ms. Local state and the UI update first.
     * Clearing the flag makes a later syncUserInfoWithCloud query the server and merge again,
     * until uploadUserInlo sets it after this user's newest row is saved; with no row online,
     * nothing is uploaded.
     */
    public void updateAdvancedDays(int days, String versionName, UserInfoToUICallBack userInfoToUICallBack) {
        long advancedEndTime = System.currentTimeMillis() + (days * 86400 * 1000L);
        SpUtils.getInstance(mContext).put(advancedEndTime, "advancedEndTime");//"服务端会员截止时间"
        SpUtils.getInstance(mContext).put(versionName, "advancedVersion");
        SpUtils.getInstance(mContext).put(false, "syncAdvancedEndTimeFlag");//日后真正同步服务器再修改该状态
        if (userInfoToUICallBack != null) {
            userInfoToUICallBack.updatePricesWithAdvanced(advancedEndTime);
        }

        LazyAndLogHelpers.logDebug(TAG, "updateAdvancedDays：start");
        LCQuery<LCObject> userInfoQuery = new LCQuery<>(TABLE_NAME_USERINFO);
        userInfoQuery.orderByDescending("createdAt");
        userInfoQuery.whereEqualTo("userId", UserUtils.getUserId(mContext));
        userInfoQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<LCObject> objects) {
                // Only the first non-null row, the newest, is updated.
                for (LCObject object : objects) {
                    if (object != null) {
                        object.put("advancedEndTime", advancedEndTime);
                        object.put("advancedVersion", versionName);

                        uploadUserInlo(object);
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Callback for one deserialized bean; praseDataAndShow passes its return value back. No code
     * in this class calls onError on any of these interfaces.
     */
    public interface JsonToBeanCallBack<T> {
        boolean praseAndShow(T json);

        void onError();
    }

    /**
     * Receives a parsed list, which may be null and, for prices, may contain null entries.
     */
    public interface PraseJsonsToUICallBack<T> {
        void praseAndShow(List<T> t);

        void onError();
    }

    /**
     * showShareCode carries no argument, while the other two hooks receive the end time or the raw
     * invited code.
     */
    public interface UserInfoToUICallBack {
        void updatePricesWithAdvanced(long advancedEndTime);

        void showShareCode();

        void showInvitedCode(String invitedCodeOl);

        void onError();
    }

    /**
     * 1 means the invite was applied and this user's row saved, 2 means no row matched the share
     * code; no other values are passed here.
     */
    public interface UnlockVersionToUICallBack {
        void unlockVersionWithCode(int errorCode);
    }
}
