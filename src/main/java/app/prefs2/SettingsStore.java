/*
 * Keeps an in-memory copy of the "setting" SharedPreferences file and answers typed reads from
 * that copy, while writes are committed to the file and mirrored into the copy. getInstance builds
 * the shared instance on first use, and its constructor loads every stored entry into the cache.
 * Lists of beans are kept in two shapes: one JSON string per key (putObjectList, getJsonList,
 * putListsAndIntsAtomically) or a string set with one JSON object per element (getJsonSet,
 * putOrReplaceJson, addToStringSet, removeFromStringSet), where JSONID decides which element is
 * the same bean.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talsarex.data.bean.JsonBean;
import com.talsarex.data.bean.TitleBean;
import com.talsarex.features.aito.ui.AitoBean;

import app.core.TalsaRexUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SettingsStore {

    public static SettingsStore instance;


    public final Gson gson = new Gson();

    public SharedPreferences prefs;
    /**
     * Getters cast the cached object to the type they expect, so reading a key through the wrong
     * getter, such as getBoolean on a stored int, throws ClassCastException instead of returning
     * the default.
     */
    public final HashMap cache;
    public static final List  webUrlKeys = List.of("community_uri",
            "tech_uri",
            "problem_uri");


    public SettingsStore(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        cache = new HashMap();

        // The file is read only here; later reads go only to cache, so changes made to the same
        // file without this class are not seen by this instance.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object v = entry.getValue();
            String key = entry.getKey();

            cache.put(key, v);

        }
    }

    /**
     * Once created, the same instance is returned and the context passed on later calls is
     * ignored.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }


    public final Boolean getBoolean(String key, boolean defaultValue) {
        Boolean aBoolean = (Boolean) cache.get(key);
        return aBoolean != null ? aBoolean : defaultValue;
    }

    /**
     * Takes the default first and the key second, the reverse of getBoolean and getString.
     */
    public final Integer getInt(int defaultValue, String key) {
        Integer integer = (Integer) cache.get(key);
        return integer != null ? integer : defaultValue;
    }

    /**
     * Parses the given text, not a cached key: a JSON array becomes a list of bean, a single
     * object becomes a one-element list, and null, empty or malformed text gives null rather than
     * an empty list.
     */
    public final List getJsonObjects(String json, Class bean) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = gson.fromJson(json, JsonElement.class);
            if (element.isJsonArray()) {
                return (List) gson.fromJson(element.getAsJsonArray(),
                        TypeToken.getParameterized(List.class, bean).getType());
            }
            // 避免序列化单个对象时，出现异常
            ArrayList list = new ArrayList<>();
            list.add(gson.fromJson(json, bean));
            return list;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 从缓存中取出的json进行解析
    public final ArrayList getJsonSet(String key, Class bean) {
        ArrayList list = new ArrayList<>();
        try {
            // A missing key leaves jsonSet null; the resulting NullPointerException is caught and
            // the empty list is returned, or whatever was parsed before a failing element.
            Set<String> jsonSet = (Set<String>) cache.get(key);
            Iterator<String> iterator = jsonSet.iterator();
            while (iterator.hasNext()) {
                list.add(gson.fromJson(iterator.next(), (Class) bean));
            }

        } catch (Exception e) {
            TalsaRexUtils.logInfo("getJsonSet " + e.getMessage());
        }

        return list;
    }

    public final Long getLong(String key) {
        Long aLong = (Long) cache.get(key);
        return aLong != null ? aLong : 0L;
    }

    //解析arraylist
    public final <T> List<T> getJsonList(String key, Class<T> clazz) {
        // Reads the single JSON string written by putObjectList or putListsAndIntsAtomically; an
        // absent or empty value, a parse failure or a JSON null all end in an empty list, never
        // null.
        List<T> list = new ArrayList();
        try {
            String listStr = getString(key, "");
            if (!TextUtils.isEmpty(listStr)) {
                Type type = TypeToken.getParameterized(List.class, clazz).getType();
                list = gson.fromJson(listStr, type);
            }
        } catch (Exception e) {
            TalsaRexUtils.logInfo("getJsonSet " + e.getMessage());
        }
        return list != null ? list : new ArrayList<T>();
    }

    public final Set getStringSet(String key, HashSet defaultValue) {
        Set strings = (Set) cache.get(key);

        return strings == null ? defaultValue : strings;
    }


    public final String getString(String key, String defaultValue) {
        // A missing key or stored null yields defaultValue; a stored non-String value throws
        // ClassCastException.
        String x = cache.get(key)==null?defaultValue:(String) cache.get(key);
        return x == null ? defaultValue : x;
    }

    //是否在白名单
    public final boolean isInAitoTriggerList(JsonBean bean) {
        //获取Set
        Set<String> aitoData = getStringSet("aito_trigger_list", new HashSet<>());

        // Each element is parsed as AitoBean and matched with Objects.equals on JSONID, so a bean
        // whose JSONID is null matches a stored element whose JSONID is also null.
        ArrayList<String> aitoJsonList = new ArrayList<>(aitoData);

        boolean isIn = false;
        for (int i = 0; i < aitoJsonList.size(); i++) {
            JsonBean jsonBean = gson.fromJson(aitoJsonList.get(i), AitoBean.class);
            if (jsonBean != null) {
                if (Objects.equals(bean.JSONID, jsonBean.JSONID)) {
                    isIn = true;
                }
            }
        }

        return isIn;
    }

    /**
     * Stores the whole list as one JSON string, the form getJsonList reads back; a null list
     * writes nothing.
     */
    public final void putObjectList(String prefInfo, List list) {

        if (list == null) return;

        String jsonList = gson.toJson(list);

        put(jsonList, prefInfo);
    }

    //一次提交同时写入多个集合和整数
    public final synchronized boolean putListsAndIntsAtomically(LinkedHashMap<String, List> objs, LinkedHashMap<String, Integer> ints) {
        // All values go into one Editor and one commit, so either all reach the file or none do;
        // objs must not be null, while ints may be. An empty key or null value returns false
        // before commit, leaving file and cache untouched. Example: {"a": [1,2]} with {"n": 3}
        // stores the string [1,2] under a and the int 3 under n.
        boolean success = false;
        boolean emptyObj = objs.isEmpty();
        boolean emptyInt = ints == null || ints.isEmpty();
        if (emptyObj && emptyInt) return success;

        SharedPreferences.Editor edit = prefs.edit();
        HashMap<String, Object> copy = new HashMap<String, Object>();  //储存预先更新的内容，一起提交之后一起写入
        try {
            if (!emptyObj) {
                for (Map.Entry<String, List> entry : objs.entrySet()) {
                    //遍历所有需要存储的集合，转换成json
                    String k = entry.getKey();
                    List v = entry.getValue();
                    if (TextUtils.isEmpty(k) || v == null) {
                        return false;
                    }
                    String v1 = gson.toJson(v);
                    copy.put(k, v1);
                    edit.putString(k, v1);
                }
            }

            //写入基本类型
            if (!emptyInt) {

                for (Map.Entry<String, Integer> entry : ints.entrySet()) {
                    //遍历所有需要存储的key
                    String k = entry.getKey();
                    Integer v = entry.getValue();
                    if (TextUtils.isEmpty(k) || v == null) {
                        return false;
                    }
                    copy.put(k, v);
                    edit.putInt(k, v);
                }
            }


            if (!edit.commit()) // 同步提交失败时
                return false;
            //提交成功后将cache中的对象更新
            cache.putAll(copy);
            success = true;
        } catch (Throwable e) {
            TalsaRexUtils.logInfo("putObjectListsAndIntsAtomically " + e.getMessage());
        }
        return success;
    }

    //存储或替换json
    public final void putOrReplaceJson(String key, TitleBean jsonBean, Class type) {
        //设置缓存和本地
        Set<String> jsonSet = getStringSet(key, new HashSet<>());

        // Elements are decoded with type and cast to JsonBean, so type must describe a JsonBean
        // subclass; every element with the bean's JSONID is overwritten in place. If any matched,
        // the list is written back in its current order, otherwise the new JSON goes first through
        // addToStringSet.
        ArrayList<String> jsonList = new ArrayList<>(jsonSet);
        String jsonData = gson.toJson(jsonBean, type);
        boolean replace = false;
        for (int i = 0; i < jsonList.size(); i++) {
            JsonBean json = (JsonBean) gson.fromJson(jsonList.get(i), type);
            if (json != null && Objects.equals(jsonBean.JSONID, json.JSONID)) {
                jsonList.set(i, jsonData);
                replace = true;
            }
        }

        if (replace) {
            Set<String> linkedHashSet = new LinkedHashSet<>(jsonList);
            put(linkedHashSet, key);
        } else {
            addToStringSet(key, jsonData);
        }
    }


    //添加内容json 到首位
    public final void addToStringSet(String key, String data) {
        // data is added before the old elements, so if it is already present the old copy is
        // dropped and data ends up first; this order lives in the cached LinkedHashSet.
        Set<String> jsonSet = getStringSet(key, new HashSet<>());

        Set<String> linkedHashSet = new LinkedHashSet<>();

        linkedHashSet.add(data);
        linkedHashSet.addAll(jsonSet);

        put(linkedHashSet, key);
    }
    public final void remove2(String key) {
        prefs.edit().remove(key).commit();
        cache.remove(key);
    }



    //删除集合json
    public final boolean removeFromStringSet(String key, String data) {
        // Returns true even when data was absent; false comes only from an exception. The copy is
        // a plain HashSet, so the first-position order left by addToStringSet is not kept.
        try {
            Set<String> jsonSet = getStringSet(key, new HashSet<>());

            Set<String> linkedHashSet = new HashSet<>();
            linkedHashSet.addAll(jsonSet);
            linkedHashSet.remove(data);

            put(linkedHashSet, key);

            return true;

        } catch (Exception e) {

        }

        return false;
    }


    /**
     * Value comes first, key second. The runtime type picks the Editor method and each branch
     * commits synchronously; any other type, such as Double or List, returns without touching file
     * or cache. A Set is cached as the same object the caller passed.
     */
    public final void put(Object obj, String prefInfo) {
        SharedPreferences.Editor edit = prefs.edit();

        if (obj instanceof Boolean) {
            edit.putBoolean(prefInfo, (boolean) obj).commit();
        } else if (obj instanceof Float) {
            edit.putFloat(prefInfo, (float) obj).commit();
        } else if (obj instanceof Integer) {
            edit.putInt(prefInfo, (int) obj).commit();
        } else if (obj instanceof Long) {
            edit.putLong(prefInfo, (long) obj).commit();
        } else if (obj instanceof Set) {
            edit.putStringSet(prefInfo, (Set<String>) obj).commit();
        } else if (obj instanceof String) {
            edit.putString(prefInfo, (String) obj).commit();
        } else if (obj instanceof JsonBean) {
            // The file and the cache both get the bean's JSON.
            String json = gson.toJson(obj);
            edit.putString(prefInfo, json).commit();
            obj = json;
        } else {
            return;
        }

        cache.put(prefInfo, obj);
    }
}
