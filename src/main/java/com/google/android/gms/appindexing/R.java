package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130968724;
        public static final int circleCrop = 2130968774;
        public static final int colorScheme = 2130968809;
        public static final int imageAspectRatio = 2130968991;
        public static final int imageAspectRatioAdjust = 2130968992;
        public static final int scopeUris = 2130969314;
    }

    public static final class color {
        private color() {
        }

        public static final int common_action_bar_splitter = 2131099811;
        public static final int common_google_signin_btn_text_dark = 2131099814;
        public static final int common_google_signin_btn_text_dark_default = 2131099815;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099816;
        public static final int common_google_signin_btn_text_dark_focused = 2131099817;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099818;
        public static final int common_google_signin_btn_text_light = 2131099819;
        public static final int common_google_signin_btn_text_light_default = 2131099820;
        public static final int common_google_signin_btn_text_light_disabled = 2131099821;
        public static final int common_google_signin_btn_text_light_focused = 2131099822;
        public static final int common_google_signin_btn_text_light_pressed = 2131099823;
        public static final int common_plus_signin_btn_text_dark = 2131099826;
        public static final int common_plus_signin_btn_text_dark_default = 2131099827;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099828;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099829;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099830;
        public static final int common_plus_signin_btn_text_light = 2131099831;
        public static final int common_plus_signin_btn_text_light_default = 2131099832;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099833;
        public static final int common_plus_signin_btn_text_light_focused = 2131099834;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099835;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131231003;
        public static final int common_google_signin_btn_icon_dark = 2131231004;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131231005;
        public static final int common_google_signin_btn_icon_dark_focused = 2131231006;
        public static final int common_google_signin_btn_icon_dark_normal = 2131231007;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131231008;
        public static final int common_google_signin_btn_icon_light = 2131231009;
        public static final int common_google_signin_btn_icon_light_disabled = 2131231010;
        public static final int common_google_signin_btn_icon_light_focused = 2131231011;
        public static final int common_google_signin_btn_icon_light_normal = 2131231012;
        public static final int common_google_signin_btn_icon_light_pressed = 2131231013;
        public static final int common_google_signin_btn_text_dark = 2131231014;
        public static final int common_google_signin_btn_text_dark_disabled = 2131231015;
        public static final int common_google_signin_btn_text_dark_focused = 2131231016;
        public static final int common_google_signin_btn_text_dark_normal = 2131231017;
        public static final int common_google_signin_btn_text_dark_pressed = 2131231018;
        public static final int common_google_signin_btn_text_light = 2131231019;
        public static final int common_google_signin_btn_text_light_disabled = 2131231020;
        public static final int common_google_signin_btn_text_light_focused = 2131231021;
        public static final int common_google_signin_btn_text_light_normal = 2131231022;
        public static final int common_google_signin_btn_text_light_pressed = 2131231023;
        public static final int common_ic_googleplayservices = 2131231024;
        public static final int common_plus_signin_btn_icon_dark = 2131231026;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131231027;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131231028;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131231029;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131231030;
        public static final int common_plus_signin_btn_icon_light = 2131231031;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131231032;
        public static final int common_plus_signin_btn_icon_light_focused = 2131231033;
        public static final int common_plus_signin_btn_icon_light_normal = 2131231034;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131231035;
        public static final int common_plus_signin_btn_text_dark = 2131231036;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131231037;
        public static final int common_plus_signin_btn_text_dark_focused = 2131231038;
        public static final int common_plus_signin_btn_text_dark_normal = 2131231039;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131231040;
        public static final int common_plus_signin_btn_text_light = 2131231041;
        public static final int common_plus_signin_btn_text_light_disabled = 2131231042;
        public static final int common_plus_signin_btn_text_light_focused = 2131231043;
        public static final int common_plus_signin_btn_text_light_normal = 2131231044;
        public static final int common_plus_signin_btn_text_light_pressed = 2131231045;
    }

    public static final class id {
        private id() {
        }

        public static final int adjust_height = 2131296316;
        public static final int adjust_width = 2131296317;
        public static final int auto = 2131296342;
        public static final int dark = 2131296614;
        public static final int icon_only = 2131297081;
        public static final int light = 2131297851;
        public static final int none = 2131298173;
        public static final int normal = 2131298174;
        public static final int standard = 2131299341;
        public static final int wide = 2131300785;
        public static final int wrap_content = 2131300847;
    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131361801;
    }

    public static final class string {
        private string() {
        }

        public static final int auth_google_play_services_client_facebook_display_name = 2131755081;
        public static final int auth_google_play_services_client_google_display_name = 2131755082;
        public static final int common_google_play_services_api_unavailable_text = 2131755156;
        public static final int common_google_play_services_enable_button = 2131755157;
        public static final int common_google_play_services_enable_text = 2131755158;
        public static final int common_google_play_services_enable_title = 2131755159;
        public static final int common_google_play_services_install_button = 2131755160;
        public static final int common_google_play_services_install_text_phone = 2131755161;
        public static final int common_google_play_services_install_text_tablet = 2131755162;
        public static final int common_google_play_services_install_title = 2131755163;
        public static final int common_google_play_services_invalid_account_text = 2131755164;
        public static final int common_google_play_services_invalid_account_title = 2131755165;
        public static final int common_google_play_services_network_error_text = 2131755166;
        public static final int common_google_play_services_network_error_title = 2131755167;
        public static final int common_google_play_services_notification_ticker = 2131755168;
        public static final int common_google_play_services_restricted_profile_text = 2131755169;
        public static final int common_google_play_services_restricted_profile_title = 2131755170;
        public static final int common_google_play_services_sign_in_failed_text = 2131755171;
        public static final int common_google_play_services_sign_in_failed_title = 2131755172;
        public static final int common_google_play_services_unknown_issue = 2131755173;
        public static final int common_google_play_services_unsupported_text = 2131755174;
        public static final int common_google_play_services_unsupported_title = 2131755175;
        public static final int common_google_play_services_update_button = 2131755176;
        public static final int common_google_play_services_update_text = 2131755177;
        public static final int common_google_play_services_update_title = 2131755178;
        public static final int common_google_play_services_updating_text = 2131755179;
        public static final int common_google_play_services_updating_title = 2131755180;
        public static final int common_google_play_services_wear_update_text = 2131755181;
        public static final int common_open_on_phone = 2131755182;
        public static final int common_signin_button_text = 2131755183;
        public static final int common_signin_button_text_long = 2131755184;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LoadingImageView = {2130968774, 2130968991, 2130968992};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968724, 2130968809, 2130969314};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
