package com.nd.sdp.uc;

public final class R {

    public static final class attr {
        public static final int uc_component_leftBtnBackground = 2130772118;
        public static final int uc_component_leftBtnHeight = 2130772122;
        public static final int uc_component_leftBtnText = 2130772119;
        public static final int uc_component_leftBtnTextColor = 2130772120;
        public static final int uc_component_leftBtnWidth = 2130772121;
        public static final int uc_component_rightBtnBackground = 2130772127;
        public static final int uc_component_rightBtnHeight = 2130772131;
        public static final int uc_component_rightBtnText = 2130772128;
        public static final int uc_component_rightBtnTextColor = 2130772129;
        public static final int uc_component_rightBtnWidth = 2130772130;
        public static final int uc_component_showLeftBtn = 2130772117;
        public static final int uc_component_showRightBtn = 2130772126;
        public static final int uc_component_titleBackground = 2130772116;
        public static final int uc_component_titleText = 2130772123;
        public static final int uc_component_titleTextBackground = 2130772125;
        public static final int uc_component_titleTextColor = 2130772124;
    }

    public static final class color {
        public static final int bg_color = 2131492894;
        public static final int black = 2131492899;
        public static final int blue = 2131492902;
        public static final int common_dark_gray = 2131492921;
        public static final int common_light_gray = 2131492925;
        public static final int gray_line = 2131492985;
        public static final int orange = 2131493014;
        public static final int transparent = 2131493080;
        public static final int uc_component_seperator_line = 2131493083;
        public static final int uc_component_transparent = 2131493084;
        public static final int white = 2131493090;
    }

    public static final class dimen {
        public static final int dip_size_10 = 2131296303;
        public static final int dip_size_12 = 2131296304;
        public static final int dip_size_25 = 2131296305;
        public static final int dip_size_50 = 2131296306;
        public static final int sp10 = 2131296349;
        public static final int sp12 = 2131296350;
        public static final int sp14 = 2131296351;
        public static final int sp16 = 2131296352;
    }

    public static final class drawable {
        public static final int uc_component_avatar_default = 2130838181;
        public static final int uc_component_bg_toast = 2130838182;
        public static final int uc_component_btn_clear = 2130838183;
        public static final int uc_component_btn_normal = 2130838184;
        public static final int uc_component_btn_pressed = 2130838185;
        public static final int uc_component_btn_selector = 2130838186;
        public static final int uc_component_btn_unabled = 2130838187;
        public static final int uc_component_icon_loading_white = 2130838188;
        public static final int uc_component_logo_login = 2130838189;
        public static final int uc_component_pb_login = 2130838190;
        public static final int uc_component_title_btn_go_back = 2130838191;
        public static final int uc_component_title_btn_yes = 2130838192;
    }

    public static final class id {
        public static final int account_layout = 2131559380;
        public static final int bottom_layout = 2131559388;
        public static final int btnTitleLeft = 2131559393;
        public static final int btnTitleRight = 2131559395;
        public static final int btn_clear_mobile = 2131559401;
        public static final int btn_login = 2131559386;
        public static final int btn_next = 2131558519;
        public static final int clip_circle_view = 2131559371;
        public static final int clip_title = 2131559369;
        public static final int common_title = 2131559372;
        public static final int delete_account = 2131559382;
        public static final int delete_psw = 2131559385;
        public static final int etPsw = 2131559384;
        public static final int et_check_pw = 2131559397;
        public static final int et_input_pw = 2131559396;
        public static final int et_mobile = 2131559400;
        public static final int et_mobile_code = 2131559403;
        public static final int et_nickname = 2131559374;
        public static final int input_layout = 2131559379;
        public static final int input_mobile = 2131559375;
        public static final int input_msg_code = 2131559377;
        public static final int iv_big_avatar = 2131559368;
        public static final int iv_picture = 2131559370;
        public static final int layout_big_avatar = 2131559367;
        public static final int layout_input_all = 2131559402;
        public static final int layout_reg = 2131559399;
        public static final int layout_root = 2131558432;
        public static final int login_account = 2131559381;
        public static final int login_img = 2131559378;
        public static final int matchContent = 2131558423;
        public static final int pb_login_loading = 2131559387;
        public static final int psw_layout = 2131559383;
        public static final int register_layout = 2131559389;
        public static final int root_layout = 2131558676;
        public static final int svContent = 2131559373;
        public static final int tvCountDown = 2131559405;
        public static final int tvSendCode = 2131559404;
        public static final int tvTitleText = 2131559394;
        public static final int tv_forget_psw = 2131559392;
        public static final int tv_no_account = 2131559390;
        public static final int tv_register = 2131559391;
        public static final int tv_tip = 2131559376;
        public static final int tv_toast = 2131559398;
        public static final int wb_content = 2131558817;
        public static final int wrapContent = 2131558424;
    }

    public static final class layout {
        public static final int app_facrory_common_webview_fragment = 2130968642;
        public static final int uc_component_activity_big_avatar = 2130968816;
        public static final int uc_component_activity_clip_picture = 2130968817;
        public static final int uc_component_activity_complete_user_info = 2130968818;
        public static final int uc_component_activity_find_pw1 = 2130968819;
        public static final int uc_component_activity_find_pw2 = 2130968820;
        public static final int uc_component_activity_main = 2130968821;
        public static final int uc_component_activity_reg = 2130968822;
        public static final int uc_component_activity_title = 2130968823;
        public static final int uc_component_pw_layout = 2130968824;
        public static final int uc_component_toast = 2130968825;
        public static final int uc_component_view_input_mobile = 2130968826;
        public static final int uc_component_view_input_msg_code = 2130968827;
    }

    public static final class string {
        public static final int app_name = 2131165252;
        public static final int uc_component_account_not_exist = 2131165286;
        public static final int uc_component_app_name = 2131165287;
        public static final int uc_component_cancel = 2131165288;
        public static final int uc_component_change_avatar = 2131165289;
        public static final int uc_component_check_password = 2131165290;
        public static final int uc_component_choose_from_gallery = 2131165291;
        public static final int uc_component_clip = 2131165292;
        public static final int uc_component_clip_file_save_fail = 2131165293;
        public static final int uc_component_complete_info = 2131165294;
        public static final int uc_component_copyright = 2131166148;
        public static final int uc_component_empty_nickname = 2131165295;
        public static final int uc_component_find_password = 2131165296;
        public static final int uc_component_find_password_input_mobile_tip = 2131165297;
        public static final int uc_component_forget_password = 2131165298;
        public static final int uc_component_get_msg_code = 2131165299;
        public static final int uc_component_get_user_info = 2131165300;
        public static final int uc_component_get_user_info_fail = 2131165301;
        public static final int uc_component_input_mobile = 2131165302;
        public static final int uc_component_input_msg_code = 2131165303;
        public static final int uc_component_input_nickname = 2131165304;
        public static final int uc_component_input_password = 2131165305;
        public static final int uc_component_input_password_again = 2131165306;
        public static final int uc_component_invalid_argument = 2131165307;
        public static final int uc_component_logging_out = 2131165308;
        public static final int uc_component_login = 2131165309;
        public static final int uc_component_login_empty_name = 2131165310;
        public static final int uc_component_login_empty_psw = 2131165311;
        public static final int uc_component_login_fail = 2131165312;
        public static final int uc_component_login_fail_chs = 2131165313;
        public static final int uc_component_login_fail_org_no_surport = 2131165314;
        public static final int uc_component_login_hint_account = 2131165315;
        public static final int uc_component_login_hint_psw = 2131165316;
        public static final int uc_component_login_login = 2131165317;
        public static final int uc_component_login_name_title = 2131165318;
        public static final int uc_component_login_psw_title = 2131165319;
        public static final int uc_component_login_success_chs = 2131165320;
        public static final int uc_component_logout = 2131165321;
        public static final int uc_component_logout_fail_chs = 2131165322;
        public static final int uc_component_logout_hint = 2131165323;
        public static final int uc_component_logout_success_chs = 2131165324;
        public static final int uc_component_mobile = 2131165325;
        public static final int uc_component_mobile_has_register = 2131165326;
        public static final int uc_component_mobile_incorrect = 2131165327;
        public static final int uc_component_mod_user_info = 2131165328;
        public static final int uc_component_mod_user_info_ok = 2131165329;
        public static final int uc_component_network_error = 2131165330;
        public static final int uc_component_network_unavailable = 2131165331;
        public static final int uc_component_next_step = 2131165332;
        public static final int uc_component_nickname = 2131165333;
        public static final int uc_component_no_account = 2131165334;
        public static final int uc_component_org_not_exist = 2131165335;
        public static final int uc_component_password_not_correct = 2131165336;
        public static final int uc_component_pw_not_match = 2131165337;
        public static final int uc_component_reg = 2131165338;
        public static final int uc_component_reg_fail = 2131165339;
        public static final int uc_component_reg_ok = 2131165340;
        public static final int uc_component_register = 2131165341;
        public static final int uc_component_resend_msg_code = 2131165342;
        public static final int uc_component_reset_pw_fail = 2131165343;
        public static final int uc_component_reset_pw_ok = 2131165344;
        public static final int uc_component_sdp_img_description = 2131165345;
        public static final int uc_component_send_msg_fail = 2131165346;
        public static final int uc_component_set_password = 2131165347;
        public static final int uc_component_sms_expired = 2131165348;
        public static final int uc_component_sms_invalid = 2131165349;
        public static final int uc_component_sms_send_failure = 2131165350;
        public static final int uc_component_sms_tip = 2131165351;
        public static final int uc_component_sms_type_invalid = 2131165352;
        public static final int uc_component_submit = 2131165353;
        public static final int uc_component_take_from_camera = 2131165354;
        public static final int uc_component_unknown_error = 2131165355;
        public static final int uc_component_upload_avatar_fail = 2131165356;
        public static final int uc_component_uploading_avatar = 2131165357;
        public static final int uc_component_user_not_exist = 2131165358;
        public static final int uc_component_view_big_avatar = 2131165359;
        public static final int uc_component_yes = 2131165360;
    }

    public static final class style {
        public static final int Transparent = 2131230739;
    }

    public static final class styleable {
        public static final int UcActivityTitle_uc_component_leftBtnBackground = 2;
        public static final int UcActivityTitle_uc_component_leftBtnHeight = 6;
        public static final int UcActivityTitle_uc_component_leftBtnText = 3;
        public static final int UcActivityTitle_uc_component_leftBtnTextColor = 4;
        public static final int UcActivityTitle_uc_component_leftBtnWidth = 5;
        public static final int UcActivityTitle_uc_component_rightBtnBackground = 11;
        public static final int UcActivityTitle_uc_component_rightBtnHeight = 15;
        public static final int UcActivityTitle_uc_component_rightBtnText = 12;
        public static final int UcActivityTitle_uc_component_rightBtnTextColor = 13;
        public static final int UcActivityTitle_uc_component_rightBtnWidth = 14;
        public static final int UcActivityTitle_uc_component_showLeftBtn = 1;
        public static final int UcActivityTitle_uc_component_showRightBtn = 10;
        public static final int UcActivityTitle_uc_component_titleBackground = 0;
        public static final int UcActivityTitle_uc_component_titleText = 7;
        public static final int UcActivityTitle_uc_component_titleTextBackground = 9;
        public static final int UcActivityTitle_uc_component_titleTextColor = 8;
        public static final int[] UcActivityTitle = {R.attr.uc_component_titleBackground, R.attr.uc_component_showLeftBtn, R.attr.uc_component_leftBtnBackground, R.attr.uc_component_leftBtnText, R.attr.uc_component_leftBtnTextColor, R.attr.uc_component_leftBtnWidth, R.attr.uc_component_leftBtnHeight, R.attr.uc_component_titleText, R.attr.uc_component_titleTextColor, R.attr.uc_component_titleTextBackground, R.attr.uc_component_showRightBtn, R.attr.uc_component_rightBtnBackground, R.attr.uc_component_rightBtnText, R.attr.uc_component_rightBtnTextColor, R.attr.uc_component_rightBtnWidth, R.attr.uc_component_rightBtnHeight};
    }
}
