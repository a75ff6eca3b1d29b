package com.vv.beelade;

// Generated resource identifier constants for string, style and styleable resources.
public final class R {

	public static final class string {
		public static final int pull_to_refresh_footer_release_label = 0x7f06015e;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0600ca;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0600cc;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0600cb;
		public static final int pull_to_refresh_pull_label = 0x7f0600c7;
		public static final int pull_to_refresh_refreshing_label = 0x7f0600c9;
		public static final int pull_to_refresh_release_label = 0x7f0600c8;
		public static final int quantity = 0x7f06015d;
		public static final int recommend = 0x7f060184;
		public static final int register_and_login = 0x7f06016f;
		public static final int release = 0x7f060135;
		public static final int release_error = 0x7f060134;
		public static final int release_post = 0x7f060136;
		public static final int release_success = 0x7f060133;
		public static final int request_failed = 0x7f060130;
		public static final int routeinfo = 0x7f0600fd;
		public static final int routeinfo_1 = 0x7f0600fe;
		public static final int routeinfo_2 = 0x7f0600ff;
		public static final int routeinfo_3 = 0x7f060100;
		public static final int routeinfo_4 = 0x7f060101;
		public static final int routeinfo_default = 0x7f060102;
		public static final int routeshow = 0x7f0600f9;
		public static final int scan_text = 0x7f060199;
		public static final int screenon = 0x7f0600f8;
		public static final int search_txt1 = 0x7f060188;
		public static final int search_txt2 = 0x7f06018a;
		public static final int search_txt3 = 0x7f06018c;
		public static final int search_txt4 = 0x7f06018e;
		public static final int search_txt5 = 0x7f060190;
		public static final int search_txt6 = 0x7f060192;
		public static final int search_txt7 = 0x7f060194;
		public static final int setting = 0x7f0600ec;
		public static final int shopping = 0x7f06014b;
		public static final int shopping_pro_type1 = 0x7f06023b;
		public static final int shopping_pro_type2 = 0x7f06023c;
		public static final int shopping_pro_type3 = 0x7f06023d;
		public static final int shopping_pro_type4 = 0x7f06023e;
		public static final int simpledialog_title = 0x7f060169;
		public static final int soft_update_app_name = 0x7f0600bd;
		public static final int soft_update_cancel = 0x7f0600c6;
		public static final int soft_update_info = 0x7f0600c0;
		public static final int soft_update_info_force = 0x7f0600c1;
		public static final int soft_update_later = 0x7f0600c3;
		public static final int soft_update_later_force = 0x7f0600c4;
		public static final int soft_update_no = 0x7f0600be;
		public static final int soft_update_title = 0x7f0600bf;
		public static final int soft_update_updatebtn = 0x7f0600c2;
		public static final int soft_updating = 0x7f0600c5;
		public static final int ssdk_oks_cancel = 0x7f060005;
		public static final int ssdk_oks_confirm = 0x7f060007;
		public static final int ssdk_oks_contacts = 0x7f060008;
		public static final int ssdk_oks_multi_share = 0x7f060006;
		public static final int ssdk_oks_pull_to_refresh = 0x7f060009;
		public static final int ssdk_oks_refreshing = 0x7f06000b;
		public static final int ssdk_oks_release_to_refresh = 0x7f06000a;
		public static final int ssdk_oks_share = 0x7f060000;
		public static final int ssdk_oks_share_canceled = 0x7f060004;
		public static final int ssdk_oks_share_completed = 0x7f060003;
		public static final int ssdk_oks_share_failed = 0x7f060002;
		public static final int ssdk_oks_sharing = 0x7f060001;
		public static final int start_hud_navi = 0x7f0600d8;
		public static final int start_navi_navi = 0x7f0600e2;
		public static final int start_title = 0x7f0600d0;
		public static final int starttapmap = 0x7f0600fb;
		public static final int store = 0x7f060158;
		public static final int store_details_msg = 0x7f06019e;
		public static final int store_msg = 0x7f06019f;
		public static final int stroll = 0x7f060156;
		public static final int subject = 0x7f06013a;
		public static final int tabname = 0x7f060177;
		public static final int tapmap = 0x7f0600fa;
		public static final int theme_blue = 0x7f0600e9;
		public static final int theme_pink = 0x7f0600ea;
		public static final int theme_white = 0x7f0600eb;
		public static final int title_activity_activity_forget_password = 0x7f060172;
		public static final int title_activity_b = 0x7f0601ae;
		public static final int title_activity_bread__crumb_ = 0x7f060148;
		public static final int title_activity_consultant_refer = 0x7f060198;
		public static final int title_activity_gps_dialog = 0x7f0601c7;
		public static final int title_activity_ldsa = 0x7f06014e;
		public static final int title_activity_mall_stores = 0x7f0601c5;
		public static final int title_activity_mall_stores_list = 0x7f0601c6;
		public static final int title_activity_stores_sort = 0x7f06019b;
		public static final int title_add_address = 0x7f060208;
		public static final int title_address_manager = 0x7f060202;
		public static final int title_binding_third_party_account = 0x7f0601e7;
		public static final int title_checkstand = 0x7f060210;
		public static final int title_edit = 0x7f06017b;
		public static final int title_edit_address = 0x7f060209;
		public static final int title_edit_order = 0x7f060225;
		public static final int title_edit_photo_info = 0x7f0601f4;
		public static final int title_friend_verification = 0x7f0601d3;
		public static final int title_more_activity_title = 0x7f0601b8;
		public static final int title_my_collections = 0x7f0601c9;
		public static final int title_my_orders = 0x7f060218;
		public static final int title_name = 0x7f06016a;
		public static final int title_name_free = 0x7f060195;
		public static final int title_name_txt1 = 0x7f060187;
		public static final int title_name_txt2 = 0x7f060189;
		public static final int title_name_txt3 = 0x7f06018b;
		public static final int title_name_txt4 = 0x7f06018d;
		public static final int title_name_txt5 = 0x7f06018f;
		public static final int title_name_txt6 = 0x7f060191;
		public static final int title_name_txt7 = 0x7f060193;
		public static final int title_photo_album = 0x7f0601f1;
		public static final int title_photo_upload = 0x7f0601f2;
		public static final int title_shopping = 0x7f06023a;
		public static final int title_store_album = 0x7f0601ee;
		public static final int trafficbroadcast = 0x7f0600f6;
		public static final int txt_custom_service_tel = 0x7f060114;
		public static final int txt_custom_service_tel_number = 0x7f060115;
		public static final int txt_forgetpassword = 0x7f060166;
		public static final int txt_input_code = 0x7f06016c;
		public static final int txt_login = 0x7f060164;
		public static final int txt_login_password = 0x7f060162;
		public static final int txt_login_remember_me = 0x7f060163;
		public static final int txt_login_username = 0x7f060161;
		public static final int txt_show_password = 0x7f060171;
		public static final int txt_user_name = 0x7f06016b;
		public static final int txt_write_check_number1 = 0x7f060168;
		public static final int txtext = 0x7f06019a;
		public static final int update_password = 0x7f060181;
		public static final int url_add_friend = 0x7f060129;
		public static final int url_circle_essence = 0x7f06011e;
		public static final int url_circle_friends = 0x7f06011f;
		public static final int url_circle_index = 0x7f06011c;
		public static final int url_circle_plaza = 0x7f06011d;
		public static final int url_community_index = 0x7f060118;
		public static final int url_community_index_essence = 0x7f06011a;
		public static final int url_community_index_plaza = 0x7f060119;
		public static final int url_find_friend_by_code = 0x7f060127;
		public static final int url_find_friend_by_mobile = 0x7f060128;
		public static final int url_friend_news = 0x7f06012a;
		public static final int url_post_collect = 0x7f060125;
		public static final int url_post_comment = 0x7f060116;
		public static final int url_post_detail = 0x7f06011b;
		public static final int url_post_parise = 0x7f060120;
		public static final int url_post_reply_parise = 0x7f060123;
		public static final int url_post_reply_up_parise = 0x7f060124;
		public static final int url_post_report = 0x7f060126;
		public static final int url_post_up_parise = 0x7f060121;
		public static final int url_release_post = 0x7f060122;
		public static final int url_upload = 0x7f060117;
		public static final int walkdescription = 0x7f0600fc;
		public static final int yes = 0x7f0600ef;
		public static final int you_input_password_the_same_number = 0x7f060176;
		public static final int youhuihuodong = 0x7f060150;
		public static final int zhuangxiushenqi = 0x7f060152;
	}

	public static final class style {
		public static final int Aliwx_ChattingDetailStyle_default = 0x7f0b0006;
		public static final int Aliwx_ChattingDetailStyle_green = 0x7f0b0008;
		public static final int Aliwx_ChattingDetailStyle_orange = 0x7f0b0009;
		public static final int Aliwx_ContentOverlay = 0x7f0b0004;
		public static final int Aliwx_ContentOverlay_default = 0x7f0b0007;
		public static final int Aliwx_ConverationStyle_default = 0x7f0b0005;
		public static final int Aliwx_DialogWindowTitle = 0x7f0b0027;
		public static final int Aliwx_Theme_Translucent = 0x7f0b0024;
		public static final int Aliwx_WXAnimation_Activity = 0x7f0b000a;
		public static final int AppBaseTheme = 0x7f0b0039;
		public static final int AppTheme = 0x7f0b0038;
		public static final int DialogWindowTitle = 0x7f0b0042;
		public static final int Theme_ShareDialog = 0x7f0b003b;
		public static final int aliwx_My_Theme_Dialog_Alert = 0x7f0b0026;
		public static final int aliwx_chatting_detail_chat_send_style = 0x7f0b0021;
		public static final int aliwx_chatting_detail_expand_style = 0x7f0b001e;
		public static final int aliwx_chatting_detail_input_text_style = 0x7f0b001d;
		public static final int aliwx_chatting_detail_item_style = 0x7f0b0028;
		public static final int aliwx_chatting_detail_phrase_style = 0x7f0b001f;
		public static final int aliwx_chatting_detail_record_button_style = 0x7f0b001c;
		public static final int aliwx_chatting_detail_record_style = 0x7f0b0020;
		public static final int aliwx_chatting_detail_show_time_style = 0x7f0b0018;
		public static final int aliwx_chatting_detail_sysmsg_style = 0x7f0b001b;
		public static final int aliwx_chatting_detail_text_left_style = 0x7f0b001a;
		public static final int aliwx_chatting_detail_text_right_style = 0x7f0b0019;
		public static final int aliwx_check_code_question_style = 0x7f0b0025;
		public static final int aliwx_column_first_grade_style = 0x7f0b0030;
		public static final int aliwx_column_first_grade_with_click_style = 0x7f0b0031;
		public static final int aliwx_column_msg_style_1_line = 0x7f0b0016;
		public static final int aliwx_column_msg_time_style = 0x7f0b0017;
		public static final int aliwx_column_msg_title_style = 0x7f0b0015;
		public static final int aliwx_column_second_grade_style = 0x7f0b0035;
		public static final int aliwx_column_second_grade_with_click_style = 0x7f0b0036;
		public static final int aliwx_column_third_grade_style = 0x7f0b0032;
		public static final int aliwx_column_third_grade_with_click_style = 0x7f0b0033;
		public static final int aliwx_common_first_text_style = 0x7f0b0001;
		public static final int aliwx_common_head_style = 0x7f0b0003;
		public static final int aliwx_common_head_view_style = 0x7f0b0023;
		public static final int aliwx_common_head_view_style_external = 0x7f0b0037;
		public static final int aliwx_common_popup_bg_animation = 0x7f0b002e;
		public static final int aliwx_common_text_shadow_white_offset_0_2_75_down = 0x7f0b0034;
		public static final int aliwx_common_title_left_btn_shadow = 0x7f0b000d;
		public static final int aliwx_common_title_left_btn_shadow_white = 0x7f0b000e;
		public static final int aliwx_common_title_right_btn_shadow = 0x7f0b000f;
		public static final int aliwx_common_title_right_btn_shadow_white = 0x7f0b0010;
		public static final int aliwx_common_title_style = 0x7f0b000b;
		public static final int aliwx_common_title_style_blue = 0x7f0b000c;
		public static final int aliwx_common_title_text_shadow = 0x7f0b0011;
		public static final int aliwx_common_title_text_shadow_white = 0x7f0b0012;
		public static final int aliwx_common_white_btn_text_style = 0x7f0b0002;
		public static final int aliwx_dividedListStyle = 0x7f0b0000;
		public static final int aliwx_messageactivity_menu_animation = 0x7f0b002f;
		public static final int aliwx_pull_to_refresh_text_sytle = 0x7f0b0022;
		public static final int aliwx_radio_button_style = 0x7f0b0014;
		public static final int aliwx_self_title_text_shadow = 0x7f0b0013;
		public static final int dialog_btn = 0x7f0b0043;
		public static final int dialog_loading = 0x7f0b0044;
		public static final int dialog_tran = 0x7f0b0041;
		public static final int dialog_untran = 0x7f0b0040;
		public static final int goods_focus_price_style = 0x7f0b002d;
		public static final int mytheme = 0x7f0b003a;
		public static final int order_focus_grey_style = 0x7f0b002c;
		public static final int order_focus_id_grey_style = 0x7f0b002a;
		public static final int order_focus_id_style = 0x7f0b002b;
		public static final int roomRatingBar = 0x7f0b003c;
		public static final int smallRatingBar = 0x7f0b003d;
		public static final int trade_focus_title_style = 0x7f0b0029;
		public static final int weekName = 0x7f0b003f;
		public static final int xp2RatingBar = 0x7f0b003e;
	}

	public static final class styleable {
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_activeRadius = 8;
		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_centered = 3;
		public static final int CircleFlowIndicator_circleSeparation = 7;
		public static final int CircleFlowIndicator_fadeOut = 4;
		public static final int CircleFlowIndicator_inactiveColor = 1;
		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_radius = 2;
		public static final int CircleImageView_border_inside_color = 1;
		public static final int CircleImageView_border_outside_color = 2;
		public static final int CircleImageView_border_thickness = 0;
		public static final int IndicatorView_indicator_icon = 0;
		public static final int IndicatorView_indicator_margin = 1;
		public static final int IndicatorView_indicator_smooth = 2;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
		public static final int MultiColumnListView_plaColumnPaddingRight = 3;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
		public static final int PullToRefreshView_ptrArrowMarginRight = 2;
		public static final int PullToRefreshView_ptrHeight = 0;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;
		public static final int PullToRefreshView_ptrTextSize = 3;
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
		public static final int ViewFlow_sidebuffer = 0;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int View_accessibilityFocusable = 66;
		public static final int View_alpha = 50;
		public static final int View_clickable = 36;
		public static final int View_contentDescription = 47;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_duplicateParentState = 42;
		public static final int View_fadeScrollbars = 18;
		public static final int View_fadingEdge = 28;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_id = 0;
		public static final int View_importantForAccessibility = 65;
		public static final int View_isScrollContainer = 17;
		public static final int View_keepScreenOn = 41;
		public static final int View_layerType = 61;
		public static final int View_layoutDirection = 62;
		public static final int View_longClickable = 37;
		public static final int View_minHeight = 43;
		public static final int View_minWidth = 44;
		public static final int View_nextFocusDown = 34;
		public static final int View_nextFocusForward = 35;
		public static final int View_nextFocusLeft = 31;
		public static final int View_nextFocusRight = 32;
		public static final int View_nextFocusUp = 33;
		public static final int View_onClick = 48;
		public static final int View_overScrollMode = 49;
		public static final int View_padding = 4;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingEnd = 10;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingRight = 7;
		public static final int View_paddingStart = 9;
		public static final int View_paddingTop = 6;
		public static final int View_requiresFadingEdge = 29;
		public static final int View_rotation = 55;
		public static final int View_rotationX = 56;
		public static final int View_rotationY = 57;
		public static final int View_saveEnabled = 38;
		public static final int View_scaleX = 58;
		public static final int View_scaleY = 59;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int View_scrollbarSize = 21;
		public static final int View_scrollbarStyle = 16;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int View_scrollbars = 15;
		public static final int View_soundEffectsEnabled = 45;
		public static final int View_tag = 1;
		public static final int View_textAlignment = 64;
		public static final int View_textDirection = 63;
		public static final int View_transformPivotX = 53;
		public static final int View_transformPivotY = 54;
		public static final int View_translationX = 51;
		public static final int View_translationY = 52;
		public static final int View_verticalScrollbarPosition = 60;
		public static final int View_visibility = 13;
		public static final int auto3d_textSize = 0;
		public static final int[] AbsListView = {
				0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a,
				0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
				0x7f010080
		};
		public static final int[] CircleFlowIndicator = {
				0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
				0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8
		};
		public static final int[] CircleImageView = {
				0x7f010099, 0x7f01009a, 0x7f01009b
		};
		public static final int[] IndicatorView = {
				0x7f01009d, 0x7f01009e, 0x7f01009f
		};
		public static final int[] ListView = {
				0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085
		};
		public static final int[] MultiColumnListView = {
				0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023
		};
		public static final int[] PullToRefresh = {
				0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
				0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f,
				0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094,
				0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098
		};
		public static final int[] PullToRefreshView = {
				0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
		};
		public static final int[] View = {
				0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
				0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
				0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
				0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
				0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
				0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
				0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
				0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
				0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
				0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
				0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
				0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
				0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
				0x7f01006a, 0x7f01006b
		};
		public static final int[] ViewFlow = {
			0x7f0100a9
		};
		public static final int[] ViewGroup = {
				0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
				0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075
		};
		public static final int[] auto3d = {
			0x7f01009c
		};
	}
}
