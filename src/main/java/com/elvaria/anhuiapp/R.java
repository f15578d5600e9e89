package com.elvaria.anhuiapp;

public final class R {

	public static final class anim {
		public static final int anim_loading = 0x7f040000;
		public static final int fade_ins = 0x7f040001;
		public static final int in_from_left = 0x7f040002;
		public static final int in_from_right = 0x7f040003;
		public static final int out_from_left = 0x7f040004;
		public static final int out_from_right = 0x7f040005;
		public static final int push_bottom_in_2 = 0x7f040006;
		public static final int set_popwindow_off = 0x7f040007;
		public static final int set_popwindow_on = 0x7f040008;
		public static final int set_sendmsg_sending = 0x7f040009;
		public static final int short_menu_pop_in = 0x7f04000a;
		public static final int short_menu_pop_out = 0x7f04000b;
		public static final int voice_from_icon = 0x7f04000c;
		public static final int voice_to_icon = 0x7f04000d;
	}
	public static final class array {
		public static final int chat_manager_tab_tities = 0x7f060000;
		public static final int customer_cinfo_tab_titier = 0x7f060002;
		public static final int evalua_state = 0x7f060005;
		public static final int evalua_type = 0x7f060004;
		public static final int guide_drawables = 0x7f060001;
		public static final int register_members = 0x7f060003;
		public static final int rotate_state = 0x7f060006;
	}
	/**
	 * Customization attribute declarations
	 */
	public static final class attr {
		public static final int absListViewStyle = 0x7f010028;
		public static final int accessibilityFocusable = 0x7f010074;
		public static final int adapterViewBackground = 0x7f01002a;
		public static final int addStatesFromChildren = 0x7f01007c;
		public static final int alpha = 0x7f010064;
		/** 始终描绘 带缓存 */
		public static final int alwaysDrawnWithCache = 0x7f01007b;
		/** 是否支持布局变化动画 */
		public static final int animateLayoutChanges = 0x7f010075;
		/** 动画缓存 */
		public static final int animationCache = 0x7f010079;
		public static final int auto_play = 0x7f010014;
		/** 边框颜色 */
		public static final int border_color = 0x7f010013;
		/** 边框宽度 */
		public static final int border_width = 0x7f010012;
		public static final int cacheColorHint = 0x7f010085;
		public static final int choiceMode = 0x7f010088;
		/** 可点击 */
		public static final int clickable = 0x7f010056;
		public static final int clipChildren = 0x7f010076;
		public static final int clipToPadding = 0x7f010077;
		public static final int contentDescription = 0x7f010061;
		public static final int descendantFocusability = 0x7f01007d;
		public static final int dividerHeight = 0x7f01008a;
		public static final int drawSelectorOnTop = 0x7f010080;
		/** 绘制缓存质量 */
		public static final int drawingCacheQuality = 0x7f01005a;
		public static final int duplicateParentState = 0x7f01005c;
		public static final int emojiconSize = 0x7f01001f;
		public static final int emojiconTextLength = 0x7f010021;
		public static final int emojiconTextStart = 0x7f010020;
		public static final int emojiconUseSystemDefault = 0x7f010022;
		public static final int fadeScrollbars = 0x7f010044;
		/** 渐变边缘 */
		public static final int fadingEdge = 0x7f01004e;
		/** 渐变边缘长度 */
		public static final int fadingEdgeLength = 0x7f010050;
		public static final int fastScrollAlwaysVisible = 0x7f010089;
		public static final int fastScrollEnabled = 0x7f010086;
		/** 滤触摸时，遮挡 */
		public static final int filterTouchesWhenObscured = 0x7f010059;
		/** 是否符合系统窗口 */
		public static final int fitsSystemWindows = 0x7f010040;
		/** 可获取焦点 */
		public static final int focusable = 0x7f01003d;
		/** 在触摸模式下可获得焦点 */
		public static final int focusableInTouchMode = 0x7f01003e;
		public static final int footerDividersEnabled = 0x7f01008c;
		public static final int gif = 0x7f010018;
		public static final int gifViewStyle = 0x7f01001a;
		public static final int hapticFeedbackEnabled = 0x7f010060;
		public static final int hasStickyHeaders = 0x7f010026;
		public static final int headerBackground = 0x7f01002b;
		public static final int headerDividersEnabled = 0x7f01008b;
		public static final int headerTextColor = 0x7f01002c;
		public static final int id = 0x7f010032;
		public static final int importantForAccessibility = 0x7f010073;
		public static final int isDrawingListUnderStickyHeader = 0x7f010027;
		public static final int isScrollContainer = 0x7f010043;
		public static final int isShowDivider = 0x7f01001d;
		public static final int itemAssistText = 0x7f01001c;
		public static final int itemTitleText = 0x7f01001b;
		public static final int itemTitleWeight = 0x7f01001e;
		public static final int keepScreenOn = 0x7f01005b;
		public static final int layerType = 0x7f01006f;
		public static final int layoutAnimation = 0x7f010078;
		public static final int layoutDirection = 0x7f010070;
		public static final int listSelector = 0x7f01007f;
		/** 列表风格 */
		public static final int listViewStyle = 0x7f010029;
		public static final int longClickable = 0x7f010057;
		public static final int max = 0x7f010010;
		/** 最小高度 */
		public static final int minHeight = 0x7f01005d;
		/** 最小宽度 */
		public static final int minWidth = 0x7f01005e;
		public static final int mode = 0x7f01002d;
		public static final int nextFocusDown = 0x7f010054;
		/** 下一个获得焦点 */
		public static final int nextFocusForward = 0x7f010055;
		/** 下一个焦点左 */
		public static final int nextFocusLeft = 0x7f010051;
		/** 下一个焦点右 */
		public static final int nextFocusRight = 0x7f010052;
		/** 下一个焦点上 */
		public static final int nextFocusUp = 0x7f010053;
		public static final int onClick = 0x7f010062;
		public static final int overScrollFooter = 0x7f01008e;
		public static final int overScrollHeader = 0x7f01008d;
		/** 过滚模式 */
		public static final int overScrollMode = 0x7f010063;
		/** 填充 */
		public static final int padding = 0x7f010036;
		/** 底部填充 */
		public static final int paddingBottom = 0x7f01003a;
		/** 尾部填充 */
		public static final int paddingEnd = 0x7f01003c;
		/** 左内边距 */
		public static final int paddingLeft = 0x7f010037;
		/** 右内边距 */
		public static final int paddingRight = 0x7f010039;
		/** 开始填充 */
		public static final int paddingStart = 0x7f01003b;
		/** 内边距顶 */
		public static final int paddingTop = 0x7f010038;
		public static final int paused = 0x7f010019;
		/** 持久化绘制缓存 */
		public static final int persistentDrawingCache = 0x7f01007a;
		public static final int plaColumnNumber = 0x7f01002e;
		public static final int plaColumnPaddingLeft = 0x7f010030;
		public static final int plaColumnPaddingRight = 0x7f010031;
		public static final int plaLandscapeColumnNumber = 0x7f01002f;
		public static final int progress = 0x7f010017;
		public static final int progressText = 0x7f010016;
		public static final int pstsDividerColor = 0x7f010002;
		public static final int pstsDividerPadding = 0x7f010005;
		public static final int pstsIndicatorColor = 0x7f010000;
		public static final int pstsIndicatorHeight = 0x7f010003;
		public static final int pstsScrollOffset = 0x7f010007;
		public static final int pstsShouldExpand = 0x7f010009;
		public static final int pstsTabBackground = 0x7f010008;
		public static final int pstsTabPaddingLeftRight = 0x7f010006;
		public static final int pstsTextAllCaps = 0x7f01000a;
		public static final int pstsUnderlineColor = 0x7f010001;
		public static final int pstsUnderlineHeight = 0x7f010004;
		public static final int radioText = 0x7f010015;
		public static final int requiresFadingEdge = 0x7f01004f;
		public static final int rotation = 0x7f010069;
		public static final int rotationX = 0x7f01006a;
		/** 旋转轴 y */
		public static final int rotationY = 0x7f01006b;
		public static final int roundColor = 0x7f01000b;
		public static final int roundProgressColor = 0x7f01000c;
		public static final int roundWidth = 0x7f01000d;
		/** 保存使能 */
		public static final int saveEnabled = 0x7f010058;
		public static final int scaleX = 0x7f01006c;
		public static final int scaleY = 0x7f01006d;
		public static final int scrollX = 0x7f010034;
		public static final int scrollY = 0x7f010035;
		public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f01004c;
		/** 滚动条总是绘制垂直轨道 */
		public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f01004d;
		public static final int scrollbarDefaultDelayBeforeFade = 0x7f010046;
		public static final int scrollbarFadeDuration = 0x7f010045;
		/** 滑动条大小 */
		public static final int scrollbarSize = 0x7f010047;
		public static final int scrollbarStyle = 0x7f010042;
		public static final int scrollbarThumbHorizontal = 0x7f010048;
		public static final int scrollbarThumbVertical = 0x7f010049;
		/** 滚动条轨道水平 */
		public static final int scrollbarTrackHorizontal = 0x7f01004a;
		public static final int scrollbarTrackVertical = 0x7f01004b;
		public static final int scrollbars = 0x7f010041;
		public static final int scrollingCache = 0x7f010082;
		public static final int smoothScrollbar = 0x7f010087;
		public static final int soundEffectsEnabled = 0x7f01005f;
		/** 拆分运动事件 */
		public static final int splitMotionEvents = 0x7f01007e;
		public static final int stackFromBottom = 0x7f010081;
		public static final int stickyListHeadersListViewStyle = 0x7f010025;
		/** 标签 */
		public static final int tag = 0x7f010033;
		public static final int textAlignment = 0x7f010072;
		public static final int textColor = 0x7f01000e;
		public static final int textColorTabDefault = 0x7f010023;
		public static final int textColorTabSelected = 0x7f010024;
		/** 文字方向 */
		public static final int textDirection = 0x7f010071;
		public static final int textFilterEnabled = 0x7f010083;
		public static final int textIsDisplayable = 0x7f010011;
		public static final int textSize = 0x7f01000f;
		public static final int transcriptMode = 0x7f010084;
		public static final int transformPivotX = 0x7f010067;
		public static final int transformPivotY = 0x7f010068;
		/** x平移 */
		public static final int translationX = 0x7f010065;
		public static final int translationY = 0x7f010066;
		public static final int verticalScrollbarPosition = 0x7f01006e;
		/** 可见性 */
		public static final int visibility = 0x7f01003f;
	}
	public static final class color {
		/** 活动日历视图的颜色 */
		public static final int activities_calendarview_color = 0x7f0700a5;
		/** 活动的职位文字颜色 */
		public static final int activities_position_textview_color = 0x7f0700a4;
		public static final int adard_adopt = 0x7f070098;
		public static final int adard_name = 0x7f070096;
		public static final int adard_overrule = 0x7f070099;
		public static final int add_reward_bg = 0x7f070094;
		/** 提示视图的颜色 */
		public static final int apply_hint = 0x7f070002;
		public static final int background_tab_pressed = 0x7f070032;
		/** 背景颜色 */
		public static final int bg = 0x7f07000b;
		public static final int bg_gray = 0x7f070038;
		public static final int black = 0x7f070000;
		/** 边框蓝色 */
		public static final int border_blue = 0x7f070037;
		/** 边框灰色 */
		public static final int border_gray = 0x7f070036;
		public static final int border_red = 0x7f07003f;
		public static final int breakfast_bg = 0x7f070048;
		public static final int btn_gray = 0x7f070039;
		public static final int cabin_bg = 0x7f070043;
		public static final int cabin_photo = 0x7f07003d;
		public static final int cabinbrief = 0x7f070042;
		public static final int canlendar_text_color = 0x7f070058;
		public static final int choose_eara_item_press_color = 0x7f070088;
		/** 后退标题 */
		public static final int col_back_title = 0x7f070024;
		public static final int col_btn_unenabled = 0x7f070019;
		/** 聊天背景 */
		public static final int col_chat_bg = 0x7f070067;
		/** 聊天编辑框分割 */
		public static final int col_chat_edit_divider = 0x7f070066;
		/** 聊天菜单分割 */
		public static final int col_chat_menu_divider = 0x7f070065;
		public static final int col_common_background = 0x7f07001f;
		public static final int col_common_content = 0x7f07001b;
		/** 常见的分界线 */
		public static final int col_common_divider_line = 0x7f070027;
		public static final int col_common_host_buttom_btn_normal = 0x7f070029;
		/** 通用按钮按下 */
		public static final int col_common_host_buttom_btn_pressed = 0x7f070028;
		public static final int col_common_title = 0x7f07001c;
		public static final int col_common_title_background = 0x7f070020;
		public static final int col_content = 0x7f070025;
		public static final int col_deep_green_pb = 0x7f07005b;
		/** 深紫色 */
		public static final int col_deep_purple_pb = 0x7f07005d;
		public static final int col_green_hint = 0x7f07005a;
		/** 页眉按钮正常文字颜色 */
		public static final int col_header_btn_normal = 0x7f07001d;
		/** 页眉按钮按压字体颜色 */
		public static final int col_header_btn_pressed = 0x7f07001e;
		public static final int col_light_green_pb = 0x7f07005c;
		public static final int col_light_purple_pb = 0x7f07005e;
		public static final int col_list_divider = 0x7f07001a;
		/** 列表视图文本 */
		public static final int col_listview_blue_text = 0x7f07002e;
		public static final int col_listview_divider = 0x7f07002d;
		public static final int col_red_hint = 0x7f070059;
		/** 简单的灰色 */
		public static final int col_simple_gray = 0x7f070026;
		public static final int col_title = 0x7f070022;
		/** tm答案黄色 */
		public static final int col_tm_answer_yellow = 0x7f07005f;
		/** 颜色黄 */
		public static final int col_yellow = 0x7f070023;
		public static final int color_main_tab_text = 0x7f0700c4;
		public static final int content_color = 0x7f070014;
		public static final int course_selections_textcolor = 0x7f0700c5;
		/** 客户文本的字体颜色 */
		public static final int customer_text = 0x7f070077;
		public static final int deep_gray = 0x7f070035;
		public static final int default_text = 0x7f070086;
		public static final int default_text_night = 0x7f070078;
		public static final int device_blue = 0x7f0700ac;
		public static final int dim_gray = 0x7f0700c0;
		public static final int dinner_bg = 0x7f07004b;
		public static final int evalution_tab_bg = 0x7f0700ad;
		public static final int evalution_tab_bg1 = 0x7f0700ae;
		public static final int exam_card_dialog_item = 0x7f070073;
		public static final int exam_size = 0x7f070003;
		public static final int examin_score_bg = 0x7f0700bb;
		public static final int feedback_blue = 0x7f0700a9;
		public static final int feedback_content = 0x7f0700a7;
		public static final int glass_gall = 0x7f07003a;
		public static final int gray = 0x7f0700b3;
		public static final int green = 0x7f0700b4;
		public static final int holo_blue_bright = 0x7f070057;
		public static final int holo_blue_dark = 0x7f070051;
		public static final int holo_blue_light = 0x7f07004e;
		public static final int holo_green_dark = 0x7f070052;
		public static final int holo_green_light = 0x7f07004f;
		public static final int holo_orange_dark = 0x7f070056;
		public static final int holo_orange_light = 0x7f070055;
		public static final int holo_purple = 0x7f070054;
		public static final int holo_red_dark = 0x7f070053;
		public static final int holo_red_light = 0x7f070050;
		public static final int hospital_list = 0x7f070074;
		public static final int iden_color = 0x7f070076;
		public static final int ingredients_bg = 0x7f07004c;
		public static final int item_text_color_black = 0x7f07002f;
		public static final int item_text_color_gray1 = 0x7f07002a;
		public static final int item_text_color_gray2 = 0x7f07002b;
		public static final int item_text_color_gray3 = 0x7f07002c;
		public static final int lend_dialog_bg = 0x7f0700aa;
		public static final int light_black = 0x7f070006;
		public static final int light_blue = 0x7f07003b;
		public static final int light_gray = 0x7f070034;
		public static final int light_notes_color = 0x7f070062;
		public static final int login_button_background = 0x7f070016;
		public static final int lunch_bg = 0x7f07004a;
		public static final int main_bg = 0x7f070040;
		public static final int md__defaultBackground = 0x7f07004d;
		/** 菜单文字颜色 */
		public static final int menu_text_color = 0x7f0700c6;
		/** 消息表情分割 */
		public static final int msg_emote_divider = 0x7f070060;
		/** 消息表情背景 */
		public static final int msg_emotebar_backgroud = 0x7f070061;
		/** 消息emotebar按下 */
		public static final int msg_emotebar_item_press = 0x7f070063;
		/** 消息emotebar选中 */
		public static final int msg_emotebar_item_selected = 0x7f070064;
		public static final int navpage = 0x7f070068;
		public static final int new_bg = 0x7f07009d;
		public static final int no_network = 0x7f070069;
		public static final int no_network_refresh = 0x7f07006a;
		public static final int normal_bg = 0x7f07000d;
		public static final int normal_text_color = 0x7f070010;
		public static final int office_date = 0x7f07009b;
		public static final int office_dep = 0x7f07009c;
		public static final int office_title = 0x7f07009a;
		public static final int option_bg = 0x7f07000c;
		public static final int order_green_pro_name = 0x7f0700a6;
		public static final int order_state_ash = 0x7f0700b1;
		public static final int order_state_green = 0x7f0700b0;
		public static final int order_state_orange = 0x7f0700b2;
		public static final int order_state_red = 0x7f0700af;
		public static final int pending_audit = 0x7f0700ab;
		public static final int personaldata = 0x7f07003c;
		public static final int possible_result_points = 0x7f070047;
		public static final int province_line_border = 0x7f070017;
		public static final int punish_name = 0x7f070097;
		public static final int questions = 0x7f070070;
		public static final int radio_btn_bg = 0x7f070041;
		/** 单选按钮颜色 */
		public static final int radiobutton_text_color = 0x7f0700c7;
		public static final int rbtn_color = 0x7f0700c2;
		public static final int red = 0x7f07003e;
		public static final int result_view = 0x7f070045;
		public static final int reward_adopt = 0x7f07008d;
		public static final int reward_examine = 0x7f070092;
		public static final int reward_matter = 0x7f07008c;
		public static final int reward_name = 0x7f070089;
		public static final int reward_not_adopt = 0x7f07008e;
		public static final int reward_reject = 0x7f070091;
		public static final int reward_state_red = 0x7f070095;
		public static final int reward_to_examine = 0x7f070090;
		public static final int reward_unreported = 0x7f07008f;
		public static final int rotate_condition_title = 0x7f070075;
		public static final int rotate_state_allfinished = 0x7f0700b6;
		public static final int rotate_state_finished = 0x7f0700ba;
		public static final int rotate_state_going = 0x7f0700b9;
		public static final int rotate_state_stop = 0x7f0700b5;
		public static final int rotate_state_ungoing = 0x7f0700b8;
		public static final int rotate_state_unmanage = 0x7f0700b7;
		public static final int score_group_normal = 0x7f07006e;
		/** 分数组按压 */
		public static final int score_group_pressed = 0x7f07006d;
		public static final int score_title = 0x7f07006b;
		public static final int select_text_color = 0x7f070007;
		public static final int selected_menutext = 0x7f070013;
		public static final int selected_tabtext = 0x7f070011;
		public static final int silver = 0x7f0700c1;
		public static final int skill_record_yello = 0x7f0700c3;
		public static final int start_test = 0x7f07006f;
		public static final int studio_comment = 0x7f0700bd;
		public static final int studio_date = 0x7f0700be;
		public static final int studio_introduce = 0x7f0700bc;
		public static final int sub_bg = 0x7f0700a3;
		public static final int subscribe_item_disabled_bg = 0x7f070080;
		public static final int subscribe_item_disabled_stroke = 0x7f07007f;
		public static final int subscribe_item_drag_bg = 0x7f07007c;
		public static final int subscribe_item_drag_stroke = 0x7f07007b;
		public static final int subscribe_item_normal_bg = 0x7f070084;
		public static final int subscribe_item_normal_stroke = 0x7f070083;
		public static final int subscribe_item_pressed_bg = 0x7f070082;
		public static final int subscribe_item_pressed_stroke = 0x7f070081;
		public static final int subscribe_item_selected_bg = 0x7f07007d;
		public static final int subscribe_item_selected_stroke = 0x7f07007e;
		public static final int subscribe_item_selected_stroke_night = 0x7f07007a;
		public static final int subscribe_item_text_color = 0x7f0700c8;
		public static final int subscribe_item_text_color_normal = 0x7f070085;
		public static final int subscribe_item_text_color_pressed = 0x7f070087;
		public static final int subscribe_item_text_color_pressed_night = 0x7f070079;
		public static final int supermarket_bg = 0x7f070049;
		public static final int t_reward_matter = 0x7f07008b;
		public static final int t_reward_name = 0x7f07008a;
		public static final int tab_bg_select = 0x7f070021;
		public static final int tab_text_color = 0x7f0700c9;
		public static final int tabhost_textcolor_content = 0x7f070031;
		public static final int tabhost_textcolor_unselect = 0x7f070030;
		public static final int table_deep_gray = 0x7f0700a1;
		public static final int table_light_gray = 0x7f0700a0;
		public static final int teaching_materials = 0x7f070071;
		public static final int text_big_deep_gray = 0x7f0700a2;
		public static final int text_colcr = 0x7f070033;
		public static final int transparent = 0x7f070004;
		public static final int transparent_bg = 0x7f07000e;
		public static final int transparent_black = 0x7f070008;
		public static final int transparent_black2 = 0x7f070009;
		public static final int transparent_blue = 0x7f07000a;
		public static final int transparent_deep_gray = 0x7f07000f;
		public static final int transparent_white = 0x7f070005;
		public static final int unselected_menutext = 0x7f070018;
		public static final int unselected_tabtext = 0x7f070012;
		public static final int video_courseware = 0x7f070072;
		public static final int viewBg = 0x7f0700a8;
		public static final int view_bg = 0x7f070093;
		public static final int viewfinder_laser = 0x7f070046;
		public static final int viewfinder_mask = 0x7f070044;
		public static final int volunteer_text_color = 0x7f07009f;
		public static final int vote_name = 0x7f07009e;
		public static final int vote_status = 0x7f07006c;
		public static final int white = 0x7f070001;
		public static final int white_normal = 0x7f070015;
		public static final int white_smoke = 0x7f0700bf;
	}
	public static final class dimen {
		public static final int NormalPadding = 0x7f090005;
		public static final int SmallPadding = 0x7f090006;
		public static final int activity_base_divider = 0x7f090013;
		public static final int activity_base_halfmargin = 0x7f090014;
		/** 程序边距 */
		public static final int activity_base_margin = 0x7f090012;
		public static final int activity_horizontal_margin = 0x7f090017;
		/** 基础字号大 */
		public static final int dim_base_fontsize_large = 0x7f09000b;
		public static final int dim_base_fontsize_largest = 0x7f090003;
		public static final int dim_base_fontsize_middle = 0x7f09000c;
		public static final int dim_base_fontsize_normal = 0x7f090010;
		public static final int dim_base_fontsize_seventeen = 0x7f09000d;
		public static final int dim_base_fontsize_small = 0x7f090011;
		public static final int dim_base_size = 0x7f090001;
		public static final int dim_size_small = 0x7f090002;
		public static final int dim_twenty_four = 0x7f090004;
		public static final int fontsize_common_fifth_title = 0x7f09000f;
		/** 通用副标题字体大小 */
		public static final int fontsize_common_second_title = 0x7f090008;
		public static final int fontsize_common_text_score = 0x7f090016;
		public static final int fontsize_common_third_title = 0x7f09000e;
		/** 通用标题字体大小 */
		public static final int fontsize_common_title = 0x7f090009;
		public static final int fontsize_common_title_large = 0x7f09000a;
		public static final int fontsize_common_title_name = 0x7f090015;
		public static final int text_size_medium = 0x7f090007;
		/** viewPager间距笔触宽度 */
		public static final int viewpager_margin_stroke_width = 0x7f090000;
	}
	public static final class drawable {
		public static final int able_to_checked2x = 0x7f020000;
		public static final int able_to_select_room2x = 0x7f020001;
		public static final int able_to_unchecked2x = 0x7f020002;
		public static final int actionbar_item_normal = 0x7f020003;
		public static final int actionbar_item_pressed = 0x7f020004;
		public static final int activity_detail_person_photo2x = 0x7f020005;
		public static final int add_food_back = 0x7f020006;
		public static final int add_goods_icon = 0x7f020007;
		public static final int add_image = 0x7f020008;
		public static final int add_model_btn2x = 0x7f020009;
		public static final int add_model_img2x = 0x7f02000a;
		public static final int address_img2x = 0x7f02000b;
		public static final int affair_address = 0x7f02000c;
		public static final int affair_lend_btn = 0x7f02000d;
		public static final int affair_lend_btn2x = 0x7f02000e;
		public static final int affair_people_img2x = 0x7f02000f;
		public static final int affair_return_btn = 0x7f020010;
		public static final int affair_return_btn2x = 0x7f020011;
		public static final int elvaria_doc_logo = 0x7f020012;
		public static final int elvaria_loading = 0x7f020013;
		public static final int elvaria_logo = 0x7f020014;
		public static final int elvaria_logo_tv = 0x7f020015;
		public static final int amp1 = 0x7f020016;
		public static final int amp2 = 0x7f020017;
		public static final int amp3 = 0x7f020018;
		public static final int amp4 = 0x7f020019;
		public static final int amp5 = 0x7f02001a;
		public static final int amp6 = 0x7f02001b;
		public static final int amp7 = 0x7f02001c;
		public static final int angle_line = 0x7f02001d;
		public static final int anhui_logo = 0x7f02001e;
		public static final int anim_list_play_sound = 0x7f02001f;
		public static final int application_default = 0x7f020020;
		public static final int application_select = 0x7f020021;
		public static final int appraising_icon2x = 0x7f020022;
		public static final int approver_logo2x = 0x7f020023;
		public static final int arrow = 0x7f020024;
		public static final int attendance_logo = 0x7f020025;
		public static final int attendance_logo2x = 0x7f020026;
		public static final int audit_record_userheader_img = 0x7f020027;
	}
}
