package com.obtenex.android.ecp;

public final class R {
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
        	2130772000, 2130772001, 2130772002, 2130772003
        	, 2130772004, 2130772005, 2130772006, 2130772007
        	, 2130772008, 2130772009
        };
        public static final int CirclePageIndicator_centered=0;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#drawableFill}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_drawableFill
		*/
        public static final int CirclePageIndicator_drawableFill=8;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#drawableMode}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_drawableMode
		*/
        public static final int CirclePageIndicator_drawableMode=7;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#drawableStroke}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_drawableStroke
		*/
        public static final int CirclePageIndicator_drawableStroke=9;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#fillColor}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_fillColor
		*/
        public static final int CirclePageIndicator_fillColor=1;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#orientation}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_orientation
		*/
        public static final int CirclePageIndicator_orientation=2;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#radius}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_radius
		*/
        public static final int CirclePageIndicator_radius=3;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#snap}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_snap
		*/
        public static final int CirclePageIndicator_snap=4;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#strokeColor}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_strokeColor
		*/
        public static final int CirclePageIndicator_strokeColor=5;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#strokeWidth}
		  attribute's value can be found in the {@link #CirclePageIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#CirclePageIndicator_strokeWidth
		*/
        public static final int CirclePageIndicator_strokeWidth=6;
        public static final int[] DialKeyView = {
        	2130771995
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#keyType}
		  attribute's value can be found in the {@link #DialKeyView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DialKeyView_keyType
		*/
        public static final int DialKeyView_keyType=0;
        public static final int[] DropView = {
        	2130771986, 2130771987, 2130771988, 2130771989
        	, 2130771990, 2130771991, 2130771992
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#baseviewbackgroupresid}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_baseviewbackgroupresid
		*/
        public static final int DropView_baseviewbackgroupresid=2;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#baseviewbackgroupresidafterpopup}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_baseviewbackgroupresidafterpopup
		*/
        public static final int DropView_baseviewbackgroupresidafterpopup=3;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#baseviewtype}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_baseviewtype
		*/
        public static final int DropView_baseviewtype=0;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#curdisstring}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_curdisstring
		*/
        public static final int DropView_curdisstring=1;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#islabledis}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_islabledis
		*/
        public static final int DropView_islabledis=5;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#ispopupbuttondis}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_ispopupbuttondis
		*/
        public static final int DropView_ispopupbuttondis=6;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#popupbuttonbackgroupresid}
		  attribute's value can be found in the {@link #DropView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#DropView_popupbuttonbackgroupresid
		*/
        public static final int DropView_popupbuttonbackgroupresid=4;
        public static final int[] FingerGraffiti_SimpleView = {
        	2130772023, 2130772024
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#color}
		  attribute's value can be found in the {@link #FingerGraffiti_SimpleView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#FingerGraffiti_SimpleView_color
		*/
        public static final int FingerGraffiti_SimpleView_color=0;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#size}
		  attribute's value can be found in the {@link #FingerGraffiti_SimpleView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#FingerGraffiti_SimpleView_size
		*/
        public static final int FingerGraffiti_SimpleView_size=1;
        public static final int[] GifView = {
        	16843033
        };
        /**
		  <p>This symbol is the offset where the {@link android.R.attr#src}
		  attribute's value can be found in the {@link #GifView} array.


		  @attr name android:src
		*/
        public static final int GifView_android_src=0;
        public static final int[] LetterListView = {
        	2130771993
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#stringArrayId}
		  attribute's value can be found in the {@link #LetterListView} array.


		  @attr name com.obtenex.android.ecp.R.styleable#LetterListView_stringArrayId
		*/
        public static final int LetterListView_stringArrayId=0;
        public static final int[] MyTabHost = {
        	16843033
        };
        /**
		  <p>This symbol is the offset where the {@link android.R.attr#src}
		  attribute's value can be found in the {@link #MyTabHost} array.


		  @attr name android:src
		*/
        public static final int MyTabHost_android_src=0;
        public static final int[] TitlePageIndicator = {
        	2130772010, 2130772011, 2130772012, 2130772013
        	, 2130772014, 2130772015, 2130772016, 2130772017
        	, 2130772018, 2130772019, 2130772020, 2130772021
        	, 2130772022
        };
        public static final int TitlePageIndicator_clipPadding=0;
        public static final int TitlePageIndicator_footerColor=1;
        public static final int TitlePageIndicator_footerIndicatorHeight=4;
        public static final int TitlePageIndicator_footerIndicatorStyle=3;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=5;
        public static final int TitlePageIndicator_footerLineHeight=2;
        public static final int TitlePageIndicator_footerPadding=6;
        public static final int TitlePageIndicator_selectedBold=8;
        public static final int TitlePageIndicator_selectedColor=7;
        public static final int TitlePageIndicator_textColor=9;
        public static final int TitlePageIndicator_textSize=10;
        public static final int TitlePageIndicator_titlePadding=11;
        public static final int TitlePageIndicator_topPadding=12;
        public static final int[] TreeViewList = {
        	2130771976, 2130771977, 2130771978, 2130771979
        	, 2130771980, 2130771981, 2130771982, 2130771983
        	, 2130771984, 2130771985
        };

		/**
		 *
				  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#collapsible}
		  attribute's value can be found in the {@link #TreeViewList} array.


		  @attr name com.obtenex.android.ecp.R.styleable#TreeViewList_collapsible
		 */
		public static final int TreeViewList_collapsible=0;

		public static final int TreeViewList_indent_width=5;

		/**
		 *
				  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#handle_trackball_press}
		  attribute's value can be found in the {@link #TreeViewList} array.


		  @attr name com.obtenex.android.ecp.R.styleable#TreeViewList_handle_trackball_press
		 */
		public static final int TreeViewList_handle_trackball_press=6;
		/**
		 *
				  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#indicator_gravity}
		  attribute's value can be found in the {@link #TreeViewList} array.


		  @attr name com.obtenex.android.ecp.R.styleable#TreeViewList_indicator_gravity
		 */
		public static final int TreeViewList_indicator_gravity=7;
		/**
		 *
				  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#indicator_background}
		  attribute's value can be found in the {@link #TreeViewList} array.


		  @attr name com.obtenex.android.ecp.R.styleable#TreeViewList_indicator_background
		 */
		public static final int TreeViewList_indicator_background=8;
		public static final int TreeViewList_row_background=9;


		public static final int TreeViewList_src_leafchild=4;
		public static final int TreeViewList_src_nochild=3;
		public static final int TreeViewList_src_collapsed=2;
		public static final int TreeViewList_src_expanded=1;
        public static final int[] ViewPagerIndicator = {
        	2130771996, 2130771997, 2130771998, 2130771999
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#vpiCirclePageIndicatorStyle}
		  attribute's value can be found in the {@link #ViewPagerIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#ViewPagerIndicator_vpiCirclePageIndicatorStyle
		*/
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#vpiTabPageIndicatorStyle}
		  attribute's value can be found in the {@link #ViewPagerIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#ViewPagerIndicator_vpiTabPageIndicatorStyle
		*/
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=2;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#vpiTabTextStyle}
		  attribute's value can be found in the {@link #ViewPagerIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#ViewPagerIndicator_vpiTabTextStyle
		*/
        public static final int ViewPagerIndicator_vpiTabTextStyle=3;
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#vpiTitlePageIndicatorStyle}
		  attribute's value can be found in the {@link #ViewPagerIndicator} array.


		  @attr name com.obtenex.android.ecp.R.styleable#ViewPagerIndicator_vpiTitlePageIndicatorStyle
		*/
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=1;
        public static final int[] Workspace = {
        	2130771994
        };
        /**
		  <p>This symbol is the offset where the {@link com.obtenex.android.ecp.R.attr#defaultScreen}
		  attribute's value can be found in the {@link #Workspace} array.


		  @attr name com.obtenex.android.ecp.R.styleable#Workspace_defaultScreen
		*/
        public static final int Workspace_defaultScreen=0;
    };
    public static final class xml {
        public static final int fingergraffiti_text_send=2131034112;
        public static final int pic_layout_1_1=2131034113;
        public static final int pic_layout_2_1=2131034114;
        public static final int pic_layout_2_2=2131034115;
        public static final int pic_layout_3_1=2131034116;
        public static final int pic_layout_3_2=2131034117;
        public static final int pic_layout_3_3=2131034118;
        public static final int pic_layout_3_4=2131034119;
        public static final int pic_layout_3_5=2131034120;
        public static final int pic_layout_3_6=2131034121;
        public static final int pic_layout_4_1=2131034122;
        public static final int pic_layout_4_10=2131034123;
        public static final int pic_layout_4_11=2131034124;
        public static final int pic_layout_4_12=2131034125;
        public static final int pic_layout_4_2=2131034126;
        public static final int pic_layout_4_3=2131034127;
        public static final int pic_layout_4_4=2131034128;
        public static final int pic_layout_4_5=2131034129;
        public static final int pic_layout_4_6=2131034130;
        public static final int pic_layout_4_7=2131034131;
        public static final int pic_layout_4_8=2131034132;
        public static final int pic_layout_4_9=2131034133;
        public static final int pic_text_color_style=2131034134;
    }
    public static final class style {
        public static final int CustomProgressBar=2131623959;
        public static final int FingerGraffiti_titlebar=2131624035;
        public static final int GiftMessageTextStyle=2131623946;
        public static final int GiftTipTextStyle=2131623945;
        public static final int GiftTitleTextStyle=2131623944;
        public static final int LargeFontTheme=2131623948;
        public static final int ListViewStyle=2131623951;
        public static final int MediumFontTheme=2131623949;
        public static final int Sex_Edit_Dialog=2131623971;
        public static final int SmallFontTheme=2131623950;
        public static final int TextAppearance=2131623938;
        public static final int TextAppearance_SearchResult=2131623939;
        public static final int TextAppearance_SearchResult_Subtitle=2131623941;
        public static final int TextAppearance_SearchResult_Title=2131623940;
        public static final int TextAppearance_TabPageIndicator=2131624031;
        public static final int Theme_Dialog_Alert_Base=2131623970;
        public static final int Widget=2131624026;
        public static final int Widget_CirclePageIndicator=2131624027;
        public static final int Widget_TabPageIndicator=2131624029;
        public static final int Widget_TitlePageIndicator=2131624028;
        public static final int add_contact_ui_padding=2131623991;
        public static final int add_more_Dialog=2131623972;
        public static final int add_or_edit_pab_text=2131624006;
        public static final int animation2_dialog=2131624022;
        public static final int animation_dialog=2131624021;
        public static final int app_theme=2131623937;
        public static final int btn_padding_bottom=2131624012;
        public static final int cluster_group_info_padding=2131624002;
        public static final int common_listview_style=2131624032;
        public static final int common_ringup_progress=2131623976;
        public static final int contact_info_character_and_color=2131623998;
        public static final int contact_info_filed_tag=2131623999;
        public static final int contact_info_filed_value=2131624000;
        public static final int contact_info_margin_top=2131623993;
        public static final int contact_info_margintop_andleft=2131623997;
        public static final int contact_info_padding=2131623987;
        public static final int contact_info_smsorphone_horizontal_devider=2131623965;
        public static final int contact_info_smsorphone_vertical_devider=2131623964;
        public static final int contact_info_tag=2131623989;
        public static final int contact_info_tel_filed_value=2131624001;
        public static final int contact_info_value=2131623990;
        public static final int contact_item_title_style=2131624034;
        public static final int contact_name_style=2131624018;
        public static final int contact_num_style=2131624020;
        public static final int contact_operate_padding=2131623992;
        public static final int contact_others_info_padding=2131623988;
        public static final int contact_remark_style=2131624019;
        public static final int contact_tab_style=2131624017;
        public static final int ctcDialogTheme=2131624033;
        public static final int customWindowTitleBackground=2131624004;
        public static final int custom_dialog=2131624010;
        public static final int custome_checkbox=2131623980;
        public static final int customer_dialog=2131623963;
        public static final int dia_btn_style=2131623962;
        public static final int dialog_im_fullscreen=2131624016;
        public static final int dialog_sina_new_Fullscreen=2131624024;
        public static final int dialpadButtonStyle=2131623936;
        public static final int edit_group_style=2131623995;
        public static final int edit_group_style_btn=2131623996;
        public static final int edtitle_item=2131623957;
        public static final int expandableListView=2131623960;
        public static final int fg_customWindowTitleBackground=2131624036;
        public static final int fg_edittext_style=2131624037;
        public static final int gtitle=2131623958;
        public static final int list_choice_checkbox=2131623979;
        public static final int list_item_padding=2131624023;
        public static final int login_font=2131623955;
        public static final int modify_customer_dialog=2131623966;
        public static final int myDialogTheme=2131624025;
        public static final int my_download_dialog=2131624011;
        public static final int namecard_style_character=2131624007;
        public static final int namecard_style_character_2=2131624008;
        public static final int pab_contact_add_or_edit_style=2131624005;
        public static final int phone_item_divider=2131623985;
        public static final int phone_item_num=2131623986;
        public static final int pic_customWindowTitleBackground=2131624039;
        public static final int pic_titlebar=2131624038;
        public static final int pic_transparent=2131624040;
        public static final int pop_dialog=2131623961;
        public static final int progressBarRotate=2131623947;
        public static final int progressbar_style=2131623994;
        public static final int ringup_progressbar=2131623975;
        public static final int ringup_progressbar_M=2131624030;
        public static final int rss_top_text=2131623953;
        public static final int rss_top_text_highlight=2131623952;
        public static final int seeting_font=2131623974;
        public static final int select_btn_checkbox=2131623978;
        public static final int select_item_checkbox=2131623977;
        public static final int select_item_content_layout=2131623983;
        public static final int select_item_divider=2131623984;
        public static final int select_item_layout=2131623982;
        public static final int select_item_num=2131623981;
        public static final int silence_vibrate_font=2131623956;
        public static final int switchboard_contact_add_or_edit_style=2131624013;
        public static final int switchboard_contact_edittext_padding=2131624015;
        public static final int switchboard_contact_height=2131624014;
        public static final int tab_more_dialog_theme=2131623968;
        public static final int tab_widget=2131623954;
        public static final int tip_popup_main_content=2131623942;
        public static final int tip_popup_sub_content=2131623943;
        public static final int titlebar=2131624003;
        public static final int transparent=2131624009;
        public static final int treeViewListStyle=2131623967;
        public static final int user_state_alert_dialog=2131623973;
        public static final int userremark_edit_dialog_theme=2131623969;
    }
    public static final class string {
        public static final int FingerGraffiti_CANCEL=2131560011;
        public static final int FingerGraffiti_OK=2131560010;
        public static final int FingerGraffiti_app_name=2131560009;
        public static final int FingerGraffiti_exit_message=2131560015;
        public static final int FingerGraffiti_left=2131560012;
        public static final int FingerGraffiti_menu_send=2131560014;
        public static final int FingerGraffiti_right=2131560013;
        public static final int Pabmobile_upload_over=2131559182;
        public static final int Recieve=2131559678;
        public static final int RecieveTip=2131559677;
        public static final int Shield=2131559679;
        public static final int about_customer_fee=2131559540;
        public static final int about_ecp=2131558464;
        public static final int about_surfing_cc=2131559059;
        public static final int acc_delete_all=2131558752;
        public static final int acc_delete_title=2131558750;
        public static final int acc_delete_undis=2131558751;
        public static final int account_no_mobile_error=2131559342;
        public static final int ad_btn_cancel_react=2131558496;
        public static final int ad_btn_next_react=2131558497;
        public static final int ad_btn_ok_react=2131558495;
        public static final int ad_kicked_btn_cancel=2131558477;
        public static final int ad_kicked_btn_ok=2131558476;
        public static final int ad_kicked_message=2131558475;
        public static final int ad_kicked_title=2131558474;
        public static final int ad_msg_react=2131558494;
        public static final int ad_physicalnetwork_btn_cancel=2131558491;
        public static final int ad_physicalnetwork_message=2131558490;
        public static final int ad_physicalnetwork_title=2131558489;
        public static final int ad_runtime_btn_cancel=2131558488;
        public static final int ad_runtime_message=2131558487;
        public static final int ad_runtime_title=2131558486;
        public static final int ad_timeout_btn_cancel=2131558485;
        public static final int ad_timeout_btn_ok=2131558484;
        public static final int ad_timeout_message=2131558483;
        public static final int ad_timeout_title=2131558482;
        public static final int ad_title_react=2131558493;
        public static final int add=2131558640;
        public static final int add_as_friends=2131558507;
        public static final int add_cirlce_for_list=2131559265;
        public static final int add_contact=2131559457;
        public static final int add_contacts=2131558634;
        public static final int add_dept=2131559792;
        public static final int add_dept_group=2131559730;
        public static final int add_dept_text=2131559795;
        public static final int add_ecp_friends=2131559838;
        public static final int add_group_member=2131559437;
        public static final int add_group_text=2131559025;
        public static final int add_group_text_fail=2131559032;
        public static final int add_group_text_success=2131559031;
        public static final int add_group_upper_limit=2131559494;
        public static final int add_ing=2131559325;
        public static final int add_member=2131559438;
        public static final int add_mobile_contact=2131559839;
        public static final int add_move_contact=2131558822;
        public static final int add_multi_session_member=2131559255;
        public static final int add_pab_contact=2131559006;
        public static final int add_pab_contact_info=2131559260;
        public static final int add_pab_fail=2131559009;
        public static final int add_pab_group=2131559007;
        public static final int add_pab_name_isnull=2131559010;
        public static final int add_pab_success=2131559008;
        public static final int add_relative_friend=2131559623;
        public static final int add_roster=2131559047;
        public static final int add_roster_fail=2131559050;
        public static final int add_roster_success=2131559049;
        public static final int add_shortcut=2131558458;
        public static final int add_sucess=2131559092;
        public static final int add_to_contact=2131558968;
        public static final int add_your_name=2131559317;
        public static final int add_your_nickname=2131559318;
        public static final int addmemer_multi_talk=2131559448;
        public static final int address_home=2131559736;
        public static final int address_office=2131559737;
        public static final int alert_begin_talk=2131559702;
        public static final int alert_look_group_chat=2131559706;
        public static final int alert_look_group_info=2131559703;
        public static final int alert_receiver_group_news=2131559705;
        public static final int alert_set_receiver_toast=2131559707;
        public static final int alert_set_shield_toast=2131559708;
        public static final int alert_shield_group_news=2131559704;
        public static final int alert_text_add_people=2131558806;
        public static final int alert_text_format_ctc_false=2131558801;
        public static final int alert_text_format_dial_false=2131558799;
        public static final int alert_text_format_error=2131558798;
        public static final int alert_text_format_massSMS_false=2131558800;
        public static final int alert_text_invite_ok=2131558808;
        public static final int alert_text_num_bit_limit=2131558810;
        public static final int alert_text_people_existed=2131558958;
        public static final int alert_text_prople_campuslimited=2131559611;
        public static final int alert_text_prople_ctclimited=2131558804;
        public static final int alert_text_prople_greetingcardlimited=2131559595;
        public static final int alert_text_prople_invitesmslimited=2131558803;
        public static final int alert_text_prople_massimlimited=2131558805;
        public static final int alert_text_prople_smslimited=2131558802;
        public static final int alert_text_send_fail=2131558809;
        public static final int alert_text_send_ok=2131558807;
        public static final int alert_tip=2131558831;
        public static final int alert_userstatechange_dialog_busying=2131558745;
        public static final int alert_userstatechange_dialog_cancel=2131558740;
        public static final int alert_userstatechange_dialog_cloaking=2131558746;
        public static final int alert_userstatechange_dialog_nohere=2131558744;
        public static final int alert_userstatechange_dialog_offline=2131558747;
        public static final int alert_userstatechange_dialog_ok=2131558739;
        public static final int alert_userstatechange_dialog_online=2131558743;
        public static final int alert_userstatechange_dialog_successful=2131558741;
        public static final int alert_userstatechange_dialog_talking=2131558748;
        public static final int alert_userstatechange_dialog_title=2131558742;
        public static final int all_contact_selector_default_select_num=2131559882;
        public static final int allcontact_loading_data=2131559396;
        public static final int allow_you_as_roster=2131559129;
        public static final int already_in_group=2131559632;
        public static final int already_in_multitalk=2131559508;
        public static final int announcement_content_length_promot=2131559689;
        public static final int anonymous=2131559592;
        public static final int app_download_fail=2131559959;
        public static final int app_download_success=2131559960;
        public static final int app_name=2131558406;
        public static final int app_upgradeTitle=2131559107;
        public static final int attention=2131558675;
        public static final int attention_ecp_renren_url=2131559610;
        public static final int audio_send=2131559804;
        public static final int audio_talk=2131559803;
        public static final int auto_compare=2131559319;
        public static final int auto_login=2131558445;
        public static final int auto_promot_msg=2131559407;
        public static final int auto_upload_promot=2131559425;
        public static final int backup_by_net=2131559553;
        public static final int bang_ding_weibo_fail=2131559616;
        public static final int batch_del=2131559499;
        public static final int batch_msg=2131559826;
        public static final int batch_msg_send_num=2131559850;
        public static final int bind=2131559463;
        public static final int bind_account=2131559462;
        public static final int bind_account_success=2131559465;
        public static final int bind_email=2131559387;
        public static final int bind_mobile=2131559386;
        public static final int bind_num_error=2131559116;
        public static final int bind_qq=2131559211;
        public static final int bind_renren=2131559212;
        public static final int bind_sina=2131559210;
        public static final int bind_success_fail=2131559207;
        public static final int bind_success_ok=2131559206;
        public static final int bind_weibo=2131559209;
        public static final int binding_account=2131559464;
        public static final int binding_renren_account=2131559612;
        public static final int btn_begin_chat=2131559646;
        public static final int btn_cancel=2131558533;
        public static final int btn_ctc_add_input_num=2131558939;
        public static final int btn_ctc_add_text=2131558938;
        public static final int btn_ctc_rapid_add=2131558941;
        public static final int btn_ctc_return=2131558951;
        public static final int btn_enrol_text=2131558426;
        public static final int btn_group_cancel=2131559662;
        public static final int btn_group_manage=2131559644;
        public static final int btn_group_member_add=2131559645;
        public static final int btn_group_save=2131559661;
        public static final int btn_join_apply=2131559643;
        public static final int btn_login=2131558425;
        public static final int btn_new_register=2131558427;
        public static final int btn_rapid_add=2131558791;
        public static final int btn_text_cancel=2131558569;
        public static final int btn_text_create=2131558568;
        public static final int btn_text_del=2131558570;
        public static final int btn_text_edit_remrk_sure=2131558567;
        public static final int btn_text_select_ecp_buddy=2131558563;
        public static final int btn_text_select_last_contact=2131558564;
        public static final int btn_text_select_local_contact=2131558565;
        public static final int btn_text_send=2131559078;
        public static final int btn_text_sure=2131558566;
        public static final int btn_view_chat_log=2131559672;
        public static final int btn_view_chatmsg=2131559647;
        public static final int buddy=2131558921;
        public static final int buddy_roster_online_groupname=2131558933;
        public static final int business_card=2131559346;
        public static final int call_choice=2131559404;
        public static final int call_log_static_text_native=2131558959;
        public static final int call_phone_ecp=2131559322;
        public static final int call_phone_im=2131559168;
        public static final int call_phone_phone=2131559321;
        public static final int call_phone_setting=2131558460;
        public static final int call_phone_type=2131559320;
        public static final int call_tel_tip=2131559415;
        public static final int call_text=2131559549;
        public static final int camera_invalid=2131558547;
        public static final int campus_send_ok=2131559607;
        public static final int campus_send_tip1=2131559600;
        public static final int campus_send_tip2=2131559602;
        public static final int campus_send_tip3=2131559604;
        public static final int campus_sendwappush_tip1=2131559601;
        public static final int campus_sendwappush_tip2=2131559603;
        public static final int can_not_add_myself_to_friend=2131559471;
        public static final int can_not_send_msg_tomyself=2131559504;
        public static final int cancel_full_check=2131559515;
        public static final int cancel_select=2131559486;
        public static final int cancle=2131559670;
        public static final int cancleTip=2131559676;
        public static final int cancle_edit=2131558832;
        public static final int cannot_im_yourself=2131559682;
        public static final int card_chat_txt=2131558827;
        public static final int chat=2131558828;
        public static final int change_def_setting=2131559413;
        public static final int change_serve_ip=2131559422;
        public static final int check_num_fail=2131559353;
        public static final int check_num_is_error=2131559372;
    }
}
