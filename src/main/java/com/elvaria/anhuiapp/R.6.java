package com.elvaria.anhuiapp;

public final class R {

    public static final class style {
        public static final int AnimActivityTheme = 0x7f0c0016;
        public static final int AppBaseTheme = 0x7f0c0000;
        public static final int AppTheme = 0x7f0c0001;
        public static final int CSStyleDownPopDialog = 0x7f0c0002;
        public static final int CCPPreferenceTextSmall = 0x7f0c0003;
        public static final int ChattingUIContent = 0x7f0c0004;
        public static final int ChattingUISenderText = 0x7f0c0005;
        public static final int ChattingUIState = 0x7f0c0006;
        public static final int smallCustomProgressBar = 0x7f0c0007;
        public static final int ChattingUIText = 0x7f0c0008;
        public static final int dateStyle = 0x7f0c0009;
        public static final int CCPFontPreferenceSmall = 0x7f0c000a;
        public static final int CCPPreferenceTextLarge = 0x7f0c000b;
        public static final int CCPFontPreferenceLarge = 0x7f0c000c;
        public static final int menus = 0x7f0c000d;
        public static final int Tabs = 0x7f0c000e;
        public static final int MyDialogTheme = 0x7f0c000f;
        public static final int anim_popwin_style = 0x7f0c0010;
        public static final int IMTheme_Basic = 0x7f0c0011;
        public static final int IMTheme_Transparent = 0x7f0c0012;
        public static final int weekName = 0x7f0c0013;
        public static final int weekdayName = 0x7f0c0014;
        public static final int NavPage = 0x7f0c0015;
        public static final int FeelyouWindowAnimTheme = 0x7f0c0017;
        public static final int GeneralEditTextStyle = 0x7f0c0018;
        public static final int GeneralButtonStyle = 0x7f0c0019;
        public static final int Widget_EditText_White = 0x7f0c001a;
        public static final int myDialogTheme = 0x7f0c001b;
        public static final int dialog = 0x7f0c001c;
        public static final int base_dialog = 0x7f0c001d;
        public static final int ClauseCheBox = 0x7f0c001e;
        public static final int GreenStyleProgressBarMini = 0x7f0c001f;
        public static final int PurpleStyleProgressBarMini = 0x7f0c0020;
        public static final int GrayStyleProgressBarMini = 0x7f0c0021;
        public static final int MyDialogStyle = 0x7f0c0022;
        public static final int ptr_headerContainer = 0x7f0c0023;
        public static final int ptr_header = 0x7f0c0024;
        public static final int ptr_arrow = 0x7f0c0025;
        public static final int ptr_spinner = 0x7f0c0026;
        public static final int ptr_textwrapper = 0x7f0c0027;
        public static final int ptr_text = 0x7f0c0028;
        public static final int ptr_last_updated = 0x7f0c0029;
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
        public static final int[] AbsListView = {
            0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
            0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089
        };

        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = {
            0x7f010012, 0x7f010013
        };

        public static final int Emojicon_emojiconSize = 0;
        public static final int Emojicon_emojiconTextLength = 2;
        public static final int Emojicon_emojiconTextStart = 1;
        public static final int Emojicon_emojiconUseSystemDefault = 3;
        public static final int[] Emojicon = {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };

        public static final int ItemTextBar_isShowDivider = 2;
        public static final int ItemTextBar_itemAssistText = 1;
        public static final int ItemTextBar_itemTitleText = 0;
        public static final int ItemTextBar_itemTitleWeight = 3;
        public static final int[] ItemTextBar = {
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
        };

        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] ListView = {
            0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e
        };

        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a
        };

        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] PinterestLikeAdapterView = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031
        };

        public static final int PowerImageView_auto_play = 0;
        public static final int[] PowerImageView = {
            0x7f010014
        };

        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode = 3;
        public static final int[] PullToRefresh = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };

        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;
        public static final int[] RoundProgressBar = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011
        };

        public static final int SingleChoiceView_progress = 2;
        public static final int SingleChoiceView_progressText = 1;
        public static final int SingleChoiceView_radioText = 0;
        public static final int[] SingleChoiceView = {
            0x7f010015, 0x7f010016, 0x7f010017
        };

        public static final int SlidingTabLayout_android_textColorPrimary = 0;
        public static final int SlidingTabLayout_textColorTabDefault = 1;
        public static final int SlidingTabLayout_textColorTabSelected = 2;
        public static final int[] SlidingTabLayout = {
            0x01010036, 0x7f010023, 0x7f010024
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
        public static final int StickyListHeadersListView_hasStickyHeaders = 23;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
        public static final int[] StickyListHeadersListView = {
            0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
            0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fd,
            0x010100fe, 0x01010100, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b,
            0x01010226, 0x010102c1, 0x01010335, 0x010103a5, 0x7f010025, 0x7f010026,
            0x7f010027
        };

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
        public static final int[] View = {
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
            0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
            0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
            0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
            0x7f010074
        };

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
        public static final int[] ViewGroup = {
            0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
            0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
            0x7f01007d, 0x7f01007e
        };

        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] CustomTheme = {
            0x7f01001a
        };

        public static final int DynamicImageView_gif = 0;
        public static final int DynamicImageView_paused = 1;
        public static final int[] DynamicImageView = {
            0x7f010018, 0x7f010019
        };

        public static final int Gallery1_android_galleryItemBackground = 0;
        public static final int[] Gallery1 = {
            0x0101004c
        };
    }
}
