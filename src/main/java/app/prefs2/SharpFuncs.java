/*
 * Holds fixed function id strings arranged in groups, a flat array of all of them built once when
 * the class loads, a few smaller collections drawn from those ids, and some shared static values.
 * Every member is static, and the static block relies on funcGroups already being set, which holds
 * because static field initializers and static blocks run in textual order.
 */
package app.prefs2;

import com.talsarex.features.config.PriceInfo;

import java.util.List;
import java.util.Set;

public abstract class SharpFuncs {


    /**
     * Each inner array is one group; the group order and the order inside each group fix positions
     * in allFuncs. The array is final but its slots are not, and allFuncs is filled once, so later
     * changes to these slots do not reach it.
     */
    public static final String[][] funcGroups = {{
            "sharp_func_home",
            "sharp_func_back",
            "sharp_func_recents",
            "sharp_func_sys_lock_screen",
            "sharp_func_lock",
            "sharp_func_power_dialog"},
            {
            "sharp_func_expandstatus",
            "sharp_func_quick_settings",
            "sharp_func_splitscreen",
            "sharp_func_scrolltotop"},
            {
            "sharp_func_screenshot",
            "sharp_func_sys_screenshot",
            "sharp_func_bezierpen",
            "sharp_func_mosaic",
            "sharp_func_sticker"},
            {
            "sharp_func_flashlight",
            "sharp_func_hide",
            "sharp_func_locktouchscreen",
            "sharp_func_video",
            "sharp_func_weather",
            "sharp_func_baidu"},
            {
            "sharp_func_bigbang"},
            {
            "sharp_func_scan",
            "sharp_func_wechatpay",
            "sharp_func_alipayscan",
            "sharp_func_alipay"},
            {
            "sharp_func_autoscroll_down",
            "sharp_func_autoscroll_up",
            "sharp_func_auto_flip_up",
            "sharp_func_auto_flip_down",
            "sharp_func_auto_flip_left",
            "sharp_func_auto_flip_right"},
            {
            "sharp_func_action_settings",
            "sharp_func_action_wifi_settings",
            "sharp_func_action_bluetooth_settings",
            "sharp_func_action_display_settings",
            "sharp_func_action_sound_settings",
            "sharp_func_action_security_settings",
            "sharp_func_action_locale_settings",
            "sharp_func_action_application_settings",
            "sharp_func_action_manage_all_applications",
            "sharp_func_manageapplications",
            "sharp_func_action_date_settings",
            "sharp_func_action_network_operations",
            "sharp_func_action_data_usage_settings",
            "sharp_func_action_tether_settings",
            "sharp_func_action_vpn_settings",
            "sharp_func_action_nfc_settings",
            "sharp_func_action_cast",
            "sharp_func_action_battery_saver",
            "sharp_func_action_ignore_battery_optimization",
            "sharp_func_action_location_source",
            "sharp_func_action_notification_settings",
            "sharp_func_action_zen_mode_settings",
            "sharp_func_action_notification_listener_settings",
            "sharp_func_action_notification_policy_access_settings",
            "sharp_func_action_night_mode",
            "sharp_func_action_dark_mode",
            "sharp_func_action_input_method_settings",
            "sharp_func_action_user_dictionary_settings",
            "sharp_func_action_accessibilityservice",
            "sharp_func_action_vision_settings",
            "sharp_func_action_alarm",
            "sharp_func_action_timer",
            "sharp_func_action_voice_assistant",
            "sharp_func_action_media_record",
            "sharp_func_action_sync_settings",
            "sharp_func_action_privacy",
            "sharp_func_action_about_device",
            "sharp_func_action_warranty"},
            {
            "sharp_func_application_development_settings",
            "sharp_func_action_manage_overlay_permission",
            "sharp_func_action_usage_access_settings"},
            {
            "sharp_func_panel_internet",
            "sharp_func_panel_nfc",
            "sharp_func_panel_volume"
    }};

    /**
     * Assigned only in the static block below, holding every id of funcGroups in group order.
     */
    public static final String[] allFuncs;

    static {
        // The first pass sums the group lengths to size the array exactly; the second copies row
        // by row. The first group has six ids, so allFuncs[5] is sharp_func_power_dialog and
        // allFuncs[6] is sharp_func_expandstatus.
        int totalLength = 0;
        for (int i = 0, length = funcGroups.length; i < length; ++i) {
            String[] array = funcGroups[i];
            int n = array.length;
            totalLength += n;
        }

        String[] tempAllFuncs = new String[totalLength];

        int index = 0;
        for (int i = 0, length = funcGroups.length; i < length; ++i) {
            String[] array = funcGroups[i];
            for (int j = 0, length1 = array.length; j < length1; ++j) {
                String func = array[j];
                tempAllFuncs[index] = func;
                index++;
            }
        }

        allFuncs = tempAllFuncs;
    }

    /**
     * Set.of gives an immutable set that rejects null and duplicate elements at creation and has
     * no fixed iteration order.
     */
    public static final Set bigBangFuncs = Set.of(
            "sharp_func_bigbang");

    /**
     * List.of keeps this order and is immutable; add or set throws UnsupportedOperationException.
     */
    public static final List topFuncs = List.of(
            "sharp_func_action_storage_settings",
            "sharp_func_action_manage_all_applications",
            "sharp_func_action_network_operations",
            "sharp_func_action_night_mode",
            "sharp_func_action_dark_mode",
            "sharp_func_action_cast",
            "sharp_func_action_voice_assistant",
            "sharp_func_action_vision_settings",
            "sharp_func_action_privacy",
            "sharp_func_action_warranty",
            "sharp_func_action_notification_listener_settings",
            "sharp_func_action_notification_policy_access_settings",
            "sharp_func_action_nfc_settings",
            "sharp_func_action_vpn_settings",
            "sharp_func_panel_nfc");
    /**
     * The six scroll and flip ids of the seventh group plus sharp_func_back from the first group.
     */
    public static final List autoScrollFuncs = List.of(
            "sharp_func_autoscroll_down",
            "sharp_func_autoscroll_up",
            "sharp_func_auto_flip_up",
            "sharp_func_auto_flip_down",
            "sharp_func_auto_flip_left",
            "sharp_func_auto_flip_right",
            "sharp_func_back");
    /**
     * Not final, so any code can reassign this shared default.
     */
    public static String defaultAppName = "app0";
    /**
     * Stays null until assigned from outside this class.
     */
    public static PriceInfo priceInfo = null;
    /**
     * 24*60*60*1000 is computed in int as 86,400,000, then widened to long; it fits, but a product
     * like 30*24*60*60*1000 (2,592,000,000) would overflow int before widening, so extra factors
     * need a long literal.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
}
