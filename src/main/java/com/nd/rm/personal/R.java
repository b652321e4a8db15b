package com.nd.rm.personal;

public final class R {
    public static final class styleable {
        public static final int AudioListView_show_edit_name = 0;
        public static final int[] AudioListView = new int[] {
                2130771977
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = new int[] {
                2130771978,
                2130771979
        };
        public static final int ClearableEditTextLine_hint = 0;
        public static final int[] ClearableEditTextLine = new int[] {
                2130771980
        };
        public static final int CommonBottomButton_leftBtnText = 0;
        public static final int CommonBottomButton_rightBtnText = 1;
        public static final int[] CommonBottomButton = new int[] {
                2130771981,
                2130771982
        };
        public static final int CommonSwitchLine_offText = 0;
        public static final int CommonSwitchLine_offTextColor = 2;
        public static final int CommonSwitchLine_onText = 1;
        public static final int CommonSwitchLine_onTextColor = 3;
        public static final int[] CommonSwitchLine = new int[] {
                2130771983,
                2130771984,
                2130771985,
                2130771986
        };
        public static final int CommonTagGroup_show_custom_button = 0;
        public static final int[] CommonTagGroup = new int[] {
                2130771987
        };
        public static final int CommonTagsView_arrowSrc = 9;
        public static final int CommonTagsView_showBottomLine = 8;
        public static final int CommonTagsView_showTagsName = 6;
        public static final int CommonTagsView_showTopLine = 7;
        public static final int CommonTagsView_tagsHint = 1;
        public static final int CommonTagsView_tagsNameText = 0;
        public static final int CommonTagsView_tagsNameTextColor = 3;
        public static final int CommonTagsView_tagsNameTextSize = 2;
        public static final int CommonTagsView_tagsTextColor = 5;
        public static final int CommonTagsView_tagsTextSize = 4;
        public static final int[] CommonTagsView = new int[] {
                2130771988,
                2130771989,
                2130771990,
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997
        };
        public static final int CommonTitleBar_backImageRes = 2;
        public static final int CommonTitleBar_rightImageRes = 3;
        public static final int CommonTitleBar_title = 0;
        public static final int CommonTitleBar_titleColor = 1;
        public static final int[] CommonTitleBar = new int[] {
                2130771998,
                2130771999,
                2130772000,
                2130772001
        };
        public static final int CylindricalNum_num = 0;
        public static final int[] CylindricalNum = new int[] {
                2130772002
        };
        public static final int ExpandableTagGroup_tag_padding_lr = 4;
        public static final int ExpandableTagGroup_tag_padding_tb = 5;
        public static final int ExpandableTagGroup_taggroup_padding_bottom = 3;
        public static final int ExpandableTagGroup_taggroup_padding_left = 0;
        public static final int ExpandableTagGroup_taggroup_padding_right = 1;
        public static final int ExpandableTagGroup_taggroup_padding_top = 2;
        public static final int[] ExpandableTagGroup = new int[] {
                2130772003,
                2130772004,
                2130772005,
                2130772006,
                2130772007,
                2130772008
        };
        public static final int ExtraInfoEditView_add_button_text = 0;
        public static final int[] ExtraInfoEditView = new int[] {
                2130772009
        };
        public static final int FloatingActionButton_fab_colorDisabled = 3;
        public static final int FloatingActionButton_fab_colorNormal = 1;
        public static final int FloatingActionButton_fab_colorPressed = 0;
        public static final int FloatingActionButton_fab_colorRipple = 2;
        public static final int FloatingActionButton_fab_shadow = 4;
        public static final int FloatingActionButton_fab_type = 5;
        public static final int[] FloatingActionButton = new int[] {
                2130772010,
                2130772011,
                2130772012,
                2130772013,
                2130772014,
                2130772015
        };
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int[] FlowLayout = new int[] {
                2130772016,
                2130772017,
                2130772018,
                2130772019
        };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int[] FlowLayout_LayoutParams = new int[] {
                2130772020,
                2130772021,
                2130772022
        };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = new int[] {
                2130772023,
                2130772024
        };
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = new int[] {
                2130772025
        };
        public static final int ImageTextItem_iconImageRes = 2;
        public static final int ImageTextItem_text = 0;
        public static final int ImageTextItem_textColor = 1;
        public static final int[] ImageTextItem = new int[] {
                2130772026,
                2130772027,
                2130772028
        };
        public static final int LabelInputItem_inputFocusable = 3;
        public static final int LabelInputItem_inputHit = 1;
        public static final int LabelInputItem_labelText = 0;
        public static final int LabelInputItem_passwordInputType = 2;
        public static final int[] LabelInputItem = new int[] {
                2130772029,
                2130772030,
                2130772031,
                2130772032
        };
        public static final int MaxHeightScrollView_maxHeight = 0;
        public static final int[] MaxHeightScrollView = new int[] {
                2130772033
        };
        public static final int PhotoViewPager_imcommonBackgroundColor = 3;
        public static final int PhotoViewPager_imcommonPhotoViewBtnDelete = 2;
        public static final int PhotoViewPager_imcommonPhotoViewBtnDeleteVisibility = 5;
        public static final int PhotoViewPager_imcommonPhotoViewBtnSave = 0;
        public static final int PhotoViewPager_imcommonPhotoViewBtnSaveVisibility = 1;
        public static final int PhotoViewPager_imcommonTextColor = 4;
        public static final int[] PhotoViewPager = new int[] {
                2130772034,
                2130772035,
                2130772036,
                2130772037,
                2130772038,
                2130772039
        };
        public static final int ProgressLayout_progress = 1;
        public static final int ProgressLayout_progressBackground = 0;
        public static final int[] ProgressLayout = new int[] {
                2130772040,
                2130772041
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] PullToRefresh = new int[] {
                2130772042,
                2130772043,
                2130772044,
                2130772045,
                2130772046,
                2130772047,
                2130772048,
                2130772049,
                2130772050,
                2130772051,
                2130772052,
                2130772053,
                2130772054,
                2130772055,
                2130772056,
                2130772057,
                2130772058,
                2130772059,
                2130772060
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = new int[] {
                16842948,
                2130772061,
                2130772062,
                2130772063,
                2130772064
        };
        public static final int SettingItem_itemText = 0;
        public static final int[] SettingItem = new int[] {
                2130772065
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
        public static final int StickyListHeadersListView_hasStickyHeaders = 25;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 26;
        public static final int StickyListHeadersListView_listviewDivider = 23;
        public static final int StickyListHeadersListView_listviewDividerHeight = 24;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
        public static final int[] StickyListHeadersListView = new int[] {
                16842879,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842974,
                16842976,
                16842987,
                16843003,
                16843004,
                16843005,
                16843006,
                16843008,
                16843009,
                16843049,
                16843050,
                16843051,
                16843302,
                16843457,
                16843573,
                16843685,
                2130772066,
                2130772067,
                2130772068,
                2130772069,
                2130772070
        };
        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_insetBottom = 20;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_onDrawable = 0;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_width = 8;
        public static final int[] SwitchButton = new int[] {
                2130772071,
                2130772072,
                2130772073,
                2130772074,
                2130772075,
                2130772076,
                2130772077,
                2130772078,
                2130772079,
                2130772080,
                2130772081,
                2130772082,
                2130772083,
                2130772084,
                2130772085,
                2130772086,
                2130772087,
                2130772088,
                2130772089,
                2130772090,
                2130772091
        };
        public static final int TagGroup_atg_backgroundColor = 4;
        public static final int TagGroup_atg_borderColor = 2;
        public static final int TagGroup_atg_borderStrokeWidth = 13;
        public static final int TagGroup_atg_checkedBackgroundColor = 11;
        public static final int TagGroup_atg_checkedBorderColor = 8;
        public static final int TagGroup_atg_checkedMarkerColor = 10;
        public static final int TagGroup_atg_checkedTextColor = 9;
        public static final int TagGroup_atg_checked_bg = 20;
        public static final int TagGroup_atg_checkmarker = 22;
        public static final int TagGroup_atg_dashBorderColor = 5;
        public static final int TagGroup_atg_horizontalPadding = 17;
        public static final int TagGroup_atg_horizontalSpacing = 15;
        public static final int TagGroup_atg_inputHint = 1;
        public static final int TagGroup_atg_inputHintColor = 6;
        public static final int TagGroup_atg_inputTextColor = 7;
        public static final int TagGroup_atg_input_bg = 21;
        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_normal_bg = 19;
        public static final int TagGroup_atg_pressedBackgroundColor = 12;
        public static final int TagGroup_atg_textColor = 3;
        public static final int TagGroup_atg_textSize = 14;
        public static final int TagGroup_atg_verticalPadding = 18;
        public static final int TagGroup_atg_verticalSpacing = 16;
        public static final int[] TagGroup = new int[] {
                2130772092,
                2130772093,
                2130772094,
                2130772095,
                2130772096,
                2130772097,
                2130772098,
                2130772099,
                2130772100,
                2130772101,
                2130772102,
                2130772103,
                2130772104,
                2130772105,
                2130772106,
                2130772107,
                2130772108,
                2130772109,
                2130772110,
                2130772111,
                2130772112,
                2130772113,
                2130772114
        };
        public static final int Themes_tagGroupStyle = 0;
        public static final int[] Themes = new int[] {
                2130772115
        };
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
        public static final int[] UcActivityTitle = new int[] {
                2130772116,
                2130772117,
                2130772118,
                2130772119,
                2130772120,
                2130772121,
                2130772122,
                2130772123,
                2130772124,
                2130772125,
                2130772126,
                2130772127,
                2130772128,
                2130772129,
                2130772130,
                2130772131
        };
    }

    public static final class style {
        public static final int AppBoxProgressTheme_Small = 2131230723;
        public static final int AppTheme = 2131230724;
        public static final int ContactsStatisticsActivityTheme = 2131230725;
        public static final int HoloLightNoTitle = 2131230726;
        public static final int ImageChooseBaseStyle = 2131230720;
        public static final int ImageChooseDefaultStyle = 2131230727;
        public static final int LoadingDialog = 2131230728;
        public static final int PopupAnimationFadeIn = 2131230729;
        public static final int StyleFastScrollBar = 2131230722;
        public static final int Style_Common_Tip_Dlg_Btn = 2131230730;
        public static final int TagGroup = 2131230731;
        public static final int TagGroupBack = 2131230736;
        public static final int TagGroup_Beauty_Red = 2131230732;
        public static final int TagGroup_Beauty_Red_Inverse = 2131230733;
        public static final int TagGroup_Large = 2131230734;
        public static final int TagGroup_Small = 2131230735;
        public static final int TextStyle_Normal = 2131230737;
        public static final int Theme_Transparent = 2131230738;
        public static final int Transparent = 2131230739;
        public static final int WeekName = 2131230740;
        public static final int WeekNameLayout = 2131230741;
        public static final int __LeakCanary_Base = 2131230721;
        public static final int birth_bless_hint_style = 2131230742;
        public static final int birth_group_bless_bottom_button_style = 2131230743;
        public static final int bless_title_style = 2131230744;
        public static final int blue_line_vertical = 2131230745;
        public static final int common_dialog_style = 2131230746;
        public static final int common_dj_btn_style = 2131230747;
        public static final int common_et_hint_text_color = 2131230748;
        public static final int common_tags_tv = 2131230749;
        public static final int contact_editor_item_title = 2131230750;
        public static final int contact_tag_title_style = 2131230751;
        public static final int contacts_detail_item_head = 2131230752;
        public static final int contacts_detail_item_normal = 2131230753;
        public static final int contacts_detail_item_title = 2131230754;
        public static final int contacts_item_edit_text = 2131230755;
        public static final int contacts_item_head = 2131230756;
        public static final int contacts_item_radio = 2131230757;
        public static final int contacts_item_radio_group = 2131230758;
        public static final int divider = 2131230759;
        public static final int divider_vertical = 2131230760;
        public static final int encrypt_warning_content = 2131230761;
        public static final int et_content_style = 2131230762;
        public static final int et_remark = 2131230763;
        public static final int event_detail_item_content = 2131230764;
        public static final int event_detail_item_content_edit = 2131230765;
        public static final int event_detail_item_line_content = 2131230766;
        public static final int event_detail_item_line_content_compat_assistant = 2131230767;
        public static final int event_detail_item_line_title = 2131230768;
        public static final int event_detail_item_title = 2131230769;
        public static final int gray_line = 2131230770;
        public static final int gray_line_1dp = 2131230771;
        public static final int gray_line_bigger = 2131230772;
        public static final int gray_line_vertical = 2131230773;
        public static final int gv_photo = 2131230774;
        public static final int job_dialog_style = 2131230775;
        public static final int label_input_item_input = 2131230776;
        public static final int label_input_item_label = 2131230777;
        public static final int location_dialog_style = 2131230778;
        public static final int menu_item_tv = 2131230779;
        public static final int padding_left10_top5_right10_bottom5 = 2131230780;
        public static final int padding_left20_top5_right20 = 2131230781;
        public static final int padding_left_top_right_5dp = 2131230782;
        public static final int password_warning = 2131230783;
        public static final int password_warning_content = 2131230784;
        public static final int reflction_dialog_style = 2131230785;
        public static final int setting_gray_line = 2131230786;
        public static final int setting_text = 2131230787;
        public static final int statistics_spinner_style = 2131230788;
        public static final int switch_button_style = 2131230789;
        public static final int tags_name = 2131230790;
        public static final int todo_bottom_text = 2131230791;
        public static final int translucent = 2131230792;
        public static final int translucent_and_no_title = 2131230793;
        public static final int tv_frequency_count = 2131230794;
    }

    public static final class string {
        public static final int BAIDU_MAP_APP_KEY = 2131165361;
        public static final int CS_CHECK_DENTRY_NAME_FAILED = 2131165190;
        public static final int CS_CHUNK_NOT_FOUND = 2131165191;
        public static final int CS_CREATE_DENTRY_FAILED = 2131165192;
        public static final int CS_CREATE_SERVICE_FAILED = 2131165193;
        public static final int CS_DELETE_DENTRY_FAILED = 2131165194;
        public static final int CS_DELETE_SERVICE_FAILED = 2131165195;
        public static final int CS_DENTRY_CANNOT_BE_DELETED = 2131165196;
        public static final int CS_DENTRY_EXIST_SAME_NAME = 2131165197;
        public static final int CS_DENTRY_EXPIRED = 2131165198;
        public static final int CS_DENTRY_NOT_ALLOWED_MOVE = 2131165199;
        public static final int CS_DENTRY_NOT_BE_DELETED = 2131165200;
        public static final int CS_DENTRY_NOT_FOUND = 2131165201;
        public static final int CS_DENTRY_NOT_NEED_MOVE = 2131165202;
        public static final int CS_DENTRY_NOT_SHARE = 2131165203;
        public static final int CS_DENTRY_TYPE_NOT_CORRECT = 2131165204;
        public static final int CS_DOMAIN_FORBIDDEN = 2131165205;
        public static final int CS_DOWNLOAD_DENTRY_IS_PACKING = 2131165206;
        public static final int CS_DOWNLOAD_DENTRY_NOT_FOUND = 2131165207;
        public static final int CS_FILESTREAM_NOT_FOUND = 2131165208;
        public static final int CS_FILE_COUNTNOT_COVER = 2131165209;
        public static final int CS_FILE_IS_EXIST = 2131165210;
        public static final int CS_FILE_NAME_IS_EXIST = 2131165211;
        public static final int CS_FILE_NOT_EXIST = 2131165212;
        public static final int CS_FILE_NOT_PACKING = 2131165213;
        public static final int CS_FILE_PROCESS_NOT_FOUND = 2131165214;
        public static final int CS_FILE_TYPE_NOT_CORRECT = 2131165215;
        public static final int CS_IMAGE_CONVERT_FAILED = 2131165216;
        public static final int CS_INFOJSON_CONVERT_FAILED = 2131165217;
        public static final int CS_INODE_NOT_FOUND = 2131165218;
        public static final int CS_INVALID_ARGUMENT = 2131165219;
        public static final int CS_METAJSON_CONVERT_FAILED = 2131165220;
        public static final int CS_MONGODB_OPTION_FAILED = 2131165221;
        public static final int CS_NOT_IN_COMMON_DENTRY = 2131165222;
        public static final int CS_PASSWORD_NOT_CORRECT = 2131165223;
        public static final int CS_RANGE_NG_THUMBNAIL = 2131165224;
        public static final int CS_READ_DENTRY_FAILED = 2131165225;
        public static final int CS_READ_FROM_GRIDFS_FAILED = 2131165226;
        public static final int CS_READ_FROM_S3_FAILER = 2131165227;
        public static final int CS_READ_MONOGODB_CONFIG_FAILED = 2131165228;
        public static final int CS_READ_S3_CONFIG_FAILED = 2131165229;
        public static final int CS_READ_SERVICE_FAILED = 2131165230;
    }
}
