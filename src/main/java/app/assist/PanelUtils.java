/*
 * Maps function keys, panel types and trigger modes to drawable and string resources, and works
 * out icons for items the user has added. Function keys are matched by their ending in two long
 * if-else chains. The icon chain returns 0 for an unknown key and the label chain returns null.
 * loadItemIcon checks the icon chain first and then falls back to files, the package manager or
 * settings, so its result may be a resource id, a decoded image or a Drawable. A static map from
 * array names to resource ids is filled once by the class's static initializer, and getArrayResId
 * reads it before asking Resources by name. Panel titles and icons are chosen by enum ordinal, and
 * joinTitleParts decides whether a space goes between a title and its suffix.
 */
package app.assist;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;

import app.aito.TriggerMode;
import app.core.TalsaRexUtils;
import app.prefs2.SettingsStore;
import app.prefs2.SharpFuncs;
import util.KeyUtils;

/**
 * Small shared helpers for panel and function icons, labels and titles.
 */
public abstract class PanelUtils {

    /**
     * Five colors written as #AARRGGBB strings, all with the same alpha byte. randomColorHex draws
     * an index with a hard-coded bound of 5, so that bound must change whenever the array's length
     * changes.
     */
    public static final String[] colorHexes = {
        "#eeA869DF", // 紫
        "#ee5CCf49", // 绿
        "#eeF76868", // 红
        "#eeFFB74D", // 橙
        "#ee6C94EE"  // 蓝
    };

    /**
     * Four background drawables. randomBgDrawable uses nextInt(4), which covers exactly indices 0
     * to 3. If an entry is added without raising that bound, the new entry is never picked; if one
     * is removed, index 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] colorBgDrawables = {
        R.drawable.txt_colorbg_1, R.drawable.txt_colorbg_2,
        R.drawable.txt_colorbg_3, R.drawable.txt_colorbg_5,
    };

    /**
     * Table from array name to array resource id. The static block fills it at class
     * initialization through putArrayIds and registerPackageArrays, and getArrayResId reads it. A
     * key found here skips the name-based Resources.getIdentifier lookup, and a later put under
     * the same key replaces the earlier id.
     */
    public static final HashMap<String, Integer> arrayResIdsByName = new HashMap<>();

    /**
     * Appends each value from valueArrayId to outValues and the label at the same index of
     * labelArrayId to outLabels, so the two lists stay parallel. The caller supplies the seen set
     * and can share it across calls. A value added by an earlier call is then skipped together
     * with its label, and a value repeated inside one array is kept only at its first index.
     * Example: values {a, b, a} with labels {A} give values [a, b] and labels [A, b].
     */
    public static void collectUniqueEntries(Resources res, int valueArrayId, int labelArrayId,
            ArrayList<String> outValues, ArrayList<String> outLabels, LinkedHashSet<String> seen) {
        String[] values = res.getStringArray(valueArrayId);
        String[] labels = res.getStringArray(labelArrayId);
        for (int i = 0; i < values.length; i++) {
            if (seen.add(values[i])) {
                outValues.add(values[i]);
                // A labels array shorter than the values array does not throw; the value itself is
                // used as its label.
                outLabels.add(i < labels.length ? labels[i] : values[i]);
            }
        }
    }

    /**
     * Appends the experimental suffix only when SharpFuncs.topFuncs contains prefKey exactly as
     * passed, including any prefix in front of the function ending. Otherwise the label comes back
     * unchanged.
     */
    public static String withExperimentalSuffix(Context ctx, String prefKey, String label) {
        if (SharpFuncs.topFuncs.contains(prefKey)) {
            return new StringBuilder(label).append(ctx.getString(R.string.sharp_func_experimental_suffix))
                    .toString();
        }
        return label;
    }

    /**
     * Merges two value/label array pairs into one list with no duplicates by passing one shared
     * seen set to collectUniqueEntries, so the second pair only adds values the first pair lacked.
     * With useEnglishLabels true the label list is returned, otherwise the value list; both hold
     * the same entries in the same order. Example: first values {x, y} and second values {y, z}
     * give values [x, y, z], and the label for y comes from the first pair.
     */
    public static String[] getCutsCategories(Resources res, boolean useEnglishLabels) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        collectUniqueEntries(res, R.array.cutscats, R.array.cutscats_names, values, labels, seen);
        collectUniqueEntries(res, R.array.cutscatsen, R.array.cutscatsen_names, values, labels, seen);
        return (useEnglishLabels ? labels : values).toArray(new String[0]);
    }

    /**
     * Creates a new Random on every call, and each of the four entries is equally likely.
     */
    public static int randomBgDrawable() {
        Random rand = new Random();
        return colorBgDrawables[rand.nextInt(4)];
    }

    /**
     * Same pattern as randomBgDrawable, over the five color strings.
     */
    public static String randomColorHex() {
        Random rand = new Random();
        return colorHexes[rand.nextInt(5)];
    }

    /**
     * Maps a function key to its built-in icon by testing the key's ending against a fixed list,
     * and the first match wins. Anything before the ending is ignored, so a key such as
     * "slot1_sharp_func_back" resolves the same as "sharp_func_back". Returns 0 for null or an
     * unknown key, and loadItemIcon treats 0 as the signal to try its other rules. Several endings
     * share one icon. The ids returned may be drawable or mipmap resources, but both reach the
     * caller as plain ints.
     */
    public static int getFunctionIconRes(String prefKey) {
        if (prefKey == null) return 0;
        if (prefKey.endsWith("sharp_func_baidu")) {
            return R.drawable.baidu;
        } else if (prefKey.endsWith("sharp_func_bigbang")) {
            return R.drawable.icon_bigbang;
        } else if (prefKey.endsWith("sharp_func_home")) {
            return R.drawable.sharp_func_home;
        } else if (prefKey.endsWith("sharp_func_flashlight")) {
            return R.drawable.lightboff;
        } else if (prefKey.endsWith("sharp_func_lock")) {
            return R.drawable.ic_func_onekey_lock;
        } else if (prefKey.endsWith("sharp_func_sys_lock_screen")) {
            return R.drawable.sharp_func_lock;
        } else if (prefKey.endsWith("sharp_func_power_dialog")) {
            return R.drawable.ic_func_power;
        } else if (prefKey.endsWith("sharp_func_action_accessibilityservice")) {
            return R.mipmap.accessbility_icon;
        } else if (prefKey.endsWith("sharp_func_menusetting")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_autoscroll_down")) {
            return R.mipmap.scroll_down_icon;
        } else if (prefKey.endsWith("sharp_func_autoscroll_up")) {
            return R.mipmap.scroll_up_icon;
        } else if (prefKey.endsWith("sharp_func_auto_flip_up")) {
            return R.mipmap.flip_up_icon;
        } else if (prefKey.endsWith("sharp_func_auto_flip_down")) {
            return R.mipmap.flip_down_icon;
        } else if (prefKey.endsWith("sharp_func_auto_flip_left")) {
            return R.mipmap.flip_left_icon;
        } else if (prefKey.endsWith("sharp_func_auto_flip_right")) {
            return R.mipmap.flip_right_icon;
        } else if (prefKey.endsWith("sharp_func_expandstatus")) {
            return R.drawable.expand_status;
        } else if (prefKey.endsWith("sharp_func_recents")) {
            return R.drawable.sharp_func_recent;
        }else if (prefKey.endsWith("sharp_func_back")) {
            return R.drawable.sharp_func_back;
        }else if (prefKey.endsWith("sharp_func_splitscreen")) {
            return R.drawable.sharp_func_splitscreen;
        }else if (prefKey.endsWith("sharp_func_quick_settings")) {
            return R.drawable.expand_status_swich;
        } else if (prefKey.endsWith("sharp_func_scan")) {
            return R.drawable.wechat_scanning;
        } else if (prefKey.endsWith("sharp_func_wechatpay")) {
            return R.drawable.wechat_payment;
        } else if (prefKey.endsWith("sharp_func_alipayscan")) {
            return R.drawable.alipay_scanning;
        } else if (prefKey.endsWith("sharp_func_alipay")) {
            return R.drawable.alipay_payment;
        } else if (prefKey.endsWith("sharp_func_manageapplications")) {
            return R.drawable.sharp_func_appmanage;
        } else if (prefKey.endsWith("sharp_func_application_development_settings")) {
            return R.drawable.ic_func_dev_options;
        } else if (prefKey.endsWith("sharp_func_action_wifi_settings")) {
            return R.drawable.ic_func_wifi;
        } else if (prefKey.endsWith("sharp_func_action_bluetooth_settings")) {
            return R.drawable.ic_func_bluetooth;
        } else if (prefKey.endsWith("sharp_func_action_user_dictionary_settings")) {
            return R.drawable.ic_func_dictionary;
        } else if (prefKey.endsWith("sharp_func_action_locale_settings")) {
            return R.drawable.ic_func_language;
        } else if (prefKey.endsWith("sharp_func_action_settings")) {
            return R.drawable.ic_func_settings;
        } else if (prefKey.endsWith("sharp_func_action_display_settings")) {
            return R.drawable.ic_func_display;
        } else if (prefKey.endsWith("sharp_func_action_sound_settings")) {
            return R.drawable.ic_func_sound;
        } else if (prefKey.endsWith("sharp_func_action_battery_settings")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_storage_settings")) {
            return R.drawable.ic_func_storage;
        } else if (prefKey.endsWith("sharp_func_action_security_settings")) {
            return R.drawable.ic_func_security;
        } else if (prefKey.endsWith("sharp_func_action_application_settings")) {
            return R.drawable.ic_func_app;
        } else if (prefKey.endsWith("sharp_func_action_manage_all_applications")) {
            return R.drawable.ic_func_all_apps;
        } else if (prefKey.endsWith("sharp_func_action_network_operations")) {
            return R.drawable.ic_func_network;
        } else if (prefKey.endsWith("sharp_func_action_night_mode")) {
            return R.drawable.ic_func_night_mode;
        } else if (prefKey.endsWith("sharp_func_action_dark_mode")) {
            return R.drawable.ic_func_dark_mode;
        } else if (prefKey.endsWith("sharp_func_action_airplane_mode")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_cast")) {
            return R.drawable.ic_func_cast;
        } else if (prefKey.endsWith("sharp_func_action_usb")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_battery_saver")) {
            return R.drawable.ic_func_battery_saver;
        } else if (prefKey.endsWith("sharp_func_action_ignore_battery_optimization")) {
            return R.drawable.ic_func_battery_opt;
        } else if (prefKey.endsWith("sharp_func_action_location_source")) {
            return R.drawable.ic_func_location;
        } else if (prefKey.endsWith("sharp_func_action_search")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_setup_wizard")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_manage_usb")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_alarm")) {
            return R.drawable.ic_func_alarm;
        } else if (prefKey.endsWith("sharp_func_action_timer")) {
            return R.drawable.ic_func_timer;
        } else if (prefKey.endsWith("sharp_func_action_stopwatch")) {
            return R.drawable.ic_func_stopwatch;
        } else if (prefKey.endsWith("sharp_func_action_date_settings")) {
            return R.drawable.ic_func_date;
        } else if (prefKey.endsWith("sharp_func_action_voice_assistant")) {
            return R.drawable.ic_func_voice;
        } else if (prefKey.endsWith("sharp_func_action_media_record")) {
            return R.drawable.ic_func_record;
        } else if (prefKey.endsWith("sharp_func_action_vision_settings")) {
            return R.drawable.ic_func_vision;
        } else if (prefKey.endsWith("sharp_func_action_sync_settings")) {
            return R.drawable.ic_func_sync;
        } else if (prefKey.endsWith("sharp_func_action_manage_users")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_backup")) {
            return R.drawable.app_icon;
        } else if (prefKey.endsWith("sharp_func_action_privacy")) {
            return R.drawable.ic_func_privacy;
        } else if (prefKey.endsWith("sharp_func_action_about_device")) {
            return R.drawable.ic_func_about;
        } else if (prefKey.endsWith("sharp_func_action_warranty")) {
            return R.drawable.ic_func_warranty;
        } else if (prefKey.endsWith("sharp_func_action_notification_settings")) {
            return R.drawable.ic_func_notification;
        } else if (prefKey.endsWith("sharp_func_action_notification_listener_settings")) {
            return R.drawable.ic_func_notification_access;
        } else if (prefKey.endsWith("sharp_func_action_notification_policy_access_settings")) {
            return R.drawable.ic_func_dnd_access;
        } else if (prefKey.endsWith("sharp_func_action_zen_mode_settings")) {
            return R.drawable.ic_func_dnd;
        } else if (prefKey.endsWith("sharp_func_action_data_usage_settings")) {
            return R.drawable.ic_func_data_usage;
        } else if (prefKey.endsWith("sharp_func_action_nfc_settings")) {
            return R.drawable.ic_func_nfc;
        } else if (prefKey.endsWith("sharp_func_action_input_method_settings")) {
            return R.drawable.ic_func_keyboard;
        } else if (prefKey.endsWith("sharp_func_action_manage_overlay_permission")) {
            return R.drawable.ic_func_overlay;
        } else if (prefKey.endsWith("sharp_func_action_usage_access_settings")) {
            return R.drawable.ic_func_app;
        } else if (prefKey.endsWith("sharp_func_action_tether_settings")) {
            return R.drawable.ic_func_hotspot;
        } else if (prefKey.endsWith("sharp_func_action_vpn_settings")) {
            return R.drawable.ic_func_security;
        } else if (prefKey.endsWith("sharp_func_panel_internet")) {
            return R.drawable.ic_func_panel_internet;
        } else if (prefKey.endsWith("sharp_func_panel_nfc")) {
            return R.drawable.ic_func_nfc;
        } else if (prefKey.endsWith("sharp_func_panel_volume")) {
            return R.drawable.ic_func_sound;
        } else if (prefKey.endsWith("sharp_func_snstimeline")) {//"朋友圈"
            return R.drawable.sharp_func_snstimeline;
        } else if (prefKey.endsWith("sharp_func_clearmemory")) {
            return R.drawable.ic_func_clearmemory;
        } else if (prefKey.endsWith("sharp_func_hide")) {
            return R.drawable.sharp_func_hide;
        } else if (prefKey.endsWith("sharp_func_changeskin")) {
            return R.drawable.sharp_func_changeskin;
        } else if (prefKey.endsWith("sharp_func_screenshot")) {
            return R.drawable.sharp_func_clip;
        } else if (prefKey.endsWith("sharp_func_sys_screenshot")) {
            return R.drawable.ic_func_sys_screenshot;
        } else if (prefKey.endsWith("sharp_func_sticker")) {
            return R.drawable.sharp_func_sticker;
        } else if (prefKey.endsWith("sharp_func_locktouchscreen")) {
            return R.drawable.sharp_func_screenlock;
        } else if (prefKey.endsWith("sharp_func_bezierpen")) {
            return R.drawable.sharp_func_pen;
        } else if (prefKey.endsWith("sharp_func_mosaic")) {
            return R.drawable.sharp_func_mosaic;
        } else if (prefKey.endsWith("sharp_func_video")) {//"录屏"
            return R.drawable.sharp_func_video;
        } else if (prefKey.endsWith("sharp_func_weather")) {//"天气"
            return R.drawable.sharp_func_weather;
        } else if (prefKey.endsWith("sharp_func_scrolltotop")) {
            return R.drawable.ic_func_scrolltotop;
        }
        return 0;
    }

    /**
     * Returns the localized label for a function key, matching endings in this chain's own order.
     * Returns null for a null or unknown key, so callers must handle null. Some endings here, such
     * as the three sendkeyBtn ones, have no entry in getFunctionIconRes. A few keys take their
     * label from a string whose id differs from the key, for example the menu-setting and
     * accessibility-service entries.
     */
    public static String getFunctionLabel(Context ctx, String prefKey) {
        if (prefKey == null) return null;
        if (prefKey.endsWith("sendkeyBtn1")) {
            return ctx.getString(R.string.sharp_func_home_single);
        } else if (prefKey.endsWith("sendkeyBtn2")) {
            return ctx.getString(R.string.sharp_func_home_double);
        } else if (prefKey.endsWith("sendkeyBtn3")) {
            return ctx.getString(R.string.sharp_func_background_apps);
        } else if (prefKey.endsWith("sharp_func_qzone")) {
            return ctx.getString(R.string.sharp_func_post_qzone);
        } else if (prefKey.endsWith("sharp_func_sinaweibo")) {
            return ctx.getString(R.string.sharp_func_post_weibo);
        } else if (prefKey.endsWith("sharp_func_baidu")) {
            return ctx.getString(R.string.sharp_func_baidu);
        } else if (prefKey.endsWith("sharp_func_bigbang")) {
            return ctx.getString(R.string.sharp_func_bigbang);
        } else if (prefKey.endsWith("sharp_func_home")) {
            return ctx.getString(R.string.sharp_func_home);
        } else if (prefKey.endsWith("sharp_func_menusetting")) {
            return ctx.getString(R.string.deal_search_txt);
        } else if (prefKey.endsWith("sharp_func_expandstatus")) {
            return ctx.getString(R.string.sharp_func_expandstatus);
        } else if (prefKey.endsWith("sharp_func_recents")) {
            return ctx.getString(R.string.sharp_func_recents);
        }else if (prefKey.endsWith("sharp_func_back")) {
            return ctx.getString(R.string.sharp_func_back);
        }else if (prefKey.endsWith("sharp_func_quick_settings")) {
            return ctx.getString(R.string.sharp_func_quick_settings);
        }else if (prefKey.endsWith("sharp_func_splitscreen")) {
            return ctx.getString(R.string.sharp_func_splitscreen);
        } else if (prefKey.endsWith("sharp_func_scan")) {
            return ctx.getString(R.string.sharp_func_scan);
        } else if (prefKey.endsWith("sharp_func_wechatpay")) {
            return ctx.getString(R.string.sharp_func_wechatpay);
        } else if (prefKey.endsWith("sharp_func_alipayscan")) {
            return ctx.getString(R.string.sharp_func_alipayscan);
        } else if (prefKey.endsWith("sharp_func_alipay")) {
            return ctx.getString(R.string.sharp_func_alipay);
        } else if (prefKey.endsWith("sharp_func_manageapplications")) {
            return ctx.getString(R.string.sharp_func_manageapplications);
        } else if (prefKey.endsWith("sharp_func_action_accessibilityservice")) {
            return ctx.getString(R.string.permission_func_service);
        } else if (prefKey.endsWith("sharp_func_application_development_settings")) {
            return ctx.getString(R.string.sharp_func_application_development_settings);
        } else if (prefKey.endsWith("sharp_func_action_wifi_settings")) {
            return ctx.getString(R.string.sharp_func_action_wifi_settings);
        } else if (prefKey.endsWith("sharp_func_action_bluetooth_settings")) {
            return ctx.getString(R.string.sharp_func_action_bluetooth_settings);
        } else if (prefKey.endsWith("sharp_func_action_user_dictionary_settings")) {
            return ctx.getString(R.string.sharp_func_action_user_dictionary_settings);
        } else if (prefKey.endsWith("sharp_func_action_locale_settings")) {
            return ctx.getString(R.string.sharp_func_action_locale_settings);
        } else if (prefKey.endsWith("sharp_func_action_settings")) {
            return ctx.getString(R.string.sharp_func_action_settings);
        } else if (prefKey.endsWith("sharp_func_action_display_settings")) {
            return ctx.getString(R.string.sharp_func_action_display_settings);
        } else if (prefKey.endsWith("sharp_func_action_sound_settings")) {
            return ctx.getString(R.string.sharp_func_action_sound_settings);
        } else if (prefKey.endsWith("sharp_func_action_battery_settings")) {
            return ctx.getString(R.string.sharp_func_action_battery_settings);
        } else if (prefKey.endsWith("sharp_func_action_storage_settings")) {
            // Only the entries wrapped in withExperimentalSuffix can gain the suffix. The rest
            // never get it, even when their key is in SharpFuncs.topFuncs, so switching an entry
            // between the two forms changes what users see.
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_storage_settings));
        } else if (prefKey.endsWith("sharp_func_action_security_settings")) {
            return ctx.getString(R.string.sharp_func_action_security_settings);
        } else if (prefKey.endsWith("sharp_func_action_application_settings")) {
            return ctx.getString(R.string.sharp_func_action_application_settings);
        } else if (prefKey.endsWith("sharp_func_action_manage_all_applications")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_manage_all_applications));
        } else if (prefKey.endsWith("sharp_func_action_network_operations")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_network_operations));
        } else if (prefKey.endsWith("sharp_func_action_night_mode")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_night_mode));
        } else if (prefKey.endsWith("sharp_func_action_dark_mode")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_dark_mode));
        } else if (prefKey.endsWith("sharp_func_action_airplane_mode")) {
            return ctx.getString(R.string.sharp_func_action_airplane_mode);
        } else if (prefKey.endsWith("sharp_func_action_cast")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_cast));
        } else if (prefKey.endsWith("sharp_func_action_usb")) {
            return ctx.getString(R.string.sharp_func_action_usb);
        } else if (prefKey.endsWith("sharp_func_action_battery_saver")) {
            return ctx.getString(R.string.sharp_func_action_battery_saver);
        } else if (prefKey.endsWith("sharp_func_action_ignore_battery_optimization")) {
            return ctx.getString(R.string.sharp_func_action_ignore_battery_optimization);
        } else if (prefKey.endsWith("sharp_func_action_location_source")) {
            return ctx.getString(R.string.sharp_func_action_location_source);
        } else if (prefKey.endsWith("sharp_func_action_search")) {
            return ctx.getString(R.string.sharp_func_action_search);
        } else if (prefKey.endsWith("sharp_func_action_setup_wizard")) {
            return ctx.getString(R.string.sharp_func_action_setup_wizard);
        } else if (prefKey.endsWith("sharp_func_action_manage_usb")) {
            return ctx.getString(R.string.sharp_func_action_manage_usb);
        } else if (prefKey.endsWith("sharp_func_action_alarm")) {
            return ctx.getString(R.string.sharp_func_action_alarm);
        } else if (prefKey.endsWith("sharp_func_action_timer")) {
            return ctx.getString(R.string.sharp_func_action_timer);
        } else if (prefKey.endsWith("sharp_func_action_stopwatch")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_stopwatch));
        } else if (prefKey.endsWith("sharp_func_action_date_settings")) {
            return ctx.getString(R.string.sharp_func_action_date_settings);
        } else if (prefKey.endsWith("sharp_func_action_voice_assistant")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_voice_assistant));
        } else if (prefKey.endsWith("sharp_func_action_media_record")) {
            return ctx.getString(R.string.sharp_func_action_media_record);
        } else if (prefKey.endsWith("sharp_func_action_vision_settings")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_vision_settings));
        } else if (prefKey.endsWith("sharp_func_action_sync_settings")) {
            return ctx.getString(R.string.sharp_func_action_sync_settings);
        } else if (prefKey.endsWith("sharp_func_action_manage_users")) {
            return ctx.getString(R.string.sharp_func_action_manage_users);
        } else if (prefKey.endsWith("sharp_func_action_backup")) {
            return ctx.getString(R.string.sharp_func_action_backup);
        } else if (prefKey.endsWith("sharp_func_action_privacy")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_privacy));
        } else if (prefKey.endsWith("sharp_func_action_about_device")) {
            return ctx.getString(R.string.sharp_func_action_about_device);
        } else if (prefKey.endsWith("sharp_func_action_warranty")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_warranty));
        } else if (prefKey.endsWith("sharp_func_action_notification_settings")) {
            return ctx.getString(R.string.sharp_func_action_notification_settings);
        } else if (prefKey.endsWith("sharp_func_action_notification_listener_settings")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_notification_listener_settings));
        } else if (prefKey.endsWith("sharp_func_action_notification_policy_access_settings")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_notification_policy_access_settings));
        } else if (prefKey.endsWith("sharp_func_action_zen_mode_settings")) {
            return ctx.getString(R.string.sharp_func_action_zen_mode_settings);
        } else if (prefKey.endsWith("sharp_func_action_data_usage_settings")) {
            return ctx.getString(R.string.sharp_func_action_data_usage_settings);
        } else if (prefKey.endsWith("sharp_func_action_nfc_settings")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_nfc_settings));
        } else if (prefKey.endsWith("sharp_func_action_input_method_settings")) {
            return ctx.getString(R.string.sharp_func_action_input_method_settings);
        } else if (prefKey.endsWith("sharp_func_action_manage_overlay_permission")) {
            return ctx.getString(R.string.sharp_func_action_manage_overlay_permission);
        } else if (prefKey.endsWith("sharp_func_action_usage_access_settings")) {
            return ctx.getString(R.string.sharp_func_action_usage_access_settings);
        } else if (prefKey.endsWith("sharp_func_action_tether_settings")) {
            return ctx.getString(R.string.sharp_func_action_tether_settings);
        } else if (prefKey.endsWith("sharp_func_action_vpn_settings")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_action_vpn_settings));
        } else if (prefKey.endsWith("sharp_func_panel_internet")) {
            return ctx.getString(R.string.sharp_func_panel_internet);
        } else if (prefKey.endsWith("sharp_func_panel_nfc")) {
            return withExperimentalSuffix(ctx, prefKey, ctx.getString(R.string.sharp_func_panel_nfc));
        } else if (prefKey.endsWith("sharp_func_panel_volume")) {
            return ctx.getString(R.string.sharp_func_panel_volume);
        } else if (prefKey.endsWith("sharp_func_snstimeline")) {//"朋友圈"
            return ctx.getString(R.string.sharp_func_snstimeline);
        } else if (prefKey.endsWith("sharp_func_clearmemory")) {
            return ctx.getString(R.string.sharp_func_clearmemory);
        } else if (prefKey.endsWith("sharp_func_screenshot")) {
            return ctx.getString(R.string.sharp_func_screenshot);
        } else if (prefKey.endsWith("sharp_func_sys_screenshot")) {
            return ctx.getString(R.string.sharp_func_sys_screenshot);
        } else if (prefKey.endsWith("sharp_func_sticker")) {
            return ctx.getString(R.string.sharp_func_sticker);
        } else if (prefKey.endsWith("sharp_func_locktouchscreen")) {
            return ctx.getString(R.string.sharp_func_locktouchscreen);
        } else if (prefKey.endsWith("sharp_func_bezierpen")) {
            return ctx.getString(R.string.sharp_func_bezierpen);
        } else if (prefKey.endsWith("sharp_func_mosaic")) {
            return ctx.getString(R.string.sharp_func_mosaic);
        } else if (prefKey.endsWith("sharp_func_video")) {//"录屏"
            return ctx.getString(R.string.sharp_func_video);
        } else if (prefKey.endsWith("sharp_func_weather")) {//"天气"
            return ctx.getString(R.string.weather);
        } else if (prefKey.endsWith("sharp_func_changeskin")) {
            return ctx.getString(R.string.sharp_func_changeskin);
        } else if (prefKey.endsWith("sharp_func_flashlight")) {
            return ctx.getString(R.string.sharp_func_flashlight);
        } else if (prefKey.endsWith("sharp_func_hide")) {
            return ctx.getString(R.string.sharp_func_hide);
        } else if (prefKey.endsWith("sharp_func_lock")) {
            return ctx.getString(R.string.sharp_func_lock);
        } else if (prefKey.endsWith("sharp_func_sys_lock_screen")) {
            return ctx.getString(R.string.sharp_func_sys_lock_screen);
        } else if (prefKey.endsWith("sharp_func_power_dialog")) {
            return ctx.getString(R.string.sharp_func_power_dialog);
        } else if (prefKey.endsWith("sharp_func_autoscroll_down")) {
            return ctx.getString(R.string.sharp_func_autoscroll_down);
        } else if (prefKey.endsWith("sharp_func_autoscroll_up")) {
            return ctx.getString(R.string.sharp_func_autoscroll_up);
        } else if (prefKey.endsWith("sharp_func_auto_flip_up")) {
            return ctx.getString(R.string.sharp_func_auto_flip_up);
        } else if (prefKey.endsWith("sharp_func_auto_flip_down")) {
            return ctx.getString(R.string.sharp_func_auto_flip_down);
        } else if (prefKey.endsWith("sharp_func_auto_flip_left")) {
            return ctx.getString(R.string.sharp_func_auto_flip_left);
        } else if (prefKey.endsWith("sharp_func_auto_flip_right")) {
            return ctx.getString(R.string.sharp_func_auto_flip_right);
        } else if (prefKey.endsWith("sharp_func_scrolltotop")) {
            return ctx.getString(R.string.sharp_func_scrolltotop);
        } else if (prefKey.contains("TalsaRexWidget")) {
            return SettingsStore.getInstance(ctx).getString("menuTalsaRex", "");
        }

        return null;
    }

    /**
     * Works out the icon for a panel item and returns it as an Object: an Integer resource id, the
     * result of TalsaRexUtils.decodeSampledBitmap, or a Drawable from the PackageManager. The
     * caller must handle each kind. The order of preference is a nonzero iconRes, then the
     * built-in function icon, then rules keyed on markers inside prefKey. Exceptions from decoding
     * or package lookups are caught and replaced by a placeholder drawable id.
     */
    public static Object loadItemIcon(int iconRes, Context context, String prefKey, String pkg) {
        // An explicit resource wins, and prefKey is then never read. This is the only path on
        // which prefKey may be null, because the marker checks below call contains on it.
        if (iconRes != 0) return iconRes;
        int resId = getFunctionIconRes(prefKey);
        if (resId != 0) return resId;

        // Path markers are tested with contains, so they may sit anywhere in the key. The first
        // three map straight to fixed placeholder drawables without touching storage.
        if (prefKey.contains("TalsaRexPathFILE")) {
            return R.drawable.addfile;
        } else if (prefKey.contains("TalsaRexPathBRARIRO")) {
            return R.drawable.miniprogram;
        } else if (prefKey.contains("TalsaRexPathWEB")) {
            return R.drawable.addwebsite;
        } else if (prefKey.contains("TalsaRexPathCONTACT")) {
            Object icon = null;
            try {
                // Worked example: the key "TalsaRexPathCONTACT123" reads "<external
                // files>/.path/123imagepath.png". A decode failure or a null result falls back to
                // the default contact drawable.
                icon = TalsaRexUtils.decodeSampledBitmap(SoftApplication.getExternalFilesPath() + "/.path/" +
                        prefKey.replace("TalsaRexPathCONTACT", "") + "imagepath.png");
            } catch (Exception ignored) {
            }
            if (icon == null) {
                icon = R.drawable.addcontacts_icon;
            }
            return icon;
        } else if (prefKey.contains("TalsaRexPathPHOTO")) {
            // Image extensions are removed wherever they appear, not only at the end. Worked
            // example: "TalsaRexPathPHOTOcat.jpg" reads "<external
            // files>/.path/catimagepath.png".
            String photoPath = SoftApplication.getExternalFilesPath() + "/.path/" +
                    prefKey.replace("TalsaRexPathPHOTO", "").replace(".png", "").replace(".jpg", "")
                            .replace(".gif", "").replace(".jpeg", "") +
                    "imagepath.png";
            // Same decode-then-placeholder pattern as the contact branch: the decoded image when
            // the decode gives a non-null result, otherwise the add-photo drawable.
            Object icon = null;
            try {
                icon = TalsaRexUtils.decodeSampledBitmap(photoPath);
            } catch (Exception ignored) {
            }

            if (icon == null) {
                icon = R.drawable.addphoto;
            }
            return icon;
        } else if (prefKey.contains("TalsaRexWidget") || prefKey.contains("TalsaRexCUTS")) {
            // A fixed sentinel package value gets the app's own icon with no PackageManager
            // lookup. Any other value, including null, goes to getAppIconByPackage, which turns
            // both null and an uninstalled package into the undefine placeholder.
            if ("__talsarex_custom_intents__".equals(pkg)) {
                return R.drawable.app_icon;
            }
            return getAppIconByPackage(context, pkg);
        } else if (!prefKey.endsWith("imagefolder.png")) {
            // Any other key is treated as an activity class name. Its package is read from
            // settings stored under the key itself, and pkg is used when that stored value is
            // empty. Example: key "com.example.Main" with stored value "com.example" builds
            // ComponentName("com.example", "com.example.Main"); with nothing stored and pkg
            // "com.other" it builds ComponentName("com.other", "com.example.Main").
            String activityPkg = SettingsStore.getInstance(context).getString(prefKey, "");
            String pkgName = !TextUtils.isEmpty(activityPkg) ? activityPkg : pkg;
            ComponentName launcher = new ComponentName(pkgName, prefKey);
            try {
                // PackageManager.getActivityIcon throws NameNotFoundException when the component
                // is not installed. The catch turns that, and any other exception, into the
                // undefine placeholder.
                return context.getPackageManager().getActivityIcon(launcher);
            } catch (Exception ignored) {
            }
            return R.drawable.undefine;
        } else if (prefKey.endsWith("imagefolder.png")) {
            // Here the key itself is the image file path and is decoded as is; a decode exception
            // falls back to the placeholder.
            try {
                return TalsaRexUtils.decodeSampledBitmap(prefKey);
            } catch (Exception ignored) {
            }
            return R.drawable.undefine;
        }
        return R.drawable.undefine;
    }

    /**
     * Looks up an installed app's icon through the PackageManager. A null name returns the
     * undefine placeholder straight away. An uninstalled package makes getApplicationInfo throw
     * NameNotFoundException, which is caught and gives the same placeholder.
     */
    public static Object getAppIconByPackage(Context context, String pkgName) {
        try {
            if (pkgName == null) {
                return R.drawable.undefine;
            }
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            Object icon = context.getPackageManager().getApplicationIcon(applicationInfo); //获取App图标
            return icon;
        } catch (Exception ignored) {
        }
        return R.drawable.undefine;
    }

    /**
     * Converts the stored panel-type string with PanelBean.stringToPanelType and picks a title
     * string by the ordinal of the enum constant it returns. Ordinals are declaration positions,
     * so reordering or inserting PanelType constants shifts these titles without any error.
     * Ordinals 0 to 10 each have a title, and anything higher falls back to app_name_en. Example:
     * a string that converts to the constant at position 4 gets calculator_panel_title.
     */
    public static int getPanelTitleRes(String panelType) {
        switch (PanelBean.stringToPanelType(panelType).ordinal()) {
            case 0:
                return R.string.search_t9_title;
            case 1:
                return R.string.auto_trigger_title;
            case 2:
                return R.string.ai_talk_panel_title;
            case 3:
                return R.string.web_trigger_title;
            case 4:
                return R.string.calculator_panel_title;
            case 5:
                return R.string.clipboard_panel_title;
            case 6:
                return R.string.tv_remote_panel_title;
            case 7:
                return R.string.remote_panel_title;
            case 8:
                return R.string.single_web_panel_title;
            case 9:
                return R.string.widget_panel_title;
            case 10:
                return R.string.add_panel_page_title;
            default:
                return R.string.app_name_en;
        }
    }

    /**
     * Builds the full title from the panel's own string and the shared panel_suffix string via
     * joinTitleParts. Whether a space separates them depends on the suffix's first character.
     */
    public static String buildPanelTitle(Context context, String panelType) {
        return joinTitleParts(context.getString(getPanelTitleRes(panelType)), context.getString(R.string.panel_suffix));
    }

    /**
     * Returns the resolved color int, not a resource id, unlike the other helpers here.
     */
    public static int getTextBgOrangeColor(Context context) {
        return context.getResources().getColor(R.color.text_bg_orange);
    }

    /**
     * Chooses a panel icon by the same ordinal positions as getPanelTitleRes, so both switches
     * must change together with the enum order. Positions 6 and 7 share the remote icon. Unlike
     * the title switch there is no case 10, so position 10, anything higher and null all get the
     * default icon.
     */
    public static int getPanelIconRes(PanelType panelType) {
        if (panelType == null) {
            return R.drawable.ic_panel_type_default;
        }
        switch (panelType.ordinal()) {
            case 0:
                return R.drawable.ic_panel_type_search;
            case 1:
                return R.drawable.ic_panel_type_aito;
            case 2:
                return R.drawable.ic_panel_type_ai_talk;
            case 3:
                return R.drawable.ic_panel_type_web;
            case 4:
                return R.drawable.ic_panel_type_calculator;
            case 5:
                return R.drawable.ic_panel_type_clipboard;
            case 6:
            case 7:
                return R.drawable.ic_panel_type_remote;
            case 8:
                return R.drawable.ic_panel_type_single_web;
            case 9:
                return R.drawable.ic_panel_type_widget;
            default:
                return R.drawable.ic_panel_type_default;
        }
    }

    /**
     * Returns an array resource id by name. It checks arrayResIdsByName first, then calls
     * Resources.getIdentifier in this app's package, which returns 0 for an unknown name. A null
     * context still works for names already in the map and gives 0 for the rest, so a result of 0
     * means no such array was found.
     */
    public static int getArrayResId(Context context, String arrayName) {
        Integer resId = arrayResIdsByName.get(arrayName);
        if (resId != null) {
            return resId;
        }
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }

    /**
     * Maps a trigger mode to an icon by ordinal: positions 0, 1 and 2 share aito_blink, 3 gets
     * aito_smile, any later constant gets app_icon, and null gets undefine. As with the panel
     * switches, reordering TriggerMode constants changes the result.
     */
    public static Integer getTriggerModeIconRes(TriggerMode mode) {
        if (mode == null) {
            return R.drawable.undefine;
        }
        int ordinal = mode.ordinal();
        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
            return R.drawable.aito_blink;
        } else if (ordinal == 3) {
            return R.drawable.aito_smile;
        }
        return R.drawable.app_icon;
    }

    /**
     * Joins a title and a suffix after trimming both, treating null as empty. If either side is
     * empty the other is returned alone, so (null, " x ") gives "x" and ("a", "") gives "a".
     * Otherwise the head, a single space and the tail are passed to KeyUtils.join, unless the
     * suffix starts with an ideograph or kana, as checked below.
     */
    public static String joinTitleParts(String title, String suffix) {
        String tail = "";
        String head;
        if (title != null) {
            head = title.trim();
        } else {
            head = "";
        }
        if (suffix != null) {
            tail = suffix.trim();
        }
        if (head.isEmpty()) {
            return tail;
        }
        if (tail.isEmpty()) {
            return head;
        }
        // No separating space before a suffix written in CJK ideographs or kana
        Character.UnicodeBlock block = Character.UnicodeBlock.of(tail.codePointAt(0));
        // Only the first code point of the suffix is checked, and only the four named blocks skip
        // the space. A suffix that starts with a CJK extension ideograph or halfwidth katakana
        // still goes through KeyUtils.join. Example: ("Web", "面板") returns "Web面板".
        if (block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                && block != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                && block != Character.UnicodeBlock.HIRAGANA && block != Character.UnicodeBlock.KATAKANA) {
            return KeyUtils.join(head, " ", tail);
        }
        return head.concat(tail);
    }

    /**
     * Registers both array ids under keys derived from a package name by replacing every dot with
     * "talsarex". For example, "a.b.c" gives "atalsarexbtalsarexc" for the first array and
     * "atalsarexbtalsarexcfuncname" for the function-name array. A later call for the same package
     * overwrites both entries, and a null package name throws NullPointerException.
     */
    public static void registerPackageArrays(int activitiesResId, int funcNameResId, String packageName) {
        String key = packageName.replace(".", "talsarex");
        arrayResIdsByName.put(key, activitiesResId);
        arrayResIdsByName.put(key + "funcname", funcNameResId);
    }

    static {
        // Static initializers run in textual order, so this block must stay after the declaration
        // of arrayResIdsByName. If it came first, the map would still be null when the block ran.
        // The name strings follow the key scheme that registerPackageArrays derives: the package
        // name with every "." replaced by "talsarex".
        KeyUtils.putArrayIds(R.array.cutscats, arrayResIdsByName, "cutscats", R.array.cutscats_names, "cutscats_names");
        // The cutscats and cutscatsen pairs are the same arrays that getCutsCategories reads
        // directly by id. Here they are also passed to putArrayIds with their names and the shared
        // map.
        KeyUtils.putArrayIds(R.array.cutscatsen, arrayResIdsByName, "cutscatsen", R.array.cutscatsen_names,
                "cutscatsen_names");
        KeyUtils.putArrayIds(R.array.normalsoftcircle, arrayResIdsByName, "normalsoftcircle",
                R.array.normalsoftcirclefuncname, "normalsoftcirclefuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclezhihusoftcircleandroid, arrayResIdsByName,
                "comsoftcirclezhihusoftcircleandroid",
                R.array.comsoftcirclezhihusoftcircleandroidfuncname, "comsoftcirclezhihusoftcircleandroidfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircletaobaosoftcircletaobao, arrayResIdsByName,
                "comsoftcircletaobaosoftcircletaobao",
                R.array.comsoftcircletaobaosoftcircletaobaofuncname, "comsoftcircletaobaosoftcircletaobaofuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircleyoudaosoftcircledict, arrayResIdsByName,
                "comsoftcircleyoudaosoftcircledict",
                R.array.comsoftcircleyoudaosoftcircledictfuncname, "comsoftcircleyoudaosoftcircledictfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclealibabasoftcircleandroidsoftcirclerimet, arrayResIdsByName,
                "comsoftcirclealibabasoftcircleandroidsoftcirclerimet",
                R.array.comsoftcirclealibabasoftcircleandroidsoftcirclerimetfuncname,
                "comsoftcirclealibabasoftcircleandroidsoftcirclerimetfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclejingdongsoftcircleappsoftcirclemall, arrayResIdsByName,
                "comsoftcirclejingdongsoftcircleappsoftcirclemall",
                R.array.comsoftcirclejingdongsoftcircleappsoftcirclemallfuncname,
                "comsoftcirclejingdongsoftcircleappsoftcirclemallfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircletencentsoftcirclemobileqq, arrayResIdsByName,
                "comsoftcircletencentsoftcirclemobileqq",
                R.array.comsoftcircletencentsoftcirclemobileqqfuncname,
                "comsoftcircletencentsoftcirclemobileqqfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircleegsoftcircleandroidsoftcircleAlipayGphone, arrayResIdsByName,
                "comsoftcircleegsoftcircleandroidsoftcircleAlipayGphone",
                R.array.comsoftcircleegsoftcircleandroidsoftcircleAlipayGphonefuncname,
                "comsoftcircleegsoftcircleandroidsoftcircleAlipayGphonefuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclesinasoftcircleweibo, arrayResIdsByName,
                "comsoftcirclesinasoftcircleweibo",
                R.array.comsoftcirclesinasoftcircleweibofuncname, "comsoftcirclesinasoftcircleweibofuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircleneteasesoftcirclecloudmusic, arrayResIdsByName,
                "comsoftcircleneteasesoftcirclecloudmusic",
                R.array.comsoftcircleneteasesoftcirclecloudmusicfuncname,
                "comsoftcircleneteasesoftcirclecloudmusicfuncname");
        KeyUtils.putArrayIds(R.array.fmsoftcirclexiamisoftcirclemain, arrayResIdsByName,
                "fmsoftcirclexiamisoftcirclemain",
                R.array.fmsoftcirclexiamisoftcirclemainfuncname, "fmsoftcirclexiamisoftcirclemainfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircletencentsoftcircleqqmusic, arrayResIdsByName,
                "comsoftcircletencentsoftcircleqqmusic",
                R.array.comsoftcircletencentsoftcircleqqmusicfuncname, "comsoftcircletencentsoftcircleqqmusicfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclefacebooksoftcirclekatana, arrayResIdsByName,
                "comsoftcirclefacebooksoftcirclekatana",
                R.array.comsoftcirclefacebooksoftcirclekatanafuncname, "comsoftcirclefacebooksoftcirclekatanafuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircleinstagramsoftcircleandroid, arrayResIdsByName,
                "comsoftcircleinstagramsoftcircleandroid",
                R.array.comsoftcircleinstagramsoftcircleandroidfuncname,
                "comsoftcircleinstagramsoftcircleandroidfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclesankuaisoftcirclemeituan, arrayResIdsByName,
                "comsoftcirclesankuaisoftcirclemeituan",
                R.array.comsoftcirclesankuaisoftcirclemeituanfuncname, "comsoftcirclesankuaisoftcirclemeituanfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclesdusoftcircledidisoftcirclepsnger, arrayResIdsByName,
                "comsoftcirclesdusoftcircledidisoftcirclepsnger",
                R.array.comsoftcirclesdusoftcircledidisoftcirclepsngerfuncname,
                "comsoftcirclesdusoftcircledidisoftcirclepsngerfuncname");
        KeyUtils.putArrayIds(R.array.mesoftcircleele, arrayResIdsByName, "mesoftcircleele",
                R.array.mesoftcircleelefuncname, "mesoftcircleelefuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircleautonavisoftcircleminimap, arrayResIdsByName,
                "comsoftcircleautonavisoftcircleminimap",
                R.array.comsoftcircleautonavisoftcircleminimapfuncname,
                "comsoftcircleautonavisoftcircleminimapfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclebaidusoftcircleBaiduMap, arrayResIdsByName,
                "comsoftcirclebaidusoftcircleBaiduMap",
                R.array.comsoftcirclebaidusoftcircleBaiduMapfuncname, "comsoftcirclebaidusoftcircleBaiduMapfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclesssoftcircleandroidsoftcircleugcsoftcircleaweme, arrayResIdsByName,
                "comsoftcirclesssoftcircleandroidsoftcircleugcsoftcircleaweme",
                R.array.comsoftcirclesssoftcircleandroidsoftcircleugcsoftcircleawemefuncname,
                "comsoftcirclesssoftcircleandroidsoftcircleugcsoftcircleawemefuncname");
        KeyUtils.putArrayIds(R.array.tvsoftcircledanmakusoftcirclebili, arrayResIdsByName,
                "tvsoftcircledanmakusoftcirclebili",
                R.array.tvsoftcircledanmakusoftcirclebilifuncname, "tvsoftcircledanmakusoftcirclebilifuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclexinginsoftcirclexhs, arrayResIdsByName,
                "comsoftcirclexinginsoftcirclexhs",
                R.array.comsoftcirclexinginsoftcirclexhsfuncname, "comsoftcirclexinginsoftcirclexhsfuncname");
        KeyUtils.putArrayIds(R.array.comsoftcirclexunmengsoftcirclepinduoduo, arrayResIdsByName,
                "comsoftcirclexunmengsoftcirclepinduoduo",
                R.array.comsoftcirclexunmengsoftcirclepinduoduofuncname,
                "comsoftcirclexunmengsoftcirclepinduoduofuncname");
        KeyUtils.putArrayIds(R.array.comsoftcircletencentsoftcirclewework, arrayResIdsByName,
                "comsoftcircletencentsoftcirclewework",
                R.array.comsoftcircletencentsoftcircleweworkfuncname, "comsoftcircletencentsoftcircleweworkfuncname");

        // From here on the keys are derived from package names by registerPackageArrays instead of
        // being written out. So they are not the same strings as the R.array names passed in.
        registerPackageArrays(R.array.comsoftcirclewhatsapp,
                R.array.comsoftcirclewhatsappfuncname,
                "com.whatsapp");
        registerPackageArrays(R.array.orgsoftcircletelegramsoftcirclemessenger,
                R.array.orgsoftcircletelegramsoftcirclemessengerfuncname,
                "org.telegram.messenger");

        registerPackageArrays(R.array.cuts_google_maps,
                R.array.cuts_google_mapsfuncname,
                "com.google.android.apps.maps");

        registerPackageArrays(R.array.cuts_youtube,
                R.array.cuts_youtubefuncname,
                "com.google.android.youtube");

        registerPackageArrays(R.array.cuts_gmail,
                R.array.cuts_gmailfuncname,
                "com.google.android.gm");

        registerPackageArrays(R.array.comsoftcircleandroidsoftcirclechrome,
                R.array.comsoftcircleandroidsoftcirclechromefuncname,
                "com.android.chrome");

        registerPackageArrays(R.array.comsoftcircleubercab,
                R.array.comsoftcircleubercabfuncname,
                "com.ubercab");

        // This id pair was already passed to putArrayIds above under its array names. This call
        // adds it again under keys derived from the package name, and the next call does the same
        // for another earlier pair.
        registerPackageArrays(R.array.comsoftcircleinstagramsoftcircleandroid,
                R.array.comsoftcircleinstagramsoftcircleandroidfuncname,
                "com.instagram.android");

        registerPackageArrays(R.array.comsoftcirclefacebooksoftcirclekatana,
                R.array.comsoftcirclefacebooksoftcirclekatanafuncname,
                "com.facebook.katana");

        registerPackageArrays(R.array.comsoftcirclespotifysoftcirclemusic,
                R.array.comsoftcirclespotifysoftcirclemusicfuncname,
                "com.spotify.music");
        // Dots are the only characters replaced, so the mixed case in this package name carries
        // into the key. Lookups through getArrayResId must use exactly the same capitalization,
        // since HashMap compares keys case-sensitively.
        registerPackageArrays(R.array.comsoftcircleamazonsoftcirclemShopsoftcircleandroidsoftcircleshopping,
                R.array.comsoftcircleamazonsoftcirclemShopsoftcircleandroidsoftcircleshoppingfuncname,
                "com.amazon.mShop.android.shopping");
    }

}
