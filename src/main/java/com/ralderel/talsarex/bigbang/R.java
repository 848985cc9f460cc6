package com.ralderel.talsarex.bigbang;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int big_bang_dict_icon = 2130903047;
        public static final int big_bang_dict_name = 2130903048;
        public static final int big_bang_dict_value = 2130903049;
        public static final int text_boom_search_icons = 2130903127;
        public static final int text_boom_search_values = 2130903128;
        public static final int text_boom_search_ways = 2130903129;
        public static final int text_boom_wiki_icons = 2130903130;
        public static final int text_boom_wiki_names = 2130903131;
        public static final int text_boom_wiki_values = 2130903132;
        public static final int thumb_trigger_area_options = 2130903133;

        private array() {
        }
    }

    public static final class attr {
        public static final int hasStickyHeaders = 2130969082;
        public static final int isDrawingListUnderStickyHeader = 2130969131;
        public static final int stickyListHeadersListViewStyle = 2130969595;

        private attr() {
        }
    }

    public static final class color {
        public static final int boom_chip_text_color = 2131099690;
        public static final int setting_item_text_color = 2131100432;
        public static final int setting_item_text_color_disabled = 2131100433;
        public static final int setting_item_text_color_highlight = 2131100434;
        public static final int setting_item_text_color_light = 2131100435;
        public static final int setting_item_text_colorlist = 2131100436;

        private color() {
        }
    }

    public static final class dimen {
        public static final int auto_scroll_bottom = 2131165269;
        public static final int auto_scroll_top = 2131165270;
        public static final int chip_row_height = 2131165275;
        public static final int chip_row_move_down_offset = 2131165276;
        public static final int chip_row_move_up_offset = 2131165277;
        public static final int chip_row_padding_top = 2131165278;
        public static final int chip_text_size = 2131165279;
        public static final int content_padding_bottom = 2131165288;
        public static final int content_padding_top = 2131165289;
        public static final int fake_select_bar_margin_bottom = 2131165344;
        public static final int fake_select_bar_margin_top = 2131165345;
        public static final int ocr_message_bottom = 2131165976;
        public static final int page_margin_left = 2131165977;
        public static final int page_margin_right = 2131165978;
        public static final int punc_base_width = 2131165980;
        public static final int punc_min_width = 2131165981;
        public static final int screen_h = 2131165982;
        public static final int screen_w = 2131165983;
        public static final int select_rect_margin_top = 2131165984;
        public static final int select_rect_top_offset = 2131165985;
        public static final int table_margin_bottom = 2131165992;
        public static final int table_margin_top = 2131165993;
        public static final int word_base_width = 2131166004;
        public static final int word_min_width = 2131166005;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bigbang_dict = 2131230897;
        public static final int bigbang_ic_edit = 2131230898;
        public static final int bigbang_ic_launcher_background = 2131230899;
        public static final int bigbang_ic_more = 2131230900;
        public static final int bigbang_ic_select_all = 2131230901;
        public static final int bigbang_ic_share = 2131230902;
        public static final int bigbang_scan = 2131230903;
        public static final int bigbang_search = 2131230904;
        public static final int bigbang_sogou = 2131230905;
        public static final int bigbang_trio = 2131230906;
        public static final int boom_background_color = 2131230911;
        public static final int boom_bg_texture = 2131230912;
        public static final int boom_cancel = 2131230913;
        public static final int boom_cancel_bg = 2131230914;
        public static final int boom_cancel_p = 2131230915;
        public static final int boom_chips_all_close = 2131230916;
        public static final int boom_chips_all_close_normal = 2131230917;
        public static final int boom_chips_all_close_pressed = 2131230918;
        public static final int boom_chips_all_copy = 2131230919;
        public static final int boom_chips_all_copy_normal = 2131230920;
        public static final int boom_chips_all_copy_pressed = 2131230921;
        public static final int boom_chips_all_cut = 2131230922;
        public static final int boom_chips_all_cut_normal = 2131230923;
        public static final int boom_chips_all_cut_pressed = 2131230924;
        public static final int boom_chips_all_dict = 2131230925;
        public static final int boom_chips_all_dict_normal = 2131230926;
        public static final int boom_chips_all_dict_pressed = 2131230927;
        public static final int boom_chips_all_search = 2131230928;
        public static final int boom_chips_all_search_normal = 2131230929;
        public static final int boom_chips_all_search_pressed = 2131230930;
        public static final int boom_chips_all_share = 2131230931;
        public static final int boom_chips_all_share_normal = 2131230932;
        public static final int boom_chips_all_share_pressed = 2131230933;
        public static final int boom_chips_bg = 2131230934;
        public static final int boom_chips_bg_normal = 2131230935;
        public static final int boom_chips_bg_normal_base = 2131230936;
        public static final int boom_chips_bg_pressed = 2131230937;
        public static final int boom_chips_bg_pressed_base = 2131230938;
        public static final int boom_chips_punctuate = 2131230939;
        public static final int boom_chips_punctuate_normal = 2131230940;
        public static final int boom_chips_punctuate_normal_base = 2131230941;
        public static final int boom_chips_punctuate_pressed = 2131230942;
        public static final int boom_chips_punctuate_pressed_base = 2131230943;
        public static final int boom_light = 2131230944;
        public static final int boom_loop = 2131230945;
        public static final int boom_mask_bottom = 2131230946;
        public static final int boom_mask_top = 2131230947;
        public static final int boom_multi_select_bg = 2131230948;
        public static final int boom_setting_baidu = 2131230949;
        public static final int boom_setting_baike = 2131230950;
        public static final int boom_setting_bing = 2131230951;
        public static final int boom_setting_bingdict = 2131230952;
        public static final int boom_setting_google = 2131230953;
        public static final int boom_setting_hidict = 2131230954;
        public static final int boom_setting_hudongdict = 2131230955;
        public static final int boom_setting_kingsoft = 2131230956;
        public static final int boom_setting_moegirl = 2131230957;
        public static final int boom_setting_shenma = 2131230958;
        public static final int boom_setting_wikipedia = 2131230959;
        public static final int boom_setting_youdao = 2131230960;
        public static final int boom_shadow_top = 2131230961;
        public static final int boom_win_bg = 2131230962;
        public static final int boom_win_bottombar = 2131230963;
        public static final int boom_win_browser = 2131230964;
        public static final int boom_win_browser_normal = 2131230965;
        public static final int boom_win_browser_pressed = 2131230966;
        public static final int boom_win_forward_disable = 2131230967;
        public static final int boom_win_forward_normal = 2131230968;
        public static final int boom_win_forward_pressed = 2131230969;
        public static final int boom_win_popup_arrow = 2131230970;
        public static final int boom_win_popup_bg = 2131230971;
        public static final int boom_win_popup_select = 2131230972;
        public static final int boom_win_popup_select_n = 2131230973;
        public static final int boom_win_popup_select_p = 2131230974;
        public static final int boom_win_setting = 2131230975;
        public static final int boom_win_shadow = 2131230976;
        public static final int boom_win_titlebar = 2131230977;
        public static final int ic_launcher_foreground = 2131231154;
        public static final int ic_launcher_foreground_empty = 2131231155;
        public static final int icon_bigbang = 2131231235;
        public static final int icon_bigbang_bg_adaptive = 2131231236;
        public static final int icon_bigbang_bg_source = 2131231237;
        public static final int ocr_action_button_bg = 2131231342;
        public static final int ocr_action_button_primary_bg = 2131231343;
        public static final int ocr_loading_dialog_bg = 2131231344;
        public static final int selected = 2131231375;
        public static final int selected_highlight = 2131231376;
        public static final int selected_light = 2131231377;
        public static final int talsarex_panel_bg = 2131231410;
        public static final int switch_ex_bottom = 2131231415;
        public static final int switch_ex_bottom_dark = 2131231416;
        public static final int switch_ex_frame = 2131231417;
        public static final int switch_ex_frame_dark = 2131231418;
        public static final int switch_ex_frame_pressed = 2131231419;
        public static final int switch_ex_frame_pressed_dark = 2131231420;
        public static final int switch_ex_mask = 2131231421;
        public static final int switch_ex_mask_dark = 2131231422;
        public static final int switch_ex_pressed = 2131231423;
        public static final int switch_ex_pressed_dark = 2131231424;
        public static final int switch_ex_unpressed = 2131231425;
        public static final int switch_ex_unpressed_dark = 2131231426;

        private drawable() {
        }
    }

    public static final class id {
        public static final int all_close = 2131296400;
        public static final int all_copy = 2131296401;
        public static final int all_cut = 2131296402;
        public static final int all_dict = 2131296403;
        public static final int all_search = 2131296404;
        public static final int all_share = 2131296405;
        public static final int anim_loop = 2131296409;
        public static final int boom_adjacent_bottom_hint = 2131296444;
        public static final int boom_adjacent_top_hint = 2131296445;
        public static final int boom_content = 2131296446;
        public static final int boom_mask = 2131296447;
        public static final int boom_multi_selected_bg = 2131296448;
        public static final int boom_page = 2131296449;
        public static final int boom_scroller = 2131296450;
        public static final int boom_table = 2131296451;
        public static final int click_layout = 2131296541;
        public static final int fake_multi_selected_bar = 2131296694;
        public static final int loop_back = 2131296944;
        public static final int loop_rotate = 2131296945;
        public static final int mask_bottom = 2131296956;
        public static final int mask_cancel = 2131296957;
        public static final int multi_selected_bar = 2131297028;
        public static final int ocr_cancel_button = 2131297067;
        public static final int ocr_confirm_button = 2131297068;
        public static final int ocr_hint = 2131297069;
        public static final int ocr_loading_stage = 2131297070;
        public static final int ocr_page = 2131297071;
        public static final int ocr_preview_image = 2131297072;
        public static final int ocr_selection_stage = 2131297073;
        public static final int ocr_selection_view = 2131297074;
        public static final int punc = 2131297140;
        public static final int shadow_top = 2131297356;
        public static final int sticky_header = 2131297445;
        public static final int word = 2131297655;

        private id() {
        }
    }

    public static final class integer {
        public static final int gallery_bottom = 2131361800;
        public static final int gallery_top = 2131361801;
        public static final int screen_height = 2131361860;
        public static final int screen_width = 2131361861;
        public static final int status_bar_height = 2131361863;

        private integer() {
        }
    }

    public static final class layout {
        public static final int boom_activity_layout = 2131492913;
        public static final int boom_chip_layout = 2131492914;
        public static final int boom_ocr_launch_layout = 2131492915;
        public static final int boom_ocr_layout = 2131492916;
        public static final int boom_ocr_panel = 2131492917;
        public static final int boom_punc_layout = 2131492918;
        public static final int multi_select_bar = 2131493050;
        public static final int sticky_list_header_view = 2131493117;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bigbang_ic_launcher = 2131623939;
        public static final int ic_launcher_legacy = 2131623952;
        public static final int ic_launcher_round = 2131623953;
        public static final int ic_launcher_round_legacy = 2131623954;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int a_msg_no_words = 2131820545;
        public static final int about_adaptive_icon_summary = 2131820573;
        public static final int about_adaptive_icon_title = 2131820574;
        public static final int about_brand_title = 2131820575;
        public static final int about_description = 2131820576;
        public static final int about_open_source_refs = 2131820577;
        public static final int about_oss_cppjieba = 2131820578;
        public static final int about_oss_novatext = 2131820579;
        public static final int about_oss_smartisan = 2131820580;
        public static final int about_title = 2131820582;
        public static final int about_version_module = 2131820583;
        public static final int accessibility_required_message = 2131820585;
        public static final int accessibility_service_summary = 2131820587;
        public static final int app_label = 2131820678;
        public static final int big_bang_tips = 2131820711;
        public static final int bigbang_accessibility_service_label = 2131820712;
        public static final int bigbang_action_edit = 2131820713;
        public static final int bigbang_action_language = 2131820714;
        public static final int bigbang_action_more = 2131820715;
        public static final int bigbang_action_ocr = 2131820716;
        public static final int bigbang_action_placeholder = 2131820717;
        public static final int bigbang_action_select_all = 2131820718;
        public static final int bigbang_action_share_all = 2131820719;
        public static final int bigbang_overlay_title = 2131820724;
        public static final int bigbang_pull_next = 2131820725;
        public static final int bigbang_pull_previous = 2131820726;
        public static final int bigbang_share_title = 2131820731;
        public static final int copy_tips = 2131820872;
        public static final int default_dict = 2131820879;
        public static final int default_search_way = 2131820891;
        public static final int default_wiki_way = 2131820892;
        public static final int dlg_title_notice = 2131820902;
        public static final int install_camscanner_message = 2131821067;
        public static final int install_text = 2131821068;
        public static final int network_disconnected = 2131821308;
        public static final int ocr_action_cancel = 2131821328;
        public static final int ocr_action_gallery = 2131821329;
        public static final int ocr_action_language = 2131821330;
        public static final int ocr_action_qr = 2131821331;
        public static final int ocr_action_recognize = 2131821332;
        public static final int ocr_cancel = 2131821333;
        public static final int ocr_capture_failed = 2131821334;
        public static final int ocr_capture_in_progress = 2131821335;
        public static final int ocr_capture_unsupported = 2131821336;
        public static final int ocr_debug_pick_image_button = 2131821337;
        public static final int ocr_foreground_package_missing = 2131821338;
        public static final int ocr_image_unavailable = 2131821339;
        public static final int ocr_language_glyph_chinese = 2131821340;
        public static final int ocr_language_glyph_japanese = 2131821341;
        public static final int ocr_language_glyph_korean = 2131821342;
        public static final int ocr_language_glyph_latin = 2131821343;
        public static final int ocr_mode_chinese = 2131821344;
        public static final int ocr_mode_japanese = 2131821345;
        public static final int ocr_mode_korean = 2131821346;
        public static final int ocr_mode_latin = 2131821347;
        public static final int ocr_qr_not_found = 2131821348;
        public static final int ocr_recognize = 2131821349;
        public static final int ocr_section_summary = 2131821350;
        public static final int ocr_section_title = 2131821351;
        public static final int ocr_select_region_hint = 2131821352;
        public static final int ocr_select_region_title = 2131821353;
        public static final int ocr_tips = 2131821354;
        public static final int ocr_title = 2131821355;
        public static final int permission_granted = 2131821405;
        public static final int permission_missing = 2131821406;
        public static final int scanner_unavailable = 2131821498;
        public static final int screenshot_accessibility_denied = 2131821501;
        public static final int screenshot_accessibility_ready = 2131821502;
        public static final int screenshot_accessibility_status_title = 2131821503;
        public static final int screenshot_mode_accessibility = 2131821504;
        public static final int screenshot_mode_accessibility_hint = 2131821505;
        public static final int screenshot_mode_media_projection = 2131821506;
        public static final int screenshot_mode_media_projection_hint = 2131821507;
        public static final int screenshot_mode_shizuku = 2131821508;
        public static final int screenshot_mode_summary = 2131821509;
        public static final int screenshot_mode_title = 2131821510;
        public static final int search_overlay_back = 2131821525;
        public static final int search_overlay_browser = 2131821526;
        public static final int search_overlay_close = 2131821527;
        public static final int search_overlay_dict = 2131821528;
        public static final int search_overlay_forward = 2131821529;
        public static final int search_overlay_refresh = 2131821530;
        public static final int search_overlay_settings = 2131821531;
        public static final int search_overlay_switch_provider = 2131821532;
        public static final int search_overlay_web = 2131821533;
        public static final int search_overlay_wiki = 2131821534;
        public static final int search_via_baidu = 2131821537;
        public static final int search_via_baidupedia = 2131821538;
        public static final int search_via_bing = 2131821539;
        public static final int search_via_bing_translate = 2131821540;
        public static final int search_via_bingdict = 2131821541;
        public static final int search_via_google = 2131821542;
        public static final int search_via_google_translate = 2131821543;
        public static final int search_via_powerword = 2131821544;
        public static final int search_via_wikipedia = 2131821545;
        public static final int search_via_youdao = 2131821546;
        public static final int search_via_youdao_translate = 2131821547;
        public static final int settings_dict_summary = 2131821560;
        public static final int settings_search_summary = 2131821562;
        public static final int settings_wiki_summary = 2131821563;
        public static final int shizuku_request_permission = 2131821699;
        public static final int shizuku_status_not_required = 2131821700;
        public static final int shizuku_status_permission_required = 2131821701;
        public static final int shizuku_status_ready = 2131821702;
        public static final int shizuku_status_service_unavailable = 2131821703;
        public static final int shizuku_status_title = 2131821704;
        public static final int text_boom = 2131821783;
        public static final int text_boom_settings = 2131821784;
        public static final int thumb_trigger_area = 2131821785;
        public static final int thumb_trigger_area_large = 2131821786;
        public static final int thumb_trigger_area_largest = 2131821787;
        public static final int thumb_trigger_area_middle = 2131821788;
        public static final int thumb_trigger_area_small = 2131821789;
        public static final int thumb_trigger_area_smallest = 2131821790;
        public static final int thumb_trigger_area_tips = 2131821791;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseStyleTrans = 2131886364;
        public static final int ComposeSettingsTheme = 2131886375;
        public static final int OverlayActivityTheme = 2131886404;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] StickyListHeadersListView = new int[]{
                android.R.attr.scrollbarStyle,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.scrollbars,
                android.R.attr.fadingEdgeLength,
                android.R.attr.clipToPadding,
                android.R.attr.listSelector,
                android.R.attr.drawSelectorOnTop,
                android.R.attr.stackFromBottom,
                android.R.attr.scrollingCache,
                android.R.attr.transcriptMode,
                android.R.attr.cacheColorHint,
                android.R.attr.divider,
                android.R.attr.dividerHeight,
                android.R.attr.choiceMode,
                android.R.attr.fastScrollEnabled,
                android.R.attr.overScrollMode,
                android.R.attr.fastScrollAlwaysVisible,
                android.R.attr.requiresFadingEdge,
                R.attr.hasStickyHeaders,
                R.attr.isDrawingListUnderStickyHeader,
                R.attr.stickyListHeadersListViewStyle
        };
        public static final int StickyListHeadersListView_android_cacheColorHint = 14;
        public static final int StickyListHeadersListView_android_choiceMode = 17;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 15;
        public static final int StickyListHeadersListView_android_dividerHeight = 16;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 19;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 12;
        public static final int StickyListHeadersListView_android_stackFromBottom = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 13;
        public static final int StickyListHeadersListView_hasStickyHeaders = 22;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 23;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 24;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int accessibility_service_config = 2132017153;
        public static final int file_paths = 2132017155;

        private xml() {
        }
    }
}
