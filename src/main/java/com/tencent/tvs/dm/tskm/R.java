package com.tencent.tvs.dm.tskm;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int ddqr_show_layout = 2131493116;
        public static final int qrcodesdk_login = 2131493715;
        public static final int tvs_dialog = 2131494115;
        public static final int tvs_dialog_custom = 2131494116;
        public static final int tvs_dialogmsg = 2131494117;
        public static final int tvs_dialogtitle = 2131494118;
        public static final int tvs_toast_layout = 2131494119;
    }

    public static final class string {
        private string() {
        }

        public static final int admin_binding_toast_text = 2131755071;
        public static final int app_name = 2131755077;
        public static final int ddqr_binding_cancel = 2131755191;
        public static final int ddqr_binding_ok = 2131755192;
        public static final int ddqr_entry_binding = 2131755193;
        public static final int ddqr_entry_denybinding = 2131755194;
        public static final int ddqr_invalid_appid_hint = 2131755195;
        public static final int ddqr_manageacct_onerror_needlogin = 2131755196;
        public static final int ddqr_manageacct_onerror_retry = 2131755197;
        public static final int ddqrentry_albumop_error_0 = 2131755198;
        public static final int ddqrentry_albumop_error_1 = 2131755199;
        public static final int default_devnickname = 2131755204;
        public static final int devrelation_addtype_toasttext = 2131755212;
        public static final int devrelation_deltype_toasttext = 2131755213;
        public static final int devrelation_hint_bigtext = 2131755214;
        public static final int devrelation_hint_text = 2131755215;
        public static final int devrelation_querytype_error_toasttext = 2131755216;
        public static final int devrelation_title = 2131755217;
        public static final int drqr_binding_cancel = 2131755225;
        public static final int drqr_binding_ok = 2131755226;
        public static final int drqr_dismiss_toast_text = 2131755227;
        public static final int member_binding_toast_text = 2131755446;
        public static final int no_record_permission_btn = 2131755525;
        public static final int no_record_permission_text = 2131755526;
        public static final int no_record_permission_title = 2131755527;
        public static final int qrstate_result_json_decode_err = 2131755563;
        public static final int qrstate_result_network_err = 2131755564;
        public static final int qrstate_result_normal_err = 2131755565;
        public static final int qrstate_result_qrsig_timeout_err = 2131755566;
        public static final int qrstate_result_succ = 2131755567;
        public static final int qrstate_result_timeout_err = 2131755568;
        public static final int qrstate_result_timeout_neterr = 2131755569;
        public static final int qrstate_result_timeout_qrerr = 2131755570;
        public static final int qrstate_result_user_cancel = 2131755571;
        public static final int scanqr_binddeny_dialog_btn = 2131755608;
        public static final int scanqr_binddeny_dialog_msg = 2131755609;
        public static final int scanqr_binddeny_dialog_titile = 2131755610;
        public static final int scanqr_binddeny_timeout_dialog_msg = 2131755611;
        public static final int scanqr_binderr_dialog_btn = 2131755612;
        public static final int scanqr_binderr_dialog_msg = 2131755613;
        public static final int scanqr_binderr_dialog_titile = 2131755614;
        public static final int scanqr_hint_dialog_btn = 2131755615;
        public static final int scanqr_hint_dialog_msg = 2131755616;
        public static final int scanqr_hint_dialog_title = 2131755617;
        public static final int scanqr_hint_errorlink = 2131755618;
        public static final int scanqr_hint_link = 2131755619;
        public static final int scanqr_hint_text = 2131755620;
        public static final int scanqr_loading_binding_type = 2131755621;
        public static final int scanqr_loading_getdeviceinfo_type = 2131755622;
        public static final int scanqr_networkerr_dialog_btn = 2131755623;
        public static final int scanqr_networkerr_dialog_msg = 2131755624;
        public static final int scanqr_networkerr_dialog_titile = 2131755625;
        public static final int screen_binding_hint_text = 2131755626;
        public static final int screen_binding_hint_title = 2131755627;
        public static final int screen_binding_op_bind_text = 2131755628;
        public static final int screen_binding_op_cancel_text = 2131755629;
        public static final int screendr_binding_hint_text = 2131755630;
        public static final int tvs_alertdialog_btn_keep = 2131756018;
        public static final int tvs_alertdialog_btn_replace = 2131756019;
        public static final int tvs_alertdialog_msg = 2131756020;
        public static final int tvs_alertdialog_title = 2131756021;
        public static final int tvs_customdialog_btn = 2131756022;
        public static final int tvs_customdialog_title = 2131756023;
        public static final int tvs_ddqr_cancel_text = 2131756024;
        public static final int tvs_ddqr_conflict_text = 2131756025;
        public static final int tvs_ddqr_hint2_text = 2131756026;
        public static final int tvs_ddqr_hint_text = 2131756027;
        public static final int tvs_ddqr_state_expired_text = 2131756028;
        public static final int tvs_ddqr_state_neterror_text = 2131756029;
        public static final int tvs_ddqr_state_scaned_recv_text = 2131756030;
        public static final int tvs_ddqr_state_scaned_text = 2131756031;
        public static final int tvs_ddqr_success_text = 2131756032;
        public static final int tvs_ddqr_title = 2131756033;
        public static final int tvs_ddqr_title2_text = 2131756034;
        public static final int tvs_ddqr_title_text = 2131756035;
        public static final int tvs_drqr_state_neterror_text = 2131756036;
        public static final int tvs_drqr_state_scaned_text = 2131756037;
        public static final int tvs_login_error = 2131756038;
        public static final int tvs_login_success = 2131756039;
        public static final int tvs_net_error = 2131756040;
        public static final int tvs_qr_cancel_text = 2131756041;
        public static final int tvs_qr_hint_text = 2131756042;
        public static final int tvs_qr_success_text = 2131756043;
        public static final int tvs_qr_title_text = 2131756044;
        public static final int tvs_qrcode_refresh_text = 2131756045;
        public static final int tvs_scan_albumop = 2131756046;
        public static final int tvs_scan_camera_premission = 2131756047;
        public static final int tvs_scan_io_not_support = 2131756048;
        public static final int tvs_scan_io_premission = 2131756049;
        public static final int tvs_scan_title = 2131756050;
        public static final int tvs_scanresult_binding_hint_subtitle = 2131756051;
        public static final int tvs_scanresult_binding_hint_title = 2131756052;
        public static final int tvs_scanresult_binding_ok = 2131756053;
        public static final int tvs_scanresult_binding_title = 2131756054;
        public static final int tvs_scanresult_cancel = 2131756055;
        public static final int tvs_scanresult_devrelation_hint_subtitle = 2131756056;
        public static final int tvs_scanresult_devrelation_ok = 2131756057;
        public static final int tvs_scanresult_devrelation_title = 2131756058;
        public static final int tvs_usercenter_defaulttitle = 2131756059;
        public static final int tvs_wx_error0 = 2131756060;
        public static final int tvs_wx_error1 = 2131756061;
    }

    public static final class id {
        private id() {
        }

        public static final int auto_focus = 2131296346;
        public static final int ddqrLoading = 2131296616;
        public static final int ddqrRefresh = 2131296617;
        public static final int ddqrcodeCustom = 2131296618;
        public static final int ddqrhint2textview = 2131296619;
        public static final int ddqrhinttextview = 2131296620;
        public static final int ddqrimagelayout = 2131296621;
        public static final int ddqrimageview = 2131296622;
        public static final int ddqrlayout = 2131296623;
        public static final int ddqrnumber1 = 2131296624;
        public static final int ddqrnumber2 = 2131296625;
        public static final int ddqrstateimageview = 2131296626;
        public static final int ddqrstatelayout = 2131296627;
        public static final int ddqrstatetextview = 2131296628;
        public static final int ddqrtitle2textview = 2131296629;
        public static final int ddqrtitletextview = 2131296630;
        public static final int decode = 2131296631;
        public static final int decode_failed = 2131296632;
        public static final int decode_succeeded = 2131296633;
        public static final int encode_failed = 2131296709;
        public static final int encode_succeeded = 2131296710;
        public static final int launch_product_query = 2131297742;
        public static final int qrLoading = 2131298344;
        public static final int qrRefresh = 2131298345;
        public static final int qrcodeCustom = 2131298346;
        public static final int qrhinttextview = 2131298351;
        public static final int qrimagelayout = 2131298352;
        public static final int qrimageview = 2131298353;
        public static final int qrrelativelayout = 2131298354;
        public static final int qrresult_loading_bar = 2131298355;
        public static final int qrresult_loading_layout = 2131298356;
        public static final int qrresult_loading_text = 2131298357;
        public static final int qrstateimageview = 2131298358;
        public static final int qrtitletextview = 2131298359;
        public static final int quit = 2131298362;
        public static final int restart_preview = 2131298413;
        public static final int return_scan_result = 2131298415;
        public static final int screen_binding_headimg = 2131298758;
        public static final int screen_binding_hint_textview = 2131298759;
        public static final int screen_binding_hint_title_textview = 2131298760;
        public static final int screen_binding_layout = 2131298761;
        public static final int screen_binding_op = 2131298762;
        public static final int screen_binding_op_bind = 2131298763;
        public static final int screen_binding_op_cancel = 2131298764;
        public static final int search_book_contents_failed = 2131298813;
        public static final int search_book_contents_succeeded = 2131298814;
        public static final int tips_title = 2131299443;
        public static final int tips_titleimage = 2131299444;
        public static final int tvs_dialogmsg = 2131300412;
        public static final int tvs_tips_btn = 2131300413;
        public static final int tvs_tips_text = 2131300414;
        public static final int tvs_toast_textview = 2131300415;
        public static final int tvsdialogtitle = 2131300416;
    }

    public static final class style {
        private style() {
        }

        public static final int QRScanToolbarTheme = 2131820814;
        public static final int ToolbarBaseTheme = 2131821015;
        public static final int ToolbarTheme = 2131821016;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_back = 2131230905;
        public static final int ddqr_failed = 2131231084;
        public static final int ddqr_refresh = 2131231085;
        public static final int ddqr_scaned = 2131231086;
        public static final int ddqr_scaned_headimg = 2131231087;
        public static final int dingdang_btn_back_holo = 2131231106;
        public static final int dingdang_btn_back_holo_light = 2131231107;
        public static final int dingdang_btn_close_holo_light = 2131231108;
        public static final int drqr_scaned_headimg = 2131231121;
        public static final int drqr_screen_binding_bg = 2131231122;
        public static final int login_success = 2131231967;
        public static final int qr_loading = 2131232330;
        public static final int qrload_fail = 2131232331;
        public static final int qrload_ing = 2131232332;
        public static final int qrloading_anim = 2131232333;
        public static final int qrresult_btn_bg = 2131232334;
        public static final int qrresult_btn_cancel = 2131232335;
        public static final int qrresult_btn_ok = 2131232336;
        public static final int qrresult_cancel_btn = 2131232337;
        public static final int qrresult_cancel_btn_pressed = 2131232338;
        public static final int qrresult_image_hint = 2131232339;
        public static final int qrresult_image_hint_bg = 2131232340;
        public static final int qrresult_ok_btn = 2131232341;
        public static final int qrresult_ok_btn_pressed = 2131232342;
        public static final int scan_grid_line = 2131232634;
        public static final int scan_line = 2131232636;
        public static final int screen_binding_op_bind_bg = 2131232637;
        public static final int screen_binding_op_cancel_bg = 2131232638;
        public static final int tvs_toast_bg = 2131233364;
        public static final int tvsdialog_bg = 2131233365;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int qrcodebtn_textsize = 2131165901;
        public static final int qrresult_loading_dialog_height = 2131165902;
        public static final int qrresult_loading_dialog_width = 2131165903;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099741;
        public static final int colorBlack = 2131099742;
        public static final int colorBlack_fifty = 2131099743;
        public static final int colorBlack_seventy = 2131099744;
        public static final int colorBlack_sixty = 2131099745;
        public static final int colorPrimary = 2131099746;
        public static final int colorPrimaryDark = 2131099747;
        public static final int colorTransparent = 2131099748;
        public static final int colorWhite = 2131099749;
        public static final int colorWhite_seventy = 2131099750;
        public static final int corner_color = 2131099838;
        public static final int laser_color = 2131099928;
        public static final int qrcode_hint_divider = 2131099988;
        public static final int qrcodebtn_normal = 2131099989;
        public static final int qrcodebtn_selected = 2131099990;
        public static final int qrcodelayoutbg = 2131099991;
        public static final int qrresult_cancel_btn_normal_color = 2131099992;
        public static final int qrresult_cancel_btn_pressed_color = 2131099993;
        public static final int qrresult_ok_btn_normal_color = 2131099994;
        public static final int qrresult_ok_btn_pressed_color = 2131099995;
        public static final int result_point_color = 2131099999;
        public static final int result_view = 2131100002;
        public static final int screen_binding_op_bind_bg_color = 2131100030;
        public static final int screen_binding_op_cancel_bg_color = 2131100031;
        public static final int screen_bindingop_bind_normal = 2131100032;
        public static final int screen_bindingop_bind_pressed = 2131100033;
        public static final int screen_bindingop_cancel_normal = 2131100034;
        public static final int screen_bindingop_cancel_pressed = 2131100035;
        public static final int tvsassist_backbtn_pressed_color = 2131100185;
        public static final int viewfinder_frame = 2131100219;
        public static final int viewfinder_mask = 2131100221;
    }
}
