package com.nd.android.sdp.im.common.lib;

public final class R {
    public static final class attr {

        public static final int freezesAnimation = 2130772025;

        public static final int gifSource = 2130772023;

        public static final int imcommonBackgroundColor = 2130772037;

        public static final int imcommonHeadVisibility = 2130771968;

        public static final int imcommonImageChooseBgBtnBack = 2130771969;

        public static final int imcommonImageChooseBottomBg = 2130771970;

        public static final int imcommonImageChooseBottomViewMask = 2130771971;

        public static final int imcommonImageChooseBtnBack = 2130771972;

        public static final int imcommonImageChooseBtnConfirm = 2130771973;

        public static final int imcommonImageChooseTitleBg = 2130771974;

        public static final int imcommonImageChooseTitleTextColor = 2130771975;

        public static final int imcommonLocalImageSelectTheme = 2130771976;

        public static final int imcommonPhotoViewBtnDelete = 2130772036;

        public static final int imcommonPhotoViewBtnDeleteVisibility = 2130772039;

        public static final int imcommonPhotoViewBtnSave = 2130772034;


        public static final int imcommonPhotoViewBtnSaveVisibility = 2130772035;

        public static final int imcommonTextColor = 2130772038;

        public static final int isOpaque = 2130772024;

        public static final int progress = 2130772041;

        public static final int progressBackground = 2130772040;
    }

    public static final class drawable {

        public static final int imcommon_arrow_to_setting = 2130838010;

        public static final int imcommon_bg_btn_header = 2130838011;

        public static final int imcommon_btn_back_normal = 2130838012;

        public static final int imcommon_btn_confirm = 2130838013;

        public static final int imcommon_btn_delete = 2130838014;

        public static final int imcommon_btn_delete_normal = 2130838015;

        public static final int imcommon_btn_delete_press = 2130838016;

        public static final int imcommon_btn_image_save = 2130838017;

        public static final int imcommon_container = 2130838018;

        public static final int imcommon_default = 2130838019;

        public static final int imcommon_foot_grid_view_bgn = 2130838020;

        public static final int imcommon_foot_img_mask = 2130838021;

        public static final int imcommon_ic_camera_alt = 2130838022;

        public static final int imcommon_ic_launcher = 2130838023;

        public static final int imcommon_ic_tick = 2130838024;

        public static final int imcommon_list_item_bgn = 2130838025;

        public static final int imcommon_local_list_image_container = 2130838026;

        public static final int imcommon_opt_selectitem_bg_normal = 2130838027;

        public static final int imcommon_opt_selectitem_bg_over = 2130838028;

        public static final int imcommon_selected_mask = 2130838029;

        public static final int imcommon_white_bgn = 2130838030;
    }

    public static final class id {
        public static final int btnDelete = 2131559178;

        public static final int btnSave = 2131559177;

        public static final int btn_finish = 2131559172;

        public static final int createmessage_ly = 2131559183;

        public static final int gone = 2131558407;

        public static final int grid_recent = 2131559184;

        public static final int grid_select_more = 2131559170;

        public static final int h_scroll_view = 2131559171;

        public static final int header_btn_left = 2131559163;

        public static final int header_btn_right = 2131559165;

        public static final int header_text_title = 2131559164;

        public static final int invisible = 2131558408;

        public static final int iv_arrow = 2131559160;

        public static final int iv_clicked_to_select = 2131559182;

        public static final int iv_demo = 2131559158;

        public static final int iv_img = 2131559180;

        public static final int iv_selected_mask = 2131559181;

        public static final int ivImage = 2131559176;

        public static final int layout_foot = 2131559167;

        public static final int layout_header = 2131559161;

        public static final int layout_local_album = 2131559166;

        public static final int layout_select_more = 2131559169;

        public static final int layout_selected_preview = 2131559173;

        public static final int lv_local_album = 2131559168;

        public static final int progress_layout = 2131559175;

        public static final int rl_header = 2131559162;

        public static final int tvProgress = 2131559179;

        public static final int tv_dir_name = 2131559159;

        public static final int view_mask = 2131559174;

        public static final int visible = 2131558409;

        public static final int vpImage = 2131559157;
    }

    public static final class layout {
        public static final int imcommon_activity_photoviewpager = 2130968717;

        public static final int imcommon_item = 2130968718;

        public static final int imcommon_multi_select = 2130968719;

        public static final int imcommon_pager_image = 2130968720;

        public static final int imcommon_recent = 2130968721;

        public static final int imcommon_recent_grid = 2130968722;
    }

    public static final class string {
        public static final int app_name = 2131165252;

        public static final int confirm = 2131165253;

        public static final int imcommon_cache_path_error = 2131165265;

        public static final int imcommon_camera_unable_hint = 2131165266;

        public static final int imcommon_cancel = 2131165267;

        public static final int imcommon_confirm = 2131165268;

        public static final int imcommon_delete_confirm = 2131165269;

        public static final int imcommon_error_compress = 2131165270;

        public static final int imcommon_error_io = 2131165271;

        public static final int imcommon_error_out_of_memory = 2131165272;

        public static final int imcommon_imagechooser_aty_title = 2131165273;

        public static final int imcommon_limit_image_size = 2131165274;

        public static final int imcommon_load_failed = 2131165275;

        public static final int imcommon_loading = 2131165276;

        public static final int imcommon_local_album_save_pic = 2131165277;

        public static final int imcommon_no_sd_card = 2131165278;

        public static final int imcommon_out_of_memory_error = 2131165279;

        public static final int imcommon_pic_is_deleted = 2131165280;

        public static final int imcommon_pic_not_dowloadyet = 2131165281;

        public static final int imcommon_save_complete = 2131165282;

        public static final int imcommon_tweet_upload_images_limit = 2131165283;
        
        public static final int loading = 2131165284;
        
        public static final int no_sd_card = 2131165285;
        
        public static final int unknown_error = 2131166155;
    }

    public static final class style {
        public static final int ImageChooseBaseStyle = 2131230720;

        public static final int ImageChooseDefaultStyle = 2131230727;
    }

    public static final class styleable {
        public static final int[] GifTextureView = {
                2130772023, 2130772024
        };

        public static final int GifTextureView_gifSource = 0;

        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = {
                2130772025
        };

        public static final int GifView_freezesAnimation = 0;

        public static final int[] PhotoViewPager = {
                2130772034, 2130772035, 2130772036, 2130772037, 2130772038,
                2130772039
        };

        public static final int PhotoViewPager_imcommonBackgroundColor = 3;

        public static final int PhotoViewPager_imcommonPhotoViewBtnDelete = 2;

        public static final int PhotoViewPager_imcommonPhotoViewBtnDeleteVisibility = 5;

        public static final int PhotoViewPager_imcommonPhotoViewBtnSave = 0;

        public static final int PhotoViewPager_imcommonPhotoViewBtnSaveVisibility = 1;

        public static final int PhotoViewPager_imcommonTextColor = 4;

        public static final int[] ProgressLayout = {
                2130772040, 2130772041
        };

        public static final int ProgressLayout_progress = 1;

        public static final int ProgressLayout_progressBackground = 0;
    }
}
