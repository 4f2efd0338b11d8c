package vn.norvavan.sdk.adx;

public final class R {

    public static final class color {
        public static final int color_text_share = 2131623984;
        public static final int color_title_browser = 2131623985;
        public static final int color_title_web = 2131623986;
    }

    public static final class drawable {
        public static final int ad_by_ants = 2130837587;
        public static final int ants_favicon = 2130837588;
        public static final int backgroud_browser_button = 2130837591;
        public static final int background_browser_forward = 2130837592;
        public static final int background_browser_refresh = 2130837593;
        public static final int background_circle_button = 2130837594;
        public static final int background_open_browser = 2130837596;
        public static final int ic_browser_adx_closer = 2130837699;
        public static final int ic_browser_adx_copy = 2130837700;
        public static final int ic_browser_adx_forward = 2130837701;
        public static final int ic_browser_adx_forward_off = 2130837702;
        public static final int ic_browser_adx_menu = 2130837703;
        public static final int ic_browser_adx_open = 2130837704;
        public static final int ic_browser_adx_open_off = 2130837705;
        public static final int ic_browser_adx_refresh = 2130837706;
        public static final int ic_browser_adx_share = 2130837707;
        public static final int ic_browser_refresh_off = 2130837709;
        public static final int popup_background = 2130838044;
        public static final int progress = 2130838045;
    }

    public static final class id {
        public static final int bar = 2131820720;
        public static final int browser_back = 2131820723;
        public static final int browser_forward = 2131820724;
        public static final int browser_refresh = 2131820725;
        public static final int img_back_browser = 2131820906;
        public static final int img_closer = 2131820714;
        public static final int img_copy = 2131820912;
        public static final int img_forward_browser = 2131820907;
        public static final int img_menu_browser = 2131820718;
        public static final int img_open_chrome = 2131820915;
        public static final int img_refresh = 2131820909;
        public static final int img_share_browser = 2131820717;
        public static final int ll = 2131820713;
        public static final int menu_copy = 2131820911;
        public static final int menu_next_tag = 2131820905;
        public static final int menu_open_chrome = 2131820914;
        public static final int menu_refresh = 2131820908;
        public static final int mn_copy_link = 2131821044;
        public static final int mn_open_link = 2131821045;
        public static final int open_browser = 2131820722;
        public static final int progress_bar = 2131820719;
        public static final int txt_copy_link = 2131820913;
        public static final int txt_open_chrome = 2131820916;
        public static final int txt_refresh = 2131820910;
        public static final int txt_title_browser = 2131820715;
        public static final int txt_web_browser = 2131820716;
        public static final int view_line = 2131820782;
        public static final int web_view = 2131820721;
    }

    public static final class layout {
        public static final int activity_in_adx_browser = 2130968603;
        public static final int activity_in_app_browser = 2130968604;
        public static final int layout_menu_browser = 2130968700;
    }

    public static final class menu {
        public static final int adx_browser = 2131886080;
    }

    public static final class string {
        public static final int adactivity_no_type = 2131296407;
        public static final int ads_sponser = 2131296409;
        public static final int adx_adactivity_browser = 2131296410;
        public static final int adx_adactivity_interstitial = 2131296411;
        public static final int adx_adactivity_interstitial_add_button = 2131296412;
        public static final int adx_adactivity_interstitial_add_webview = 2131296413;
        public static final int adx_adactivity_missing = 2131296414;
        public static final int adx_already_expanded = 2131296415;
        public static final int adx_blank_ad = 2131296416;
        public static final int adx_cancel_request = 2131296417;
        public static final int adx_console_message = 2131296418;
        public static final int adx_fetcher_start_auto = 2131296419;
        public static final int adx_fetcher_start_single = 2131296420;
        public static final int adx_fire_cb_requester_null = 2131296421;
        public static final int adx_fire_cb_result_null = 2131296422;
        public static final int adx_fullscreen_video_hide_error = 2131296423;
        public static final int adx_fullscreen_video_show_error = 2131296424;
        public static final int adx_get_gender = 2131296425;
        public static final int adx_get_placement_id = 2131296426;
        public static final int adx_handler_message_pass = 2131296427;
        public static final int adx_http_bad_status = 2131296428;
        public static final int adx_http_io = 2131296429;
        public static final int adx_http_url_malformed = 2131296430;
        public static final int adx_init = 2131296431;
        public static final int adx_instance_exception = 2131296432;
        public static final int adx_instantiating_class = 2131296433;
        public static final int adx_js_alert = 2131296434;
        public static final int adx_max_size_not_set = 2131296435;
        public static final int adx_mediated_no_ads = 2131296436;
        public static final int adx_mediated_request = 2131296437;
        public static final int adx_mediated_request_error = 2131296438;
        public static final int adx_mediated_request_exception = 2131296439;
        public static final int adx_mediated_request_null_activity = 2131296440;
        public static final int adx_mediated_view_null = 2131296441;
        public static final int adx_mediation_finish = 2131296442;
        public static final int adx_mediation_instantiation_failure = 2131296443;
        public static final int adx_mediation_timeout = 2131296444;
        public static final int adx_new_ad_since = 2131296445;
        public static final int adx_no_connectivity = 2131296446;
        public static final int adx_no_identification = 2131296447;
        public static final int adx_no_idzone = 2131296448;
        public static final int adx_no_response = 2131296449;
        public static final int adx_no_size_info = 2131296450;
        public static final int adx_no_url = 2131296451;
        public static final int adx_opening_app_store = 2131296452;
        public static final int adx_opening_inapp = 2131296453;
        public static final int adx_opening_native = 2131296454;
        public static final int adx_opening_url_failed = 2131296455;
        public static final int adx_permissions_missing_location = 2131296456;
        public static final int adx_request_delayed_by_x_ms = 2131296457;
        public static final int adx_response_blank = 2131296458;
        public static final int adx_response_body = 2131296459;
        public static final int adx_response_error = 2131296460;
        public static final int adx_response_json_error = 2131296461;
        public static final int adx_response_no_ads = 2131296462;
        public static final int adx_result_cb_bad_response = 2131296463;
        public static final int adx_result_cb_ignored = 2131296464;
        public static final int adx_set_gender = 2131296465;
        public static final int adx_set_placement_id = 2131296466;
        public static final int adx_start = 2131296467;
        public static final int adx_stop = 2131296468;
        public static final int adx_too_old = 2131296469;
        public static final int allow = 2131296470;
        public static final int app_name = 2131296486;
        public static final int back = 2131296492;
        public static final int copy_link = 2131296508;
        public static final int copy_link_successful = 2131296509;
        public static final int deny = 2131296519;
        public static final int forward = 2131296531;
        public static final int html5_geo_permission_prompt = 2131296552;
        public static final int html5_geo_permission_prompt_title = 2131296553;
        public static final int loading = 2131296559;
        public static final int open_browser = 2131296597;
        public static final int open_link = 2131296598;
        public static final int refresh = 2131296614;
        public static final int refresh_link = 2131296615;
        public static final int store_picture_accept = 2131296624;
        public static final int store_picture_decline = 2131296625;
        public static final int store_picture_message = 2131296626;
        public static final int store_picture_title = 2131296627;
    }

    public static final class style {
        public static final int ThemeDialogCustom = 2131427667;
    }
}
