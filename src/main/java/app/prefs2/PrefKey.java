/*
 * Declares a fixed set of constants whose names read like preference keys; no fields, methods or
 * constructors are attached, so each constant carries only its name and ordinal.
 */
package app.prefs2;

/**
 * Several constant names match string keys that SettingsStore reads directly, such as
 * aito_trigger_list in isInAitoTriggerList and community_uri, tech_uri and problem_uri in
 * webUrlKeys; renaming a constant here does not change those strings, so the two can drift apart.
 */
public enum PrefKey {
    lunchalpha,
    appscale,
    adsorbdistance,
    scrollspeed,
    flipspeed,
    skin,
    randomskins,
    diyskinpaths,
    runfloatpanel,
    runfloatball,
    dolaamen,
    pikaqiu,
    adsorbwitch,
    operation,


    //aito
    menuswitch,
    aitoswitch,
    twitterlatorswitch,

    startupswitch,
    notifyswitch,
    circlesearchimgswitch,
    toggleswitch,
    slideopenswitch,
    notifyshortcutswitch,


    //记住位置
    fixposition,
    fixpositionx,
    fixpositiony,
    lastpositionx,
    lastpositiony,
    hidinapp,

    //版本控制
    isInstallFirst,
    versionCode,
    app,

    TalsaRex,
    current_pay_skin,
    current_pay_skin_num,

    fun_path_list,
    aito_trigger_list,
    aito_func_list,
    cutscats,

    guide_showed,
    notification_showed,
    privapolicy_showed,

    wallpaper_blur_permission_prompted,
    /**
     * The plain and the _v2 names are separate constants, so each has its own distinct name()
     * string.
     */
    wallpaper_blur_permission_prompted_v2,

    start_mode,

    start_dragmode,
    quickfunc_mode,
    language_select,

    start_dragfirst,
    auto_scroll_by_float_ball,
    dragfirst_use,

    getshareskin_updatedtime,
    random_skin_switch,
    notifystartswitch,

    configJsons,
    skinJsons,
    priceJsons,

    advancedEndTime,
    advancedVersion,
    syncAdvancedEndTimeFlag,
    syncShareCodeFlag,
    needSyncAdvancedFlag,
    needSyncConfigAdvancedDays,
    needSyncConfigVersionName,
    lastShowAccountTime,//   上次显示账号提示的时间
    lastShowShareTime,//   上次显示分享弹窗的时间
    lastShowAppraiseTime,//   上次显示评分弹窗的时间
    lastShowVersionTime, //  上次显示版本更新弹窗的时间
    lastShowRecommendTime, //  上次显示推荐弹窗的时间

    invitedCode,
    home_panel_new,
    default_entry_mode,
    dragfloat_setting,
    lclickfloat_setting,
    circlefloat_setting,
    slipsfloat_setting,
    search_floatswitch,             // 悬浮球检索按钮开关
    search_default_t9_mode,         // 悬浮球检索默认九宫格模式
    search_sortswitch,              // 悬浮球搜索排序开关
    control_panels,
    float_panel_config, 
    single_web_panel_migration_version,
    add_remote_panel_new_dismissed,
    widget_panel_pages,
    clipboard_capsules,             // 剪贴板胶囊列表
    web_tool_urls,
    web_tool_op_url,
    photo_edit_image_source,
    last_chat_time,
    ai_chat_num,
    community_uri,
    tech_uri,
    problem_uri,

    wx_app_id,
    wx_mch_id,
    wx_app_key,
    wx_auth_access_token,
    wx_auth_refresh_token,
    wx_auth_open_id,
    wx_auth_union_id,
    wx_auth_nick,
    wx_auth_avatar,
    wx_auth_scope,
    wx_auth_expire_time,
    google_id,
    google_nick,
    google_avatar,
    app_last_active_time,
    /**
     * The semicolon closes the constant list; inserting a constant anywhere before the end shifts
     * the ordinal() of every later constant, while appending here keeps the existing ordinals.
     */
    configJsonsLastRequestTime;
}
