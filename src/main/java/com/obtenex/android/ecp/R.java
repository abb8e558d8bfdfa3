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
    }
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
		public static final int type_to_compose_text_enter_to_send = 0x7f0d0065;

		public static final int tv_group_manager = 0x7f0d04e3;
		public static final int tv_group_name = 0x7f0d04e9;
		public static final int tv_group_name_demo = 0x7f0d04e0;
		public static final int tv_group_name_limit = 0x7f0d04ec;

		public static final int tv_group_num = 0x7f0d04e4;
		public static final int tv_look_discussion_people = 0x7f0d04f3;
		public static final int tv_look_group_people = 0x7f0d04f1;
		public static final int tv_my_dis_name = 0x7f0d04ef;
		public static final int tv_notice = 0x7f0d04eb;
		public static final int tv_notice_words_limit = 0x7f0d04e7;

		public static final int tv_recieve_discussion_msg = 0x7f0d04f2;
		public static final int tv_recieve_group_msg = 0x7f0d04f0;

		public static final int un_read_count = 0x7f0d026a;
		public static final int un_read_count_string = 0x7f0d026b;

		public static final int unbind_weibo = 0x7f0d0328;

		public static final int unhave_look = 0x7f0d0211;

		public static final int unsend = 0x7f0d0213;

		public static final int update_circlecontact = 0x7f0d05b7;

		public static final int update_cirlclecontact_fail_tip = 0x7f0d05d9;
		public static final int update_cirlclecontact_ok_tip = 0x7f0d05b8;

		public static final int update_contact = 0x7f0d0422;

		public static final int update_db_fail = 0x7f0d0562;

		public static final int update_setting = 0x7f0d0387;

		public static final int update_setting_fail = 0x7f0d0389;

		public static final int update_setting_ok = 0x7f0d0388;

		public static final int upgrade_downloading = 0x7f0d02c4;

		public static final int upgrade_invalid = 0x7f0d02cb;

		public static final int upgrade_later = 0x7f0d02ca;

		public static final int upgrade_network_error = 0x7f0d02c2;

		public static final int upgrade_now = 0x7f0d02c9;

		public static final int upgrade_version_dest = 0x7f0d02c8;

		public static final int upgrade_version_newest = 0x7f0d02c5;

		public static final int upgrade_version_source = 0x7f0d02c7;

		public static final int use_multi_session_name_search = 0x7f0d0376;

		public static final int user_acc = 0x7f0d0012;

		public static final int user_acc_check = 0x7f0d016d;

		public static final int user_account = 0x7f0d0252;

		public static final int user_account_hit = 0x7f0d0015;

		public static final int user_account_is_null = 0x7f0d0164;

		public static final int user_center_acc = 0x7f0d02eb;

		public static final int user_center_acc_login = 0x7f0d02ec;

		public static final int user_center_no_account = 0x7f0d02ee;

		public static final int user_center_password_login = 0x7f0d02ed;

		public static final int user_centre = 0x7f0d0026;

		public static final int user_ecpaccount = 0x7f0d024e;

		public static final int user_email_address = 0x7f0d0258;

		public static final int user_email_address_n = 0x7f0d025d;

		public static final int user_home_address = 0x7f0d0257;

		public static final int user_home_address_n = 0x7f0d025c;

		public static final int user_home_phone_number = 0x7f0d0256;

		public static final int user_home_phone_number_n = 0x7f0d025b;

		public static final int user_mobile_number_one = 0x7f0d0254;

		public static final int user_mobile_number_one_n = 0x7f0d0259;

		public static final int user_mobile_number_two = 0x7f0d0255;

		public static final int user_mobile_number_two_n = 0x7f0d025a;

		public static final int user_name = 0x7f0d0007;

		public static final int user_nickname = 0x7f0d0251;

		public static final int user_nickname_is_null = 0x7f0d02f1;

		public static final int user_no_in_group = 0x7f0d042e;

		public static final int user_number = 0x7f0d0253;

		public static final int user_office_vpn = 0x7f0d0364;

		public static final int user_often_moible = 0x7f0d0362;

		public static final int user_pass_is_null = 0x7f0d02f0;

		public static final int user_password_error = 0x7f0d02f3;

		public static final int user_password_length = 0x7f0d02f2;

		public static final int user_prepare_moible = 0x7f0d0363;

		public static final int user_psw_check = 0x7f0d016c;

		public static final int user_pw = 0x7f0d0013;

		public static final int user_sex = 0x7f0d024d;

		public static final int user_sign = 0x7f0d0311;

		public static final int user_sign_hint = 0x7f0d0312;

		public static final int verifing = 0x7f0d0552;
		public static final int verify_code_error = 0x7f0d0556;
		public static final int verify_code_invalid = 0x7f0d0557;
		public static final int verify_code_is_null = 0x7f0d0553;
		public static final int verify_code_send_to_phone = 0x7f0d0554;
		public static final int verify_code_out_of_time = 0x7f0d0555;

		public static final int version_number = 0x7f0d0304;

		public static final int vibrate_on = 0x7f0d010a;

		public static final int view_recent_contacts = 0x7f0d0430;

		public static final int wait_for_loading_data = 0x7f0d04b8;

		public static final int waitfor_image_capture = 0x7f0d0092;

		public static final int waitfor_image_local = 0x7f0d0094;

		public static final int waitfor_processing = 0x7f0d0095;

		public static final int want_to_view_more_joke = 0x7f0d0525;

		public static final int wap_push_check_net = 0x7f0d04ac;

		public static final int wap_push_hint = 0x7f0d048c;

		public static final int web_sms_push_fail = 0x7f0d0332;
		public static final int web_sms_push_prefix = 0x7f0d0333;
		public static final int web_sms_push_tip = 0x7f0d0331;

		public static final int weibo_account = 0x7f0d0314;

		public static final int weibo_account_locked_alert = 0x7f0d054e;

		public static final int weibo_audio_def_text = 0x7f0d0442;

		public static final int weibo_audio_def_text2 = 0x7f0d0443;

		public static final int weibo_audio_end_text = 0x7f0d0444;

		public static final int weibo_comment = 0x7f0d0322;

		public static final int weibo_first_item = 0x7f0d031d;

		public static final int weibo_helper = 0x7f0d031c;

		public static final int weibo_im_para_err = 0x7f0d0325;

		public static final int weibo_login = 0x7f0d031a;

		public static final int weibo_password = 0x7f0d0315;

		public static final int weibo_pic_fail = 0x7f0d0324;

		public static final int weibo_pic_ok = 0x7f0d0320;

		public static final int weibo_register_now = 0x7f0d031b;

		public static final int weibo_share_def_text = 0x7f0d0441;

		public static final int weibo_sina_attention = 0x7f0d0316;

		public static final int weibo_sina_bind = 0x7f0d0317;

		public static final int weibo_sms_ok = 0x7f0d031f;

		public static final int weibo_sound_ok = 0x7f0d0321;

		public static final int weibo_sound_pre = 0x7f0d0323;

		public static final int weibo_tencent_attention = 0x7f0d0318;

		public static final int weibo_tencent_bind = 0x7f0d0319;

		public static final int welcome_access = 0x7f0d045c;

		public static final int welcome_user_ecp_adapter = 0x7f0d0168;

		public static final int whether_auto_check = 0x7f0d03f0;

		public static final int whether_find_me = 0x7f0d037c;

		public static final int whether_to_delete_circle = 0x7f0d05a0;

		public static final int will_add_who_name = 0x7f0d0288;

		public static final int women = 0x7f0d02b3;

		public static final int work_num = 0x7f0d0533;

		public static final int xiaotiexin2222 = 0x7f0d05a5;

		public static final int yiliao = 0x7f0d0009;

		public static final int yiliao_help = 0x7f0d020d;

		public static final int you_hava_he_message = 0x7f0d03b7;

		public static final int you_input_acc_is_not_exit = 0x7f0d03e3;
    }
    public static final class raw {
		public static final int common_ecp_helper_audio = 0x7f060000;
		public static final int message = 0x7f060001;
    }
    public static final class layout {

		public static final int about_surfing_cc = 0x7f030000;
		public static final int account_item = 0x7f030001;

		public static final int activity_main = 0x7f030002;

		public static final int add_or_invited_view = 0x7f030003;

		public static final int add_rost_from_contacts = 0x7f030004;

		public static final int add_roster = 0x7f030005;

		public static final int add_roster_item = 0x7f030006;
		public static final int add_roster_right_btn_view = 0x7f030007;

		public static final int allcontact = 0x7f030008;

		public static final int allcontact_bottom_menu = 0x7f030009;

		public static final int animaition_dialog = 0x7f03000a;
		public static final int audio_play = 0x7f03000b;

		public static final int audio_recorder_ring = 0x7f03000c;
		public static final int base_alert_dialog = 0x7f03000d;
		public static final int base_alert_dialog_select = 0x7f03000e;

		public static final int batch_msg_send_audio_layout = 0x7f03000f;
		public static final int batch_msg_send_helper_recipient_view = 0x7f030010;

		public static final int batch_msg_send_image_layout = 0x7f030011;

		public static final int batch_msg_send_text_layout = 0x7f030012;

		public static final int bind_weibo_info = 0x7f030013;
		public static final int bubble_area_audio_receive = 0x7f030014;

		public static final int bubble_area_audio_receive_gpim = 0x7f030015;

		public static final int bubble_area_audio_send = 0x7f030016;
		public static final int bubble_area_image_receive = 0x7f030017;
		public static final int bubble_area_image_send = 0x7f030018;
		public static final int bubble_area_operation_send = 0x7f030019;
		public static final int bubble_area_text_receive = 0x7f03001a;
		public static final int bubble_area_text_send = 0x7f03001b;
		public static final int buddle_area_giftext_receive = 0x7f03001c;
		public static final int buddle_area_giftext_send = 0x7f03001d;
		public static final int call_sms_choice_pop = 0x7f03001e;

		public static final int calllog_enpty_view = 0x7f03001f;
		public static final int calllog_fragment = 0x7f030020;
		public static final int calllog_fragment2 = 0x7f030021;
		public static final int calllog_option_dialog = 0x7f030022;
		public static final int calllog_view = 0x7f030023;
		public static final int callphonesetting = 0x7f030024;
		public static final int camera_layout = 0x7f030025;
		public static final int card_account_list_item = 0x7f030026;

		public static final int center_userinfo_modify = 0x7f030027;
		public static final int check_running = 0x7f030028;
		public static final int circle_contacts_manager_view = 0x7f030029;
		public static final int cmd = 0x7f03002a;
		public static final int code_error = 0x7f03002b;
		public static final int comm_header = 0x7f03002c;
		public static final int comm_view_header = 0x7f03002d;
		public static final int common_pop_window_item = 0x7f03002e;
		public static final int contact_card_info_detail_item = 0x7f03002f;
		public static final int contact_choice_item = 0x7f030030;
		public static final int contact_info_basic = 0x7f030031;
		public static final int contact_info_header_info = 0x7f030032;
		public static final int contact_info_namecard = 0x7f030033;
		public static final int contact_info_namecard_item = 0x7f030034;
		public static final int contact_info_namecard_item_single = 0x7f030035;
		public static final int contact_info_namecard_itemgroup = 0x7f030036;
		public static final int contact_info_namecard_org = 0x7f030037;

		public static final int contact_info_namecard_org_item = 0x7f030038;
		public static final int contact_info_progressbar = 0x7f030039;

		public static final int contact_list_node = 0x7f03003a;
		public static final int contact_load_tip = 0x7f03003b;
		public static final int contact_progressbar = 0x7f03003c;

		public static final int contact_recent_listnode_item = 0x7f03003d;
		public static final int contact_search_box = 0x7f03003e;
		public static final int contact_search_box_main = 0x7f03003f;

		public static final int contact_search_item = 0x7f030040;
		public static final int contact_select_popwindown = 0x7f030041;

		public static final int contact_select_popwindwl_item = 0x7f030042;
		public static final int contact_tab = 0x7f030043;

		public static final int contact_tab_view = 0x7f030044;
		public static final int contacts_choice_main = 0x7f030045;
		public static final int conversation = 0x7f030046;

		public static final int conversion_or_group = 0x7f030047;
		public static final int ctc_activity = 0x7f030048;

		public static final int ctc_call_bind_phone = 0x7f030049;
		public static final int ctc_call_input_verification_code = 0x7f03004a;
		public static final int ctc_contact_query_item = 0x7f03004b;
		public static final int ctc_contacts_item = 0x7f03004c;

		public static final int ctc_new_page = 0x7f03004d;
		public static final int ctc_register_active_view = 0x7f03004e;
		public static final int ctc_register_charge_standard_view = 0x7f03004f;
		public static final int ctc_register_common_head_view = 0x7f030050;
		public static final int ctc_register_success = 0x7f030051;
		public static final int customer_item_view = 0x7f030052;
		public static final int default_emo_grid = 0x7f030053;
		public static final int destory_account = 0x7f030054;
		public static final int dial_bottom_menu = 0x7f030055;
		public static final int dial_bottom_pad_view = 0x7f030056;
		public static final int dial_calllog_activity = 0x7f030057;
		public static final int dial_choosenum = 0x7f030058;

		public static final int dial_contact_childs_item = 0x7f030059;
		public static final int dial_contact_groups_item = 0x7f03005a;

		public static final int dial_layout_list = 0x7f03005b;
		public static final int dial_layout_list_item = 0x7f03005c;
		public static final int dial_layout_newmenu = 0x7f03005d;
		public static final int dial_main_view = 0x7f03005e;
		public static final int dial_pad_view = 0x7f03005f;
		public static final int dial_view_bottom = 0x7f030060;
		public static final int dial_view_left = 0x7f030061;
		public static final int dial_view_right = 0x7f030062;
		public static final int dialog_delete_account = 0x7f030063;
		public static final int dialog_edit_add_group = 0x7f030064;
		public static final int dialog_edit_delete_group = 0x7f030065;
		public static final int dialog_edit_text = 0x7f030066;
		public static final int dialoglist_item_view = 0x7f030067;
		public static final int digital_item_view = 0x7f030068;
		public static final int digital_life_view = 0x7f030069;
		public static final int disclaimer_text = 0x7f03006a;
		public static final int discussion_grid_item = 0x7f03006b;
		public static final int discussion_group_mes_info = 0x7f03006c;

		public static final int discussion_mes_info = 0x7f03006d;
		public static final int discusstion_item = 0x7f03006e;
		public static final int download_progress_view = 0x7f03006f;
		public static final int edit_out_dialog = 0x7f030070;
		public static final int edit_user_remark = 0x7f030071;
		public static final int emo_dialog = 0x7f030072;
		public static final int emo_dialog_tab_left_button = 0x7f030073;
		public static final int emo_dialog_tab_right_button = 0x7f030074;
		public static final int emo_item = 0x7f030075;
		public static final int enterprises_calllog_detail_activity = 0x7f030076;
		public static final int enterprises_calllog_detail_item = 0x7f030077;
		public static final int features_introduce = 0x7f030078;
		public static final int fingergraffiti_main = 0x7f030079;
		public static final int fingergraffiti_simpleview = 0x7f03007a;
		public static final int fingergraffiti_titlebar = 0x7f03007b;
		public static final int gif_emo_grid = 0x7f03007c;
		public static final int group_head_imageview = 0x7f03007d;
		public static final int group_imageview = 0x7f03007e;
		public static final int group_listview = 0x7f03007f;
		public static final int group_manager_info = 0x7f030080;
		public static final int group_member_view = 0x7f030081;
		public static final int group_members = 0x7f030082;
		public static final int group_search_bar_view = 0x7f030083;
		public static final int groupmessage = 0x7f030084;
		public static final int im_emo_tab = 0x7f030085;
		public static final int im_list_head_image = 0x7f030086;
		public static final int im_list_item = 0x7f030087;
		public static final int im_list_item_tip = 0x7f030088;
		public static final int im_list_item_wap_push = 0x7f030089;
		public static final int im_message_bottom_audio = 0x7f03008a;
		public static final int im_message_bottom_text = 0x7f03008b;
		public static final int im_sms_tip = 0x7f03008c;
		public static final int immunity_disturb_item = 0x7f03008d;
		public static final int index_list = 0x7f03008e;
		public static final int input_ecp_acc = 0x7f03008f;
		public static final int input_gain_check = 0x7f030090;
		public static final int input_psw_dialog = 0x7f030091;
		public static final int item_setshortcut = 0x7f030092;
		public static final int load_data_fail = 0x7f030093;
		public static final int load_data_neterro = 0x7f030094;
		public static final int loading_data = 0x7f030095;
		public static final int local_contacts_backup_progress = 0x7f030096;
		public static final int localcontactview_layout = 0x7f030097;
		public static final int login = 0x7f030098;
		public static final int look_permission = 0x7f030099;
		public static final int main_activity_tab = 0x7f03009a;
		public static final int main_bottom_tab = 0x7f03009b;
		public static final int main_contact_head_bar = 0x7f03009c;
		public static final int maintabactivity = 0x7f03009d;
		public static final int message_activity = 0x7f03009e;

		public static final int message_activity2 = 0x7f03009f;
		public static final int message_bottom = 0x7f0300a0;
		public static final int message_bottom_audio = 0x7f0300a1;
		public static final int message_bottom_menu_manager = 0x7f0300a2;
		public static final int message_bottom_menu_manager_more = 0x7f0300a3;
		public static final int message_bottom_menu_morefunction = 0x7f0300a4;
		public static final int message_bottom_menu_sendfuntion = 0x7f0300a5;
		public static final int message_image_watch = 0x7f0300a6;
		public static final int message_list_item = 0x7f0300a7;
		public static final int message_log = 0x7f0300a8;
		public static final int modify_psw_or_nickname = 0x7f0300a9;
		public static final int more_choice = 0x7f0300aa;
		public static final int msg_info_set_view = 0x7f0300ab;
		public static final int my_download_dialog = 0x7f0300ac;
		public static final int myspinner = 0x7f0300ad;
		public static final int namecard_add_field_choosenum = 0x7f0300ae;
		public static final int namecard_add_field_dialog = 0x7f0300af;
		public static final int namecard_circle_edit = 0x7f0300b0;
		public static final int namecard_circle_edit_content = 0x7f0300b1;
		public static final int namecard_contact_info_namecard_edit = 0x7f0300b2;
		public static final int namecard_edit = 0x7f0300b3;
		public static final int namecard_edit_head_choose_dialog = 0x7f0300b4;
		public static final int namecard_edit_spinner_item = 0x7f0300b5;
		public static final int namecard_edit_spinner_item_simple = 0x7f0300b6;
		public static final int namecard_head_image = 0x7f0300b7;
		public static final int namecard_info_detail_item = 0x7f0300b8;
		public static final int namecard_info_detail_item_org = 0x7f0300b9;
		public static final int namecard_info_detail_item_single = 0x7f0300ba;
		public static final int namecard_info_detail_item_withspinner = 0x7f0300bb;
		public static final int namecard_spinner_add_more_item = 0x7f0300bc;
		public static final int namecard_style_dialog = 0x7f0300bd;
		public static final int net_card = 0x7f0300be;
		public static final int net_contacts = 0x7f0300bf;
		public static final int net_contacts_layout = 0x7f0300c0;

		public static final int net_contacts_members_item = 0x7f0300c1;
		public static final int net_contacts_organizations_item = 0x7f0300c2;
		public static final int neterror_or_cannot_connectserver = 0x7f0300c3;
		public static final int new_message_page = 0x7f0300c4;
		public static final int new_message_page2 = 0x7f0300c5;
		public static final int no_contact_promot_view = 0x7f0300c6;
		public static final int notification = 0x7f0300c7;
		public static final int permission_item = 0x7f0300c8;
		public static final int phone_select_list_item_view = 0x7f0300c9;
		public static final int phonel_choosenum = 0x7f0300ca;
		public static final int pic_choice_show = 0x7f0300cb;
		public static final int pic_folder = 0x7f0300cc;

		public static final int pic_folder_item = 0x7f0300cd;
		public static final int pic_folder_list = 0x7f0300ce;
		public static final int pic_folder_list_item = 0x7f0300cf;
		public static final int pic_image_option = 0x7f0300d0;
		public static final int pic_main = 0x7f0300d1;
		public static final int pic_pintu_shake = 0x7f0300d2;
		public static final int pic_selected = 0x7f0300d3;
		public static final int pic_titlebar = 0x7f0300d4;
		public static final int pop_list_item = 0x7f0300d5;
		public static final int pop_message_activity_item = 0x7f0300d6;
		public static final int pop_message_activity_layout = 0x7f0300d7;
		public static final int pop_message_activity_nonet_dialog = 0x7f0300d8;
		public static final int pop_message_activity_setting_dialog = 0x7f0300d9;
		public static final int pop_message_image = 0x7f0300da;
		public static final int pop_message_list_item = 0x7f0300db;
		public static final int pop_message_text = 0x7f0300dc;
		public static final int pop_message_textgif = 0x7f0300dd;
		public static final int promot_dialog = 0x7f0300de;
		public static final int psw_check = 0x7f0300df;
		public static final int pull_to_refresh_header = 0x7f0300e0;
		public static final int query_item = 0x7f0300e1;
		public static final int querylist_layout = 0x7f0300e2;
		public static final int quit_dialog = 0x7f0300e3;
		public static final int receive_people_item = 0x7f0300e4;
		public static final int recording_dlg = 0x7f0300e5;
		public static final int register_by_sms = 0x7f0300e6;
		public static final int register_ok = 0x7f0300e7;
		public static final int register_page = 0x7f0300e8;
		public static final int roster_contact_item = 0x7f0300e9;
		public static final int roster_edit_contact_info = 0x7f0300ea;
		public static final int rosterview_layout = 0x7f0300eb;
		public static final int save_for_her_tab = 0x7f0300ec;
		public static final int secrecy_set_view = 0x7f0300ed;
		public static final int select_child_item = 0x7f0300ee;
		public static final int select_more_num_list = 0x7f0300ef;
		public static final int session_item = 0x7f0300f0;
		public static final int setshortcut = 0x7f0300f1;
		public static final int sex_edit_dialog = 0x7f0300f2;
		public static final int simple_list_item = 0x7f0300f3;
		public static final int skin_item = 0x7f0300f4;
		public static final int skin_preview = 0x7f0300f5;
		public static final int skin_preview_page_indicator = 0x7f0300f6;
		public static final int skin_setting = 0x7f0300f7;
		public static final int smssetting = 0x7f0300f8;
		public static final int splash = 0x7f0300f9;

		public static final int splash_i1 = 0x7f0300fa;
		public static final int splash_main = 0x7f0300fb;
		public static final int splash_proc = 0x7f0300fc;

		public static final int submit_activity = 0x7f0300fd;
		public static final int system_seeting = 0x7f0300fe;
		public static final int telmasssms = 0x7f0300ff;
		public static final int test_notifiaction = 0x7f030100;
		public static final int test_provider = 0x7f030101;
		public static final int testnetapi = 0x7f030102;
		public static final int time_picker_dialog = 0x7f030103;
		public static final int toast_submit_successful = 0x7f030104;
		public static final int unknow_phone = 0x7f030105;

    }
    public static final class integer {
		public static final int default_circle_indicator_orientation = 0x7f0c0000;
		public static final int default_title_indicator_footer_indicator_style = 0x7f0c0001;

    }
    public static final class id {
		public static final int about_surfing_view = 0x7f080341;
		public static final int accountEdit = 0x7f0802ec;
		public static final int account_delete_iv = 0x7f08001a;
		public static final int account_text = 0x7f0800e8;
		public static final int account_tv = 0x7f080019;
		public static final int accout_or_pwd_input_view = 0x7f0802eb;

		public static final int adapter_state = 0x7f080018;
		public static final int addSelector = 0x7f0800fb;
		public static final int add_contact = 0x7f080297;
		public static final int add_contact_btn = 0x7f08003b;
		public static final int add_contact_group = 0x7f0803bb;

		public static final int add_or_invited_or_save_btn = 0x7f0800e9;
		public static final int add_roster_prompt = 0x7f08002e;
		public static final int alertTitle = 0x7f080066;

		public static final int allcontact = 0x7f0802e6;
		public static final int allcontact_add_group = 0x7f080054;
		public static final int allcontact_cancle = 0x7f080056;
		public static final int allcontact_insert_cloud = 0x7f080055;
		public static final int allcontact_new = 0x7f080052;

		public static final int allcontactupstep = 0x7f0802e8;
		public static final int allgroup = 0x7f0802e7;
		public static final int allow_find_me_layout = 0x7f08043f;
		public static final int already_roster_tv = 0x7f08003d;
		public static final int appLayout = 0x7f080217;
		public static final int audio_play__playTime_textView = 0x7f08005b;
		public static final int audio_play_playButton = 0x7f08005a;
		public static final int auto_check_btn = 0x7f08048b;
		public static final int auto_check_view = 0x7f08048a;
		public static final int avatar = 0x7f08028c;
		public static final int back = 0x7f0800dd;
		public static final int backButton = 0x7f0801ad;
		public static final int back_btn = 0x7f08011c;
		public static final int batch_msg_im_recipient2_tv = 0x7f080085;
		public static final int batch_msg_im_recipient_action_iv = 0x7f080086;
		public static final int batch_msg_im_recipient_layout = 0x7f080083;
		public static final int batch_msg_im_recipient_tv = 0x7f080084;
		public static final int batch_msg_send_audio_RelativeLayout = 0x7f080075;
        public static final int batch_msg_send_audio_layout_mianAudioLayout=0x7f080074;
        public static final int batch_msg_send_audio_layout_playButton=0x7f080076;
        public static final int batch_msg_send_audio_layout_playTime_textView=0x7f080077;
        public static final int batch_msg_send_audio_layout_prepare_progress=0x7f080078;
        public static final int batch_msg_send_audio_layout_reSendButton=0x7f08007e;
        public static final int batch_msg_send_audio_layout_status_fail=0x7f08007c;
        public static final int batch_msg_send_audio_layout_status_nfail=0x7f08007d;
        public static final int batch_msg_send_audio_layout_status_ok=0x7f08007b;
        public static final int batch_msg_send_audio_layout_status_resent=0x7f080079;
        public static final int batch_msg_send_audio_layout_status_senting=0x7f08007a;
        public static final int batch_msg_send_im_msgnum_tv=0x7f080081;
        public static final int batch_msg_send_im_recipient_layout=0x7f08007f;
        public static final int batch_msg_send_im_recipient_layout_view=0x7f080082;
        public static final int batch_msg_send_im_recipient_num=0x7f080080;
        public static final int batch_msg_send_image_layout_image_remark=0x7f080089;
        public static final int batch_msg_send_image_layout_mainImageLayout=0x7f080087;
        public static final int batch_msg_send_image_layout_mainImageView=0x7f080088;
        public static final int batch_msg_send_image_layout_reSendButton=0x7f08008f;
        public static final int batch_msg_send_image_layout_status_fail=0x7f08008d;
        public static final int batch_msg_send_image_layout_status_nfail=0x7f08008e;
        public static final int batch_msg_send_image_layout_status_ok=0x7f08008c;
        public static final int batch_msg_send_image_layout_status_resent=0x7f08008a;
        public static final int batch_msg_send_image_layout_status_senting=0x7f08008b;
        public static final int batch_msg_send_text_layout=0x7f080090;
        public static final int batch_msg_send_text_layout_contentTextView=0x7f080091;
        public static final int batch_msg_send_text_layout_reSendButton=0x7f080097;
        public static final int batch_msg_send_text_layout_status_fail=0x7f080095;
        public static final int batch_msg_send_text_layout_status_nfail=0x7f080096;
        public static final int batch_msg_send_text_layout_status_ok=0x7f080094;
        public static final int batch_msg_send_text_layout_status_resent=0x7f080092;
        public static final int batch_msg_send_text_layout_status_senting=0x7f080093;
        public static final int bind_qq=0x7f08009f;
        public static final int bind_qq_check=0x7f0800a0;
        public static final int bind_qq_view=0x7f08009e;
        public static final int bind_renren=0x7f0800a2;
        public static final int bind_renren_check=0x7f0800a5;
        public static final int bind_renren_view=0x7f0800a1;
        public static final int bind_sina=0x7f08009a;
        public static final int bind_sina_check=0x7f08009d;
        public static final int bind_sina_view=0x7f080099;
        public static final int bind_weibo=0x7f080497;
        public static final int bind_weibo_btn=0x7f080498;
        public static final int bind_weibo_card=0x7f080098;
        public static final int bottom=0x7f080001;
        public static final int broadcast=0x7f0804bb;
        public static final int btnAlloc=0x7f080100;
        public static final int btnCreateUser=0x7f080104;
        public static final int btnDlContact=0x7f08010b;
        public static final int btnFavoriteContactName=0x7f080023;
        public static final int btnFull=0x7f080021;
        public static final int btnLogin=0x7f080105;
        public static final int btnLoginF=0x7f080106;
        public static final int btnMyInfo=0x7f080109;
        public static final int btnNotifiaction=0x7f080022;
        public static final int btnRegister=0x7f080101;
        public static final int btnRegister2=0x7f080103;
        public static final int btnSendIM=0x7f08010a;
        public static final int btnShell=0x7f080107;
        public static final int btnSyncDlContact=0x7f08010c;
        public static final int btnTestAlloc=0x7f08001c;
        public static final int btnTestSplash=0x7f08001d;
        public static final int btnUserInfo=0x7f080108;
        public static final int btn_cancel=0x7f0801b7;
        public static final int btn_cancel_notifi=0x7f0804a6;
        public static final int btn_exit_group=0x7f08022d;
        public static final int btn_forword_lgoin=0x7f08001f;
        public static final int btn_forword_user_center=0x7f080020;
        public static final int btn_layout=0x7f080182;
        public static final int btn_login=0x7f0802f2;
        public static final int btn_namecard_delete=0x7f08014e;
        public static final int btn_register_OK=0x7f080419;
        public static final int btn_register_code_get=0x7f080420;
        public static final int btn_register_code_sure=0x7f08041f;
        public static final int btn_register_ok_sms=0x7f080416;
        public static final int btn_register_sms_code=0x7f080412;
        public static final int btn_ringup_return=0x7f080486;
        public static final int btn_shortcut_cancel=0x7f080457;
        public static final int btn_shortcut_sure=0x7f080456;
        public static final int btn_show_notif=0x7f0804a4;
        public static final int btn_showdownload_notif=0x7f0804a5;
        public static final int btn_sure=0x7f0801b6;
        public static final int btn_test_provider=0x7f08001e;
        public static final int bubble_area=0x7f08032a;
        public static final int bubble_area_audio_receive_audio_len=0x7f0800ab;
        public static final int bubble_area_audio_receive_failLayout=0x7f0800a7;
        public static final int bubble_area_audio_receive_gpim_audio_len=0x7f0800af;
        public static final int bubble_area_audio_receive_layout=0x7f0800a6;
        public static final int bubble_area_audio_receive_playLayout=0x7f0800a8;
        public static final int bubble_area_audio_send_mianAudioLayout=0x7f0800b4;
        public static final int bubble_area_audio_send_status_fail=0x7f0800b2;
        public static final int bubble_area_audio_send_status_readed=0x7f0800b3;
        public static final int bubble_area_audio_send_status_senting=0x7f0800b1;
        public static final int bubble_area_audio_send_status_wap_push_icon=0x7f0800b0;
        public static final int bubble_area_giftext=0x7f0800d1;
        public static final int bubble_area_gp_text=0x7f0800ad;
        public static final int bubble_area_image_receive=0x7f080058;
        public static final int bubble_area_image_receive_downloading_thumbnail=0x7f0800b7;
        public static final int bubble_area_image_receive_mainImageLayout=0x7f0800b5;
        public static final int bubble_area_image_receive_received_imageView=0x7f0800b6;
        public static final int bubble_area_image_send_mainImageLayout=0x7f0800bb;
        public static final int bubble_area_image_send_mainImageView=0x7f0800bc;
        public static final int bubble_area_image_send_progressBar=0x7f0800be;
        public static final int bubble_area_image_send_status_fail=0x7f0800ba;
        public static final int bubble_area_image_send_status_readed=0x7f0800b9;
        public static final int bubble_area_image_send_status_wap_push_icon=0x7f0800b8;
        public static final int bubble_area_image_sent_image_remark=0x7f0800bd;
        public static final int bubble_area_inflater=0x7f080329;
        public static final int bubble_area_operation_audio_len=0x7f08005e;
        public static final int bubble_area_operation_playTime_textView=0x7f0800aa;
        public static final int bubble_area_operation_send_playButton=0x7f0800bf;
        public static final int bubble_area_operatiron_receive_playButton=0x7f0800a9;
        public static final int bubble_area_text=0x7f0800ac;
        public static final int bubble_area_text_receive_layout=0x7f0800c0;
        public static final int bubble_area_text_receive_mainTextView=0x7f0800c2;
        public static final int bubble_area_text_receive_mainText_layout=0x7f0800c1;
        public static final int bubble_area_text_receive_mainText_progressBar_downloading=0x7f0800c3;
        public static final int bubble_area_text_send_layout=0x7f0800c4;
        public static final int bubble_area_text_send_mainTextView=0x7f0800cf;
        public static final int bubble_area_text_send_mainText_layout=0x7f0800ce;
        public static final int bubble_area_text_send_progressBar_downloading=0x7f0800d0;
        public static final int buddy=0x7f080438;
        public static final int button1=0x7f08006f;
        public static final int button2=0x7f080071;
        public static final int button3=0x7f080070;
        public static final int button5=0x7f0804ab;
        public static final int buttonPanel=0x7f08006d;
        public static final int buttons=0x7f080439;
        public static final int call_log_top_menu=0x7f08023d;
        public static final int call_setting=0x7f08033d;
        public static final int calllog_layout=0x7f0801b8;
        public static final int calllog_tab_view=0x7f0801f2;
        public static final int cancel=0x7f08043b;
        public static final int cancle_exit=0x7f0800f8;
        public static final int cancle_input=0x7f0802de;
        public static final int cansolchoose=0x7f0801d7;
        public static final int card_call_icon=0x7f080133;
        public static final int card_chat_btn=0x7f080134;
        public static final int card_content_view=0x7f08012d;
        public static final int card_detail_info_content=0x7f08014a;
        public static final int card_icon_ll=0x7f080131;
        public static final int card_item=0x7f08012a;
        public static final int card_item_delete=0x7f0803a1;
        public static final int card_kind_item_content=0x7f080132;
        public static final int card_kind_item_icon=0x7f08039c;
        public static final int card_kind_item_name=0x7f08012e;
        public static final int card_kind_item_name_icon=0x7f0803a4;
        public static final int card_kind_item_org_content=0x7f08039e;
        public static final int card_kind_item_org_name=0x7f08039d;
        public static final int card_kind_item_role_content=0x7f0803a0;
        public static final int card_kind_item_role_name=0x7f08039f;
        public static final int card_kind_title=0x7f0803a3;
        public static final int card_phone_content_ll=0x7f080130;
        public static final int card_sms_icon=0x7f080136;
        public static final int card_title_line=0x7f08012b;
        public static final int card_title_name=0x7f08012c;
        public static final int card_view_split=0x7f08012f;
        public static final int card_view_split_call=0x7f080135;
        public static final int cbo_article_register_sms=0x7f080414;
        public static final int center=0x7f080008;
        public static final int center_horizontal=0x7f080006;
        public static final int center_userinfo_modify_head_icon=0x7f0800ed;
        public static final int center_vertical=0x7f080004;
        public static final int charge_state=0x7f080017;
        public static final int check=0x7f08015d;
        public static final int check_btn=0x7f08035b;
        public static final int check_ecp=0x7f0800e3;
        public static final int check_phone=0x7f0800e1;
        public static final int choice_tv=0x7f0800d3;
        public static final int choose_circles=0x7f080034;
        public static final int chooselist=0x7f0801d6;
        public static final int circleList=0x7f080359;
        public static final int circle_contacts_manager_card=0x7f0800fa;
        public static final int circle_edit_checkbtn=0x7f08035a;
        public static final int circle_edit_top=0x7f080357;
        public static final int circle_text=0x7f08035c;
        public static final int circles_name=0x7f080035;
        public static final int clearsearch=0x7f080162;
        public static final int clip_horizontal=0x7f08000b;
        public static final int clip_vertical=0x7f08000a;
        public static final int clound_contacts_img=0x7f080307;
        public static final int cluster_members_list=0x7f080286;
        public static final int cluster_search=0x7f080285;
        public static final int code_toast_text=0x7f08010d;
        public static final int color_school=0x7f080119;
        public static final int com_top_view=0x7f080042;
        public static final int comm_header=0x7f080309;
        public static final int comm_header_bar_name=0x7f080114;
        public static final int comm_header_id_title=0x7f08023c;
        public static final int common_head_menu=0x7f0801ee;
        public static final int common_pop_window_icon=0x7f080128;
        public static final int common_pop_window_text=0x7f080129;
        public static final int contactContainer=0x7f08004f;
        public static final int contactDividerImageView=0x7f0801a2;
        public static final int contact__nameandremark=0x7f080141;
        public static final int contact_all_contacts=0x7f08004d;
        public static final int contact_choice_bottom_ll=0x7f080177;
        public static final int contact_choice_cancle_img=0x7f080175;
        public static final int contact_choice_group_img=0x7f080174;
        public static final int contact_choice_item_cb=0x7f08013c;
        public static final int contact_choice_item_name=0x7f08013d;
        public static final int contact_choice_item_num=0x7f08013e;
        public static final int contact_choice_ok_txt=0x7f080180;
        public static final int contact_choice_selected_panel=0x7f08017a;
        public static final int contact_choice_title_rl=0x7f080172;
        public static final int contact_clound_layout=0x7f08016d;
        public static final int contact_container_view=0x7f08004e;
        public static final int contact_displayname=0x7f080031;
        public static final int contact_displayname_info=0x7f08002f;
        public static final int contact_group=0x7f080049;
        public static final int contact_group_info=0x7f080032;
        public static final int contact_head=0x7f0800ec;
        public static final int contact_head_edit=0x7f08039b;
        public static final int contact_images_serchlogo=0x7f080161;
        public static final int contact_info_back=0x7f080027;
        public static final int contact_info_basic=0x7f08013f;
        public static final int contact_info_img=0x7f08004b;
        public static final int contact_info_title=0x7f080148;
        public static final int contact_info_tv=0x7f08004c;
        public static final int contact_info_tv_line_down=0x7f080171;
        public static final int contact_info_tv_line_up=0x7f080170;
        public static final int contact_logo=0x7f08017f;
        public static final int contact_name=0x7f080142;
        public static final int contact_name_layout=0x7f080169;
        public static final int contact_name_txt=0x7f08016a;
        public static final int contact_name_value=0x7f080028;
        public static final int contact_no_contact_promot_view=0x7f080050;
        public static final int contact_number_layout=0x7f08016b;
        public static final int contact_number_txt=0x7f08016c;
        public static final int contact_panel=0x7f080289;
        public static final int contact_search=0x7f080029;
        public static final int contact_search_box_main_clearsearch=0x7f080166;
        public static final int contact_search_box_main_searchImg=0x7f080167;
        public static final int contact_search_box_main_search_src_text=0x7f080168;
        public static final int contact_search_box_main_search_src_view=0x7f080165;
        public static final int contact_search_box_main_searchbar_relativeLayout=0x7f080163;
        public static final int contact_search_ll=0x7f080176;
        public static final int contact_select_pop_gv=0x7f08016e;
        public static final int contact_select_pop_itemname=0x7f08016f;
        public static final int contact_sex_image=0x7f080143;
        public static final int contact_sign_value=0x7f080140;
        public static final int contactlayout=0x7f080044;
        public static final int contactnodelayout=0x7f080139;
        public static final int contacts_groups=0x7f080045;
        public static final int contactselect_recivepeople_ll=0x7f080178;
        public static final int contactselect_recivepeople_num=0x7f080179;
        public static final int contactview=0x7f080041;
        public static final int contactviewcontainer=0x7f08017b;
        public static final int content=0x7f0800da;
        public static final int contentPanel=0x7f080068;
        public static final int content_view=0x7f0800fc;
        public static final int conver_or_group_tabhost=0x7f080185;
        public static final int conversaion_create_discussion=0x7f080188;
        public static final int conversaion_newmessage=0x7f080189;
        public static final int conversation_btn=0x7f08018a;
        public static final int conversation_group_btn=0x7f08018b;
        public static final int conversation_main_head_ll=0x7f080186;
        public static final int conversion_discussion_item_name=0x7f08022e;
        public static final int could_find_me_img=0x7f080444;
        public static final int could_not_find_layout=0x7f080443;
        public static final int ctc_bind_phone_edit=0x7f080199;
        public static final int ctc_call_dialog_code_input=0x7f08019c;
        public static final int ctc_call_dialog_code_phone=0x7f08019b;
        public static final int ctc_call_dialog_code_regain_again=0x7f08019e;
        public static final int ctc_call_dialog_code_stauts=0x7f080198;
        public static final int ctc_call_dialog_register_btn=0x7f08019d;
        public static final int ctc_contact_info_back=0x7f08018e;
        public static final int ctc_contact_sercher=0x7f08018f;
        public static final int ctc_to_contact=0x7f080190;
        public static final int ctc_tv_name=0x7f0801a3;
        public static final int ctc_tv_phones=0x7f0801a4;
        public static final int custoemr_btn=0x7f0801b3;
        public static final int custom=0x7f08006c;
        public static final int customPanel=0x7f08006b;
        public static final int customer_image=0x7f0801b1;
        public static final int customer_text=0x7f0801b2;
        public static final int customer_view=0x7f0801b0;
        public static final int customer_view_0=0x7f08043c;
        public static final int customer_view_1=0x7f08043d;
        public static final int customer_view_2=0x7f08043e;
        public static final int debug_show_view=0x7f080344;
        public static final int delallcheck=0x7f080204;
        public static final int delete_button=0x7f08032b;
        public static final int delete_cancel=0x7f080184;
        public static final int delete_sure=0x7f080183;
        public static final int deletedis=0x7f080202;
        public static final int desk_msg_pop_set_view=0x7f08034c;
        public static final int desk_msg_switch_check=0x7f08034e;
        public static final int destory_acc_et=0x7f0801b5;
        public static final int destory_account_view=0x7f080345;
        public static final int dial_bottompad=0x7f0801c2;
        public static final int dial_call_all_btn=0x7f0800d6;
        public static final int dial_call_delete_ll=0x7f0801fe;
        public static final int dial_call_done_btn=0x7f0800d9;
        public static final int dial_call_no_btn=0x7f0800d7;
        public static final int dial_call_yes_btn=0x7f0800d8;
        public static final int dial_calllog_all_button=0x7f0801cf;
        public static final int dial_calllog_called_button=0x7f0801d2;
        public static final int dial_calllog_list=0x7f0801d3;
        public static final int dial_calllog_missed_button=0x7f0801d0;
        public static final int dial_calllog_received_button=0x7f0801d1;
        public static final int dial_cancle_img=0x7f0801c1;
        public static final int dial_cdma=0x7f080201;
        public static final int dial_choice_down=0x7f0801f8;
        public static final int dial_choice_down_fl=0x7f0801f7;
        public static final int dial_choice_left=0x7f0801f6;
        public static final int dial_choice_right=0x7f0801fa;
        public static final int dial_choice_right_fl=0x7f0801f9;
        public static final int dial_choice_view=0x7f0801f4;
        public static final int dial_contact_childs_image=0x7f0801da;
        public static final int dial_contact_childs_layout=0x7f0801d9;
        public static final int dial_contact_childs_text=0x7f0801db;
        public static final int dial_contact_groups_id_name=0x7f0801e1;
        public static final int dial_contact_groups_id_number=0x7f0801e4;
        public static final int dial_contact_groups_id_time=0x7f0801e2;
        public static final int dial_contact_groups_id_type=0x7f0801e5;
        public static final int dial_content_view=0x7f0801f3;
        public static final int dial_copy_img=0x7f0801b9;
        public static final int dial_delete=0x7f0801ff;
        public static final int dial_delete_img=0x7f0801bb;
        public static final int dial_detail_img=0x7f0801bf;
        public static final int dial_eight=0x7f0801ca;
        public static final int dial_five=0x7f0801c7;
        public static final int dial_four=0x7f0801c6;
        public static final int dial_gsm=0x7f080200;
        public static final int dial_id_ctc_call=0x7f0801ef;
        public static final int dial_id_input_phone_number=0x7f0801f1;
        public static final int dial_inputLayout=0x7f0801f0;
        public static final int dial_item_icon=0x7f0801e7;
        public static final int dial_item_state=0x7f0801e8;
        public static final int dial_layout_list=0x7f0801e6;
        public static final int dial_layout_newmenu_linearLayout=0x7f0801fc;
        public static final int dial_left_choice_fl=0x7f0801f5;
        public static final int dial_local_img=0x7f0801bd;
        public static final int dial_main=0x7f0801ec;
        public static final int dial_main_head_ll=0x7f0801ed;
        public static final int dial_menu_detailoradd=0x7f0801c0;
        public static final int dial_newmenu_addcontact=0x7f0801ea;
        public static final int dial_newmenu_addcontact_to_now=0x7f0801eb;
        public static final int dial_newmenu_sms=0x7f0801e9;
        public static final int dial_nine=0x7f0801cb;
        public static final int dial_no_call_log=0x7f0800d4;
        public static final int dial_one=0x7f0801c3;
        public static final int dial_pad_tab=0x7f0801fd;
        public static final int dial_phone_img=0x7f0801bc;
        public static final int dial_pound=0x7f0801ce;
        public static final int dial_record_img=0x7f0801ba;
        public static final int dial_setting=0x7f08011e;
        public static final int dial_seven=0x7f0801c9;
        public static final int dial_six=0x7f0801c8;
        public static final int dial_sms_img=0x7f0801be;
        public static final int dial_star=0x7f0801cc;
        public static final int dial_three=0x7f0801c5;
        public static final int dial_two=0x7f0801c4;
        public static final int dial_user_name=0x7f080051;
        public static final int dial_zero=0x7f0801cd;
        public static final int dialing=0x7f080485;
        public static final int dialing_name=0x7f080484;
        public static final int dialog_btn_cansol=0x7f0801d8;
        public static final int dialog_check=0x7f080208;
        public static final int dialog_check_view=0x7f080207;
        public static final int dialog_edit=0x7f080205;
        public static final int dialog_text=0x7f080206;
        public static final int dialpad=0x7f0801fb;
        public static final int digital_Layout=0x7f08020b;
        public static final int digital_item=0x7f08020c;
        public static final int digital_item_grid=0x7f080218;
        public static final int digital_item_img=0x7f08020d;
        public static final int digital_item_info=0x7f08020f;
        public static final int digital_main=0x7f080210;
        public static final int digital_main_head_ll=0x7f080211;
        public static final int digtial_head_edit=0x7f080212;
        public static final int disclaimer_card=0x7f080219;
        public static final int discussion_btn=0x7f08018c;
        public static final int discussion_info_view=0x7f080225;
        public static final int discussion_members_gv=0x7f080224;
        public static final int discussion_members_ll=0x7f080223;
        public static final int discussion_top=0x7f08027a;
        public static final int disturb_setting=0x7f080494;
        public static final int downdload_finished_layout=0x7f080231;
        public static final int download_audio_pb=0x7f080059;
        public static final int download_line_progressbar=0x7f080230;
        public static final int download_progress_num=0x7f080233;
        public static final int download_progress_percent=0x7f080232;
        public static final int download_prop_text=0x7f08022f;
        public static final int eba_contacts_get=0x7f0804b6;
        public static final int ecpFlagImg=0x7f0801a0;
        public static final int ecp_disk=0x7f080117;
        public static final int ecp_friends_btn=0x7f080048;
        public static final int ecp_user_flag_img=0x7f080158;
        public static final int ecp_user_tag=0x7f080272;
        public static final int edit_cancel=0x7f080427;
        public static final int edit_contact_btn=0x7f080147;
        public static final int edit_out_tv=0x7f080234;
        public static final int edit_sure=0x7f080426;
        public static final int embedded_text_editor=0x7f08049e;
        public static final int encount_head=0x7f08011a;
        public static final int end_time_btn=0x7f0802d1;
        public static final int end_time_show=0x7f0802d2;
        public static final int end_time_view=0x7f0802d0;
        public static final int enterprise_calllog_detail=0x7f0801e3;
        public static final int enterprise_calllog_detail2=0x7f0801e0;
        public static final int enterprise_calllog_detail_detail1=0x7f08024a;
        public static final int enterprise_calllog_detail_detail2=0x7f080247;
        public static final int enterprise_calllog_detail_detail_count=0x7f080249;
        public static final int enterprise_calllog_detail_detail_duration=0x7f080242;
        public static final int enterprise_calllog_detail_detail_name=0x7f080248;
        public static final int enterprise_calllog_detail_detail_time=0x7f080241;
        public static final int enterprise_calllog_detail_headimage=0x7f080245;
        public static final int pic_btn_add_pic = 0x7f0803d4;
        public static final int pic_btn_lable_close = 0x7f0803de;
        public static final int pic_btn_rotate_horizontal = 0x7f0803d3;
        public static final int pic_btn_rotate_left = 0x7f0803d0;
        public static final int pic_btn_rotate_right = 0x7f0803d1;
        public static final int pic_btn_rotate_swap = 0x7f0803df;
        public static final int pic_btn_rotate_vertical = 0x7f0803d2;
        public static final int pic_btn_save = 0x7f0803dc;
        public static final int pic_btn_send = 0x7f0803db;
        public static final int pic_btn_turn_left = 0x7f0803d5;
        public static final int pic_btn_turn_right = 0x7f0803d6;
        public static final int pic_choice_no = 0x7f0803c4;
        public static final int pic_choice_ok = 0x7f0803c3;
        public static final int pic_choice_ok_view = 0x7f0803c2;
        public static final int pic_choice_show = 0x7f0803c1;
        public static final int pic_count = 0x7f0803ce;
        public static final int pic_create = 0x7f0803c8;
        public static final int pic_folder_list = 0x7f0803cb;
        public static final int pic_gridview = 0x7f0803c5;
        public static final int pic_icon = 0x7f0803cc;
        public static final int pic_image = 0x7f0803ca;
        public static final int pic_imageview = 0x7f0803cf;
        public static final int pic_iv1 = 0x7f0804c6;
        public static final int pic_iv2 = 0x7f0804c8;
        public static final int pic_iv3 = 0x7f0804ca;
        public static final int pic_iv4 = 0x7f0804d3;
        public static final int pic_ll = 0x7f0803c9;
        public static final int pic_ll1 = 0x7f0804c5;
        public static final int pic_ll2 = 0x7f0804c7;
        public static final int pic_ll3 = 0x7f0804c9;
        public static final int pic_ll_botton = 0x7f0804cc;
        public static final int pic_ll_left = 0x7f0804cd;
        public static final int pic_ll_left_botton = 0x7f0804d1;
        public static final int pic_ll_left_top = 0x7f0804cf;
        public static final int pic_ll_middle = 0x7f0804d4;
        public static final int pic_ll_right = 0x7f0804ce;
        public static final int pic_ll_right_botton = 0x7f0804d2;
        public static final int pic_ll_right_top = 0x7f0804d0;
        public static final int pic_ll_top = 0x7f0804cb;
        public static final int pic_name = 0x7f0803cd;
        public static final int pic_note = 0x7f0803c7;
        public static final int pic_photo_album = 0x7f0803d7;
        public static final int pic_rl1 = 0x7f0803c6;
        public static final int pic_selected_image = 0x7f0803e0;
        public static final int pic_title = 0x7f0803e1;
        public static final int pic_view_menu_main = 0x7f0803da;
        public static final int pic_view_menu_options = 0x7f0803dd;
        public static final int pic_viewflipper = 0x7f0803d8;
        public static final int pic_viewflipper_bg = 0x7f0803d9;
        public static final int please_select_roster_group = 0x7f080033;
        public static final int pls_say_sth = 0x7f08040f;
        public static final int pls_talk = 0x7f0804a2;
        public static final int pop_message_activity_Phone = 0x7f0803e2;
        public static final int pop_message_activity_attachButton = 0x7f0803e7;
        public static final int pop_message_activity_display_name = 0x7f0803e3;
        public static final int pop_message_activity_editText = 0x7f0803e8;
        public static final int pop_message_activity_item_free_send_button = 0x7f0803e9;
        public static final int pop_message_activity_item_local_send_button = 0x7f0803ea;
        public static final int pop_message_activity_layout_arrow_left = 0x7f0803ec;
        public static final int pop_message_activity_layout_arrow_right = 0x7f0803ed;
        public static final int pop_message_activity_layout_pageTextView = 0x7f0803ee;
        public static final int pop_message_activity_layout_viewFlipper = 0x7f0803eb;
        public static final int pop_message_activity_list = 0x7f0803e6;
        public static final int pop_message_activity_nonet_dialog_setNetButton = 0x7f0803ef;
        public static final int pop_message_activity_pop_close = 0x7f0803e5;
        public static final int pop_message_activity_setting_button = 0x7f0803e4;
        public static final int pop_message_activity_setting_dialog_checkBox = 0x7f0803f0;
        public static final int pop_message_activity_setting_dialog_confirmButton = 0x7f0803f1;
        public static final int pop_message_image_layout = 0x7f0803f2;
        public static final int pop_message_list_item_deleteButton = 0x7f0803f8;
        public static final int pop_message_list_item_pop_area = 0x7f0803f7;
        public static final int pop_message_list_item_pop_area_frameLayout = 0x7f0803f6;
        public static final int pop_message_list_item_pop_area_relativeLayout = 0x7f0803f5;
        public static final int pop_message_list_item_time = 0x7f0803f3;
        public static final int pop_message_list_item_time_send = 0x7f0803f4;
        public static final int pop_message_text_messageTextView_layout = 0x7f0803fa;
        public static final int pop_msg_info_remind_tv = 0x7f08034d;
        public static final int pp_name_layout = 0x7f08028e;
        public static final int preparing = 0x7f08040e;
        public static final int preview = 0x7f0800e7;
        public static final int progress = 0x7f080480;
        public static final int progressBar = 0x7f08014b;
        public static final int progress_tools_contact = 0x7f080155;
        public static final int progress_tools_lay = 0x7f08047f;
        public static final int promot_msg_tv = 0x7f0803fd;
        public static final int propmt_text = 0x7f0803b8;
        public static final int psw_edit = 0x7f0803fe;
        public static final int pull_to_refresh_header = 0x7f080400;
        public static final int pull_to_refresh_image = 0x7f080402;
        public static final int pull_to_refresh_progress = 0x7f080401;
        public static final int pull_to_refresh_text = 0x7f080403;
        public static final int pull_to_refresh_updated_at = 0x7f080404;
        public static final int queryList_nodata_textView = 0x7f080409;
        public static final int query_layout = 0x7f080127;
        public static final int query_result = 0x7f080194;
        public static final int querylayout = 0x7f080407;
        public static final int querylist = 0x7f080408;
        public static final int quit_msg = 0x7f08040a;
        public static final int rear_title = 0x7f08021b;
        public static final int receive_local_msg_set_view = 0x7f08048c;
        public static final int receiver_im_msg_check = 0x7f080353;
        public static final int receiver_im_msg_set_view = 0x7f080352;
        public static final int receiver_msg_after_exit_view = 0x7f08040b;
        public static final int receiver_offer_msg_check = 0x7f080355;
        public static final int receiver_offer_msg_set_view = 0x7f080354;
        public static final int recentContactContentLayout = 0x7f08015b;
        public static final int reciver_group_txt = 0x7f08022c;
        public static final int recomm_comm_layout = 0x7f080447;
        public static final int recommend_comm_friend_btn = 0x7f080448;
        public static final int recorder_background_image = 0x7f080060;
        public static final int recorder_ring = 0x7f08005f;
        public static final int recording = 0x7f0804a1;
        public static final int recording_dlg = 0x7f0802a3;
        public static final int recording_dlg_view = 0x7f08040d;
        public static final int recording_tag = 0x7f0802a2;
        public static final int recvar_coming_anim_image = 0x7f080115;
        public static final int recvar_coming_anim_image_com = 0x7f08011f;
        public static final int register_btn = 0x7f0801aa;
        public static final int register_charge_standard_btn = 0x7f0801ab;
        public static final int register_code_num = 0x7f08041e;
        public static final int register_one = 0x7f08041a;
        public static final int register_phone_num = 0x7f08041b;
        public static final int register_realname = 0x7f080422;
        public static final int register_three = 0x7f080421;
        public static final int register_two = 0x7f08041c;
        public static final int relogin_ing = 0x7f0803b9;
        public static final int remark_edit_view = 0x7f080216;
        public static final int rename_group_people_view = 0x7f080226;
        public static final int rename_people_txt = 0x7f080227;
        public static final int renren_ecp_account = 0x7f0800a4;
        public static final int renren_user_info = 0x7f0800a3;
        public static final int right = 0x7f080003;
        public static final int rightSpacer = 0x7f080072;
        public static final int right_btn1 = 0x7f080294;
        public static final int right_btn2 = 0x7f080295;
        public static final int right_btn3 = 0x7f080296;
        public static final int right_btns_view = 0x7f08003a;
        public static final int right_buttons = 0x7f080293;
        public static final int right_padding = 0x7f08032c;
        public static final int roster_contact__nameandsexandold = 0x7f08042d;
        public static final int roster_edit = 0x7f08042f;
        public static final int roster_edit_btn = 0x7f080425;
        public static final int roster_edit_contact_name_value = 0x7f080424;
        public static final int roster_edit_contactinfo = 0x7f080429;
        public static final int roster_edit_info_scview = 0x7f080428;
        public static final int roster_edit_moible1 = 0x7f080431;
        public static final int roster_edit_move = 0x7f080434;
        public static final int roster_edit_move_btn = 0x7f080436;
        public static final int roster_edit_name = 0x7f08042e;
        public static final int roster_group_name = 0x7f080435;
        public static final int roster_logo = 0x7f08042b;
        public static final int roster_logoand_name = 0x7f08042a;
        public static final int runtext = 0x7f0802f5;
        public static final int save_btn = 0x7f080040;
        public static final int scrollView = 0x7f080069;
        public static final int scrollView1 = 0x7f0800fe;
        public static final int scrollview = 0x7f080149;
        public static final int search_btn = 0x7f08002a;
        public static final int search_et = 0x7f080288;
        public static final int search_near = 0x7f080116;
        public static final int search_result_null_tv = 0x7f08002c;
        public static final int search_results_list = 0x7f08002d;
        public static final int search_src_text = 0x7f080160;
        public static final int searchbar = 0x7f08015e;
        public static final int searchbar_relative = 0x7f08015f;
        public static final int second_line = 0x7f080144;
        public static final int secrecy_setting = 0x7f08033f;
        public static final int secrecy_setting_btn = 0x7f080493;
        public static final int secret_note = 0x7f080118;
        public static final int see_next_joke_btn = 0x7f0802a5;
        public static final int seeting_bindnum = 0x7f0800e6;
        public static final int seeting_info = 0x7f080487;
        public static final int seeting_sign = 0x7f080474;
        public static final int select_child_item_cb = 0x7f08044b;
        public static final int select_child_item_num = 0x7f08044a;
        public static final int select_child_item_type = 0x7f080449;
        public static final int select_dialog_listview = 0x7f080073;
        public static final int select_more_num_list = 0x7f08044c;
        public static final int select_total_num = 0x7f080451;
        public static final int send_attachment = 0x7f08049a;
        public static final int send_button = 0x7f0802c4;
        public static final int send_image = 0x7f0804a3;
        public static final int servicetext_register_sms = 0x7f080415;
        public static final int session_content_tv = 0x7f080452;
        public static final int session_date_tv = 0x7f08044e;
        public static final int session_list = 0x7f080181;
        public static final int session_sender_tv = 0x7f080450;
        public static final int session_type_iv = 0x7f080271;
        public static final int set_mix_group_addmember = 0x7f0804b4;
        public static final int set_mix_group_changegroupname = 0x7f0804b3;
        public static final int set_mix_group_changegroups = 0x7f0804b7;
        public static final int set_mix_group_create = 0x7f0804b1;
        public static final int set_mix_group_del = 0x7f0804b2;
        public static final int set_mix_group_deletemember = 0x7f0804b5;
        public static final int set_my_card_info_to_public_view = 0x7f080445;
        public static final int setshortcutList = 0x7f080454;
        public static final int setting_call = 0x7f0800df;
        public static final int sex_edit_top = 0x7f080458;
        public static final int show_psw = 0x7f0802e0;
        public static final int sina_ecp_account = 0x7f08009c;
        public static final int sina_primsg_seting = 0x7f080298;
        public static final int sina_user_info = 0x7f08009b;
        public static final int skin_item_icon = 0x7f08045d;
        public static final int skin_item_name = 0x7f08045e;
        public static final int skin_item_root = 0x7f08045c;
        public static final int skin_item_size = 0x7f08045f;
        public static final int skin_preview_common_title = 0x7f080462;
        public static final int skin_preview_common_title_back = 0x7f080461;
        public static final int skin_preview_common_title_bg = 0x7f080460;
        public static final int skin_preview_event = 0x7f08046c;
        public static final int skin_preview_event_one = 0x7f08046a;
        public static final int skin_preview_event_two = 0x7f08046b;
        public static final int skin_preview_image = 0x7f080463;
        public static final int skin_preview_image_workspace = 0x7f08046d;
        public static final int skin_preview_name = 0x7f080468;
        public static final int skin_preview_page_indicator = 0x7f08046e;
        public static final int skin_preview_size = 0x7f080469;
        public static final int skin_preview_status = 0x7f080466;
        public static final int skin_preview_status_error = 0x7f080467;
        public static final int skin_preview_status_root = 0x7f080464;
        public static final int skin_preview_status_running = 0x7f080465;
        public static final int skin_setting_common_title = 0x7f080470;
        public static final int skin_setting_common_title_bg = 0x7f08046f;
        public static final int skin_setting_items = 0x7f080471;
        public static final int skin_setting_view = 0x7f08033c;
        public static final int smart_remind_check = 0x7f080350;
        public static final int smart_remind_view = 0x7f08034f;
        public static final int smiley_grid = 0x7f0801b4;
        public static final int sms_button_insert = 0x7f08049d;
        public static final int sms_message_tag = 0x7f08032d;
        public static final int sms_set_check = 0x7f080351;
        public static final int sms_setting = 0x7f08033e;
        public static final int sound_check = 0x7f080349;
        public static final int sp_namecard_type = 0x7f08014d;
        public static final int start_time_btn = 0x7f0802ce;
        public static final int start_time_show = 0x7f0802cf;
        public static final int start_time_view = 0x7f0802cd;
        public static final int state = 0x7f08028d;
        public static final int stateimage = 0x7f08013b;
        public static final int status = 0x7f08005d;
        public static final int status_layout = 0x7f080299;
        public static final int statusbar_left = 0x7f08026c;
        public static final int statusbar_right = 0x7f08026d;
        public static final int sub_title_bottom = 0x7f080138;
        public static final int sub_title_tv = 0x7f080137;
        public static final int sure = 0x7f08043a;
        public static final int sure_btn = 0x7f0801af;
        public static final int sure_exit = 0x7f0800f7;
        public static final int sure_input = 0x7f0802dd;
        public static final int surfing_cc_copy_right_one = 0x7f080014;
        public static final int surfing_cc_copy_right_three = 0x7f080016;
        public static final int surfing_cc_copy_right_two = 0x7f080015;
        public static final int surfing_cc_version = 0x7f080012;
        public static final int surfing_com_view = 0x7f080343;
        public static final int surfing_sms_seeting = 0x7f0802cb;
        public static final int surfing_sound = 0x7f080348;
        public static final int surfing_upgrade = 0x7f080488;
        public static final int surfing_vibrate = 0x7f08034a;
        public static final int switch_account_view = 0x7f080340;
        public static final int syn_roster_to_system = 0x7f08048e;
        public static final int system_seeting_card = 0x7f08033a;
        public static final int system_seeting_card_Layout = 0x7f080339;
        public static final int system_setting_view = 0x7f08033b;
        public static final int t_del_user = 0x7f0804ad;
        public static final int t_fuse_message = 0x7f0804aa;
        public static final int t_message_history = 0x7f0804ac;
        public static final int t_roster_con = 0x7f0804a8;
        public static final int t_roster_group = 0x7f0804a9;
        public static final int t_user = 0x7f0804a7;
        public static final int tab_text = 0x7f08023a;
        public static final int tab_widget = 0x7f080239;
        public static final int tabcontent = 0x7f0800db;
        public static final int tabsLayout = 0x7f0802f8;
        public static final int talk_panel = 0x7f08049f;
        public static final int targets = 0x7f08049b;
        public static final int text = 0x7f08026a;
        public static final int text1 = 0x7f080356;
        public static final int textView1 = 0x7f08001b;
        public static final int text_ctc_phonestate = 0x7f080482;
        public static final int text_ctc_title = 0x7f08047e;
        public static final int text_tip2 = 0x7f0802b7;
        public static final int text_tools_lay = 0x7f080481;
        public static final int textgif = 0x7f0803fc;
        public static final int timePicker = 0x7f0804bc;
        public static final int time_stamp = 0x7f0802a9;
        public static final int tips = 0x7f0802d4;
        public static final int title = 0x7f08011d;
        public static final int titleDivider = 0x7f080067;
        public static final int titleLayout = 0x7f0801ac;
        public static final int titleTextView = 0x7f0801ae;
        public static final int title_template = 0x7f080064;
        public static final int title_text = 0x7f080358;
        public static final int title_view = 0x7f0800f9;
        public static final int to_control_size = 0x7f08021c;
        public static final int to_name = 0x7f08028f;
        public static final int toast_ctc_submit_successful = 0x7f0804be;
        public static final int toast_ctc_submit_successful_follow = 0x7f0804bf;
        public static final int toast_layout_root = 0x7f0804bd;
        public static final int top = 0x7f080000;
        public static final int topPanel = 0x7f080063;
        public static final int top_id_ctc_call = 0x7f080120;
        public static final int top_title = 0x7f08021a;
        public static final int transition_three = 0x7f0802f4;
        public static final int triangle = 0x7f08000f;
        public static final int tvSthText = 0x7f08047d;
        public static final int tv_call_text = 0x7f0800e5;
        public static final int tv_discussion_manager = 0x7f08027d;
        public static final int tv_group_manager = 0x7f080279;
        public static final int tv_group_name = 0x7f080229;
        public static final int tv_group_notice = 0x7f08027f;
        public static final int tv_group_num = 0x7f080278;
        public static final int tv_namecard_add_new = 0x7f080151;
        public static final int tv_namecard_add_work_organization = 0x7f080152;
        public static final int tv_namecard_title = 0x7f08014f;
        public static final int tv_people_name = 0x7f08021e;
        public static final int tv_query_item = 0x7f080405;
        public static final int tv_save = 0x7f0800de;
        public static final int tv_title_content = 0x7f08027c;
        public static final int tv_title_name = 0x7f08027b;
        public static final int tv_top_menu = 0x7f080187;
        public static final int txt_shortcutname = 0x7f0802e3;
        public static final int txt_sms_code = 0x7f08041d;
        public static final int txt_user_phone_id = 0x7f080417;
        public static final int txt_user_pwd = 0x7f080418;
        public static final int typing_status = 0x7f08029a;
        public static final int underline = 0x7f080010;
        public static final int unknowPhoneCheckBox = 0x7f0804c3;
        public static final int unknowPhoneLayout = 0x7f0804c0;
        public static final int unread_count_tv = 0x7f080273;
        public static final int update = 0x7f080025;
        public static final int update_check_view = 0x7f080342;
        public static final int upgrade_check = 0x7f080489;
        public static final int user_account_tv = 0x7f080215;
        public static final int user_accout_tv = 0x7f080037;
        public static final int user_centre_title = 0x7f080173;
        public static final int user_email_img = 0x7f0800f5;
        public static final int user_email_tv = 0x7f0800f6;
        public static final int user_email_view = 0x7f0800f4;
        public static final int user_face = 0x7f080237;
        public static final int user_face_re = 0x7f080236;
        public static final int user_head__view = 0x7f0800ea;
        public static final int user_head_img = 0x7f0800eb;
        public static final int user_head_portrait = 0x7f080214;
        public static final int user_info_view = 0x7f080213;
        public static final int user_nickname_img = 0x7f0800f2;
        public static final int user_nickname_tv = 0x7f0800f3;
        public static final int user_nickname_view = 0x7f0800f1;
        public static final int user_num_tv = 0x7f080039;
        public static final int user_number_value = 0x7f0802db;
        public static final int user_register_btn = 0x7f0802f3;
        public static final int user_sex_img = 0x7f0800ef;
        public static final int user_sex_tv = 0x7f0800f0;
        public static final int user_sex_view = 0x7f0800ee;
        public static final int user_sign_btn = 0x7f080238;
        public static final int user_sign_et = 0x7f080235;
        public static final int user_state_change_area = 0x7f080110;
        public static final int userid = 0x7f080203;
        public static final int userstate = 0x7f080112;
        public static final int vertical = 0x7f08000d;
        public static final int vibrate_check = 0x7f08034b;
        public static final int view = 0x7f08026b;
        public static final int viewGroup = 0x7f08047b;
        public static final int view_version_code = 0x7f080013;
        public static final int wap_push_icon = 0x7f0802b9;
        public static final int web_sms_push_logo = 0x7f0802bc;
        public static final int web_sms_push_text = 0x7f0802bb;
        public static final int web_sms_push_tip = 0x7f0802b8;
        public static final int whether_receiver_msg_checked = 0x7f08040c;
        public static final int whether_to_reciver_group_msg = 0x7f080228;
        public static final int whether_to_reciver_group_msg_view = 0x7f08022b;
        public static final int widget = 0x7f0800d5;
        public static final int xiaoyi = 0x7f0802c8;
    }
    public static final class drawable {
        public static final int account_border_register = 0x7f020000;
        public static final int account_btn_buddy_more_nomal = 0x7f020001;
        public static final int account_btn_buddy_more_pressed = 0x7f020002;
        public static final int account_btn_register_now_nor = 0x7f020003;
        public static final int account_btn_register_now_pressed = 0x7f020004;
        public static final int account_delete_pressed = 0x7f020005;
        public static final int account_delete_unpressed = 0x7f020006;
        public static final int allcontact_insert_cloud = 0x7f020007;
        public static final int allcontact_menu_show = 0x7f020008;
        public static final int allcontact_new_contact = 0x7f020009;
        public static final int allcontact_new_group = 0x7f02000a;
        public static final int anniu = 0x7f02000b;
        public static final int anniu_on = 0x7f02000c;
        public static final int anniu_selector = 0x7f02000d;
        public static final int app_update = 0x7f02000e;
        public static final int attachment_default_pic = 0x7f02000f;
        public static final int back_btn_bg = 0x7f020010;
        public static final int baidian = 0x7f020011;
        public static final int base_alert_bg = 0x7f020012;
        public static final int base_alert_bottom_bg = 0x7f020013;
        public static final int base_alert_dialog_btn = 0x7f020014;
        public static final int bg_roster_head_noaml = 0x7f020015;
        public static final int biaoqing = 0x7f020016;
        public static final int biaoqing_on = 0x7f020017;
        public static final int border_register = 0x7f020018;
        public static final int btn_c_g = 0x7f020019;
        public static final int btn_c_g_normal = 0x7f02001a;
        public static final int btn_c_g_pressed = 0x7f02001b;
        public static final int btn_check = 0x7f02001c;
        public static final int btn_ctc_call_ing = 0x7f02001d;
        public static final int btn_ctc_call_out_ing_press_k = 0x7f02001e;
        public static final int btn_ctc_call_out_ing_unpress_k = 0x7f02001f;
        public static final int btn_ctc_call_out_unfocus_k = 0x7f020020;
        public static final int btn_default = 0x7f020021;
        public static final int btn_dial_background = 0x7f020022;
        public static final int btn_exit = 0x7f020023;
        public static final int btn_im_ctc = 0x7f020024;
        public static final int btn_register_now = 0x7f020025;
        public static final int buddy_tab_textcolor = 0x7f020026;
        public static final int card_call_icon_bg = 0x7f020027;
        public static final int card_call_icon_normal = 0x7f020028;
        public static final int card_call_icon_pressed = 0x7f020029;
        public static final int card_ecp_chat = 0x7f02002a;
        public static final int card_fenge = 0x7f02002b;
        public static final int card_head_bg = 0x7f02002c;
        public static final int card_item_content_bg = 0x7f02002d;
        public static final int card_note_top = 0x7f02002e;
        public static final int card_roundlist_body = 0x7f02002f;
        public static final int card_roundlist_head = 0x7f020030;
        public static final int card_roundlist_single = 0x7f020031;
        public static final int card_roundlist_tail = 0x7f020032;
        public static final int card_sms_icon_bg = 0x7f020033;
        public static final int card_sms_icon_normal = 0x7f020034;
        public static final int card_sms_icon_pressed = 0x7f020035;
        public static final int card_solid = 0x7f020036;
        public static final int center_digital_life_edittext_bg = 0x7f020037;
        public static final int center_digital_life_pressed = 0x7f020038;
        public static final int center_digital_life_unpressed = 0x7f020039;
        public static final int center_edit_save = 0x7f02003a;
        public static final int center_edit_save_off = 0x7f02003b;
        public static final int center_edit_save_on = 0x7f02003c;
        public static final int choosenum_top_bg = 0x7f02003d;
        public static final int circle_progressbar_determinate_drawable = 0x7f02003e;
        public static final int comm_tab_bg = 0x7f02003f;
        public static final int comm_title_bg = 0x7f020040;
        public static final int ic_right_save_btn_unpressed = 0x7f0201b5;
        public static final int ic_roster_tab_bg_off = 0x7f0201b6;
        public static final int ic_roster_tab_bg_on = 0x7f0201b7;
        public static final int ic_save_cost_pressed = 0x7f0201b8;
        public static final int ic_save_cost_unpressed = 0x7f0201b9;
        public static final int ic_search_bg2 = 0x7f0201ba;
        public static final int ic_search_delete = 0x7f0201bb;
        public static final int ic_search_delete_nor = 0x7f0201bc;
        public static final int ic_search_delete_pressed = 0x7f0201bd;
        public static final int ic_secrecy_setting = 0x7f0201be;
        public static final int ic_skin_setting = 0x7f0201bf;
        public static final int ic_sms_seeting = 0x7f0201c0;
        public static final int ic_sub_title_bg = 0x7f0201c1;
        public static final int ic_surfing_cc_sms_seeting = 0x7f0201c2;
        public static final int ic_surfing_comm = 0x7f0201c3;
        public static final int ic_switch_accounts = 0x7f0201c4;
        public static final int ic_tab_more_setting = 0x7f0201c5;
        public static final int ic_title_logo = 0x7f0201c6;
        public static final int ic_update_check = 0x7f0201c7;
        public static final int icon_code_error = 0x7f0201c8;
        public static final int icon_conversation = 0x7f0201c9;
        public static final int icon_conversation_on = 0x7f0201ca;
        public static final int icon_discussion = 0x7f0201cb;
        public static final int icon_discussion_on = 0x7f0201cc;
        public static final int icon_groupview = 0x7f0201cd;
        public static final int icon_groupview_on = 0x7f0201ce;
        public static final int icon_images = 0x7f0201cf;
        public static final int icon_sound = 0x7f0201d0;
        public static final int icon_warning = 0x7f0201d1;
        public static final int identity = 0x7f0201d2;
        public static final int im_add_roster_bg = 0x7f0201d3;
        public static final int im_aixin = 0x7f0201d4;
        public static final int im_aoman = 0x7f0201d5;
        public static final int im_attachment_default_pic = 0x7f0201d6;
        public static final int im_audio_download_file = 0x7f0201d7;
        public static final int im_audio_progressbar_01 = 0x7f0201d8;
        public static final int im_audio_progressbar_02 = 0x7f0201d9;
        public static final int im_audio_progressbar_03 = 0x7f0201da;
        public static final int im_audio_progressbar_04 = 0x7f0201db;
        public static final int im_audio_progressbar_send_01 = 0x7f0201dc;
        public static final int im_audio_progressbar_send_02 = 0x7f0201dd;
        public static final int im_audio_progressbar_send_03 = 0x7f0201de;
        public static final int im_audio_progressbar_send_04 = 0x7f0201df;
        public static final int im_baiyan = 0x7f0201e0;
        public static final int im_baobao = 0x7f0201e1;
        public static final int im_base_alert_dialog_info_ic = 0x7f0201e2;
        public static final int im_batch_msg_audio_send_bg = 0x7f0201e3;
        public static final int im_batch_msg_audio_send_bg_nor = 0x7f0201e4;
        public static final int im_batch_msg_audio_send_bg_pressed = 0x7f0201e5;
        public static final int im_batch_msg_recipient_bg = 0x7f0201e6;
        public static final int im_batch_msg_recipient_bg_divider = 0x7f0201e7;
        public static final int im_batch_msg_recipient_close = 0x7f0201e8;
        public static final int im_batch_msg_resent_bg = 0x7f0201e9;
        public static final int im_batch_msg_send_bg_free = 0x7f0201ea;
        public static final int im_batch_msg_send_bg_local = 0x7f0201eb;
        public static final int im_bg_hitchar = 0x7f0201ec;
        public static final int im_bianbian = 0x7f0201ed;
        public static final int im_bizui = 0x7f0201ee;
        public static final int im_bottom_audio_send = 0x7f0201ef;
        public static final int im_bottom_audio_talk = 0x7f0201f0;
        public static final int im_bottom_audio_talk_down = 0x7f0201f1;
        public static final int im_bottom_audio_talk_up = 0x7f0201f2;
        public static final int im_bottom_menu_audio_toolbar_disable = 0x7f0201f3;
        public static final int im_bottom_menu_audio_toolbar_pressed = 0x7f0201f4;
        public static final int im_bottom_menu_more_toolbar_disable = 0x7f0201f5;
        public static final int im_bottom_menu_more_toolbar_pressed = 0x7f0201f6;
        public static final int im_bottom_menu_text_toolbar = 0x7f0201f7;
        public static final int im_bottom_menu_text_toolbar_pressed = 0x7f0201f8;
        public static final int im_bottom_more_menu_camera_custom = 0x7f0201f9;
        public static final int im_bottom_more_menu_division_bg = 0x7f0201fa;
        public static final int im_bottom_more_menu_face_custom = 0x7f0201fb;
        public static final int im_bottom_more_menu_image_nor = 0x7f0201fc;
        public static final int im_bottom_more_menu_music_nor = 0x7f0201fd;
        public static final int im_bottom_more_menu_photo_custom = 0x7f0201fe;
        public static final int im_bottom_more_menu_pintu_custom = 0x7f0201ff;
        public static final int im_bottom_more_menu_write_custom = 0x7f020200;
        public static final int im_bottom_more_menu_write_nor = 0x7f020201;
        public static final int im_bottom_send_menu_bg = 0x7f020202;
        public static final int im_bottom_send_menu_editview_free_bg = 0x7f020203;
        public static final int im_bottom_send_menu_editview_free_fous = 0x7f020204;
        public static final int im_bottom_send_menu_editview_local_bg = 0x7f020205;
        public static final int im_bottom_send_menu_editview_local_fous = 0x7f020206;
        public static final int im_bottom_send_menu_editview_nofous = 0x7f020207;
        public static final int im_bottom_send_menu_face = 0x7f020208;
        public static final int im_bottom_send_menu_face_nor = 0x7f020209;
        public static final int im_bottom_send_menu_face_pressed = 0x7f02020a;
        public static final int im_bottom_send_menu_send_button = 0x7f02020b;
        public static final int im_bottom_send_menu_send_disenable = 0x7f02020c;
        public static final int im_bottom_send_menu_send_nor = 0x7f02020d;
        public static final int im_bottom_send_menu_send_pressed = 0x7f02020e;
        public static final int im_call_normal = 0x7f02020f;
        public static final int im_call_pressed = 0x7f020210;
        public static final int im_ciya = 0x7f020211;
        public static final int im_cloudpushlogo = 0x7f020212;
        public static final int im_dabing = 0x7f020213;
        public static final int im_daku = 0x7f020214;
        public static final int im_dangao = 0x7f020215;
        public static final int im_deyi = 0x7f020216;
        public static final int im_diaoxie = 0x7f020217;
        public static final int im_douyan = 0x7f020218;
        public static final int im_emo_tab_bg = 0x7f020219;
        public static final int im_list_head_shape_in = 0x7f02021a;
        public static final int im_message_title_more_bg = 0x7f02021b;
        public static final int im_message_title_more_bg_off = 0x7f02021c;
        public static final int im_message_title_more_bg_on = 0x7f02021d;
        public static final int im_message_title_more_ctc_icon = 0x7f02021e;
        public static final int im_message_title_more_dial_icon = 0x7f02021f;
        public static final int im_message_title_more_dismiss_group_icon = 0x7f020220;
        public static final int im_message_title_more_group_info_icon = 0x7f020221;
        public static final int im_message_title_more_group_manager_icon = 0x7f020222;
        public static final int im_message_title_more_group_rename_icon = 0x7f020223;
        public static final int im_message_title_more_to_group_icon = 0x7f020224;
        public static final int im_newmessage_add_btn_bg = 0x7f020225;
        public static final int im_newmessage_boundaryline = 0x7f020226;
        public static final int im_newmessage_btn_delete_bg = 0x7f020227;
        public static final int im_newmessage_clean_btn_bg = 0x7f020228;
        public static final int im_newmessage_delete_on = 0x7f020229;
        public static final int im_newmessage_receiver_kuang_bg = 0x7f02022a;
        public static final int im_newmessage_receiver_view_bg = 0x7f02022b;
        public static final int im_newmessage_recive_peple_background = 0x7f02022c;
        public static final int im_sms_message_in_normal_bg_free = 0x7f02022d;
        public static final int im_sms_message_in_pressed_bg_free = 0x7f02022e;
        public static final int im_sms_message_out_normal_bg_free = 0x7f02022f;
        public static final int im_sms_message_out_normal_bg_local = 0x7f020230;
        public static final int im_sms_message_out_pressed_bg_free = 0x7f020231;
        public static final int im_sms_message_out_pressed_bg_local = 0x7f020232;
        public static final int im_sms_tip_bg = 0x7f020233;
        public static final int im_sms_tip_setting_bg = 0x7f020234;
        public static final int im_sms_tip_setting_nor = 0x7f020235;
        public static final int im_sms_tip_setting_pressed = 0x7f020236;
        public static final int im_status_send_fail = 0x7f020237;
        public static final int im_status_send_successed = 0x7f020238;
        public static final int im_status_sending_process_rotate = 0x7f020239;
        public static final int im_status_sms_listened = 0x7f02023a;
        public static final int im_status_sms_read = 0x7f02023b;
        public static final int im_switch_mode_bg = 0x7f02023c;
        public static final int im_weibo_login_bg = 0x7f02023d;
        public static final int image_download_fail = 0x7f02023e;
        public static final int indicator = 0x7f02023f;
        public static final int input_bg = 0x7f020240;
        public static final int input_et_bg = 0x7f020241;
        public static final int invite_handinput = 0x7f020242;
        public static final int invite_search = 0x7f020243;
        public static final int invited_friend_bg = 0x7f020244;
        public static final int invited_local_contacts = 0x7f020245;
        public static final int invited_pressed_btn = 0x7f020246;
        public static final int invited_unpressed_btn = 0x7f020247;
        public static final int jiantou = 0x7f020248;
        public static final int jie = 0x7f020249;
        public static final int jingkong = 0x7f02024a;
        public static final int jingya = 0x7f02024b;
        public static final int kafei = 0x7f02024c;
        public static final int keai = 0x7f02024d;
        public static final int ku = 0x7f02024e;
        public static final int kun = 0x7f02024f;
        public static final int leave = 0x7f020250;
        public static final int less_than_ten_message_num = 0x7f020251;
        public static final int list_btn_check = 0x7f020252;
        public static final int list_child_background = 0x7f020253;
        public static final int list_choice_check_off = 0x7f020254;
        public static final int list_choice_check_on = 0x7f020255;
        public static final int list_group_background = 0x7f020256;
        public static final int list_group_background_pressed = 0x7f020257;
        public static final int list_item_bg_7 = 0x7f020258;
        public static final int list_item_bg_7_n = 0x7f020259;
        public static final int list_item_bg_7_p = 0x7f02025a;
        public static final int liugan = 0x7f02025b;
        public static final int liuhan = 0x7f02025c;
        public static final int liulei = 0x7f02025d;
        public static final int liwu = 0x7f02025e;
        public static final int login_account_droupdown_item_bg = 0x7f02025f;
        public static final int login_bg = 0x7f020260;
        public static final int main_contact_head = 0x7f020261;
        public static final int male_small = 0x7f020262;
        public static final int maybe_recognize_ic = 0x7f020263;
        public static final int media_msg_bg = 0x7f020264;
        public static final int meigui = 0x7f020265;
        public static final int message_activity_invited_opened_bg = 0x7f020266;
        public static final int message_list_view_bg = 0x7f020267;
        public static final int more = 0x7f020268;
        public static final int more_custom = 0x7f020269;
        public static final int more_on = 0x7f02026a;
        public static final int msg_delete_btn = 0x7f02026b;
        public static final int msg_delete_btn_normal = 0x7f02026c;
        public static final int msg_delete_btn_pressed = 0x7f02026d;
        public static final int msg_free_bg = 0x7f02026e;
        public static final int msg_shoufei_bg = 0x7f02026f;
        public static final int msg_tip_bg = 0x7f020270;
        public static final int msn_logo = 0x7f020271;
        public static final int multi_talk_header = 0x7f020272;
        public static final int muti_check_slected_selector = 0x7f020273;
        public static final int namecard_add_field_choise_item_icon = 0x7f020274;
        public static final int namecard_bg = 0x7f020275;
        public static final int namecard_bkg = 0x7f020276;
        public static final int namecard_bkg2 = 0x7f020277;
        public static final int namecard_blue_bg = 0x7f020278;
        public static final int namecard_chat_btn_normal = 0x7f020279;
        public static final int namecard_chat_btn_pressed = 0x7f02027a;
        public static final int namecard_edit_add_more_off = 0x7f02027b;
        public static final int namecard_edit_add_more_on = 0x7f02027c;
        public static final int namecard_edit_addmore_bg = 0x7f02027d;
        public static final int namecard_edit_addmore_off = 0x7f02027e;
        public static final int namecard_edit_addmore_on = 0x7f02027f;
        public static final int namecard_edit_bg = 0x7f020280;
        public static final int namecard_edit_displayname = 0x7f020281;
        public static final int namecard_edit_down_bg = 0x7f020282;
        public static final int namecard_edit_edittext_bg = 0x7f020283;
        public static final int namecard_edit_edittext_bg_off = 0x7f020284;
        public static final int namecard_edit_edittext_bg_on = 0x7f020285;
        public static final int namecard_edit_field_down = 0x7f020286;
        public static final int namecard_edit_field_right = 0x7f020287;
        public static final int namecard_edit_head_edit_bg = 0x7f020288;
        public static final int namecard_edit_head_shape = 0x7f020289;
        public static final int namecard_edit_head_shape_out = 0x7f02028a;
        public static final int namecard_edit_item_addmore = 0x7f02028b;
        public static final int namecard_edit_item_choice_king_bg = 0x7f02028c;
        public static final int namecard_edit_item_delete = 0x7f02028d;
        public static final int namecard_edit_item_delete_off = 0x7f02028e;
        public static final int namecard_edit_item_delete_on = 0x7f02028f;
        public static final int namecard_edit_item_group_addmore = 0x7f020290;
        public static final int namecard_edit_item_sharp = 0x7f020291;
        public static final int namecard_edit_left_bg = 0x7f020292;
        public static final int namecard_edit_left_down_bg = 0x7f020293;
        public static final int namecard_edit_left_up_bg = 0x7f020294;
        public static final int namecard_edit_middle_bg = 0x7f020295;
        public static final int namecard_edit_middle_up_bg = 0x7f020296;
        public static final int namecard_edit_right_bg = 0x7f020297;
        public static final int namecard_edit_right_down_bg = 0x7f020298;
        public static final int namecard_edit_right_up_bg = 0x7f020299;
        public static final int namecard_edit_sex_check = 0x7f02029a;
        public static final int namecard_edit_sex_checkbox_off = 0x7f02029b;
        public static final int namecard_edit_sex_checkbox_on = 0x7f02029c;
        public static final int namecard_edit_spinner_btn = 0x7f02029d;
        public static final int namecard_edit_spinner_btn_bg = 0x7f02029e;
        public static final int namecard_edit_spinner_btn_off = 0x7f02029f;
        public static final int namecard_edit_spinner_btn_on = 0x7f0202a0;
        public static final int namecard_edit_up_bg = 0x7f0202a1;
        public static final int namecard_portrait = 0x7f0202a2;
        public static final int naozhong = 0x7f0202a3;
        public static final int neary_person_ic = 0x7f0202a4;
        public static final int net_contact_import = 0x7f0202a5;
        public static final int net_contact_import_on = 0x7f0202a6;
        public static final int net_contact_import_selector = 0x7f0202a7;
        public static final int new_update = 0x7f0202a8;
        public static final int nochild = 0x7f0202a9;
        public static final int notification_all = 0x7f0202aa;
        public static final int ok = 0x7f0202ab;
        public static final int paging_dark_nor = 0x7f0202ac;
        public static final int paging_dark_sel = 0x7f0202ad;
        public static final int paizhao = 0x7f0202ae;
        public static final int paizhao_on = 0x7f0202af;
        public static final int pencil = 0x7f0202b0;
        public static final int pendad_baidong = 0x7f0202b1;
        public static final int pendad_chuhan = 0x7f0202b2;
        public static final int pendad_daku = 0x7f0202b3;
        public static final int pendad_daxiao = 0x7f0202b4;
        public static final int pendad_diantou = 0x7f0202b5;
        public static final int pendad_ding = 0x7f0202b6;
        public static final int pendad_maimeng = 0x7f0202b7;
        public static final int pendad_xin = 0x7f0202b8;
        public static final int pendad_yali = 0x7f0202b9;
        public static final int pendad_yun = 0x7f0202ba;
        public static final int pendad_zayan = 0x7f0202bb;
        public static final int pendad_zuobandeng = 0x7f0202bc;
        public static final int pendas_baidong = 0x7f0202bd;
        public static final int pendas_chuhan = 0x7f0202be;
        public static final int pendas_daku = 0x7f0202bf;
        public static final int pendas_daxiao = 0x7f0202c0;
        public static final int pendas_diantou = 0x7f0202c1;
        public static final int pendas_ding = 0x7f0202c2;
        public static final int pendas_maimeng = 0x7f0202c3;
        public static final int pendas_xin = 0x7f0202c4;
        public static final int pendas_yali = 0x7f0202c5;
        public static final int pendas_yun = 0x7f0202c6;
        public static final int pendas_zayan = 0x7f0202c7;
        public static final int pendas_zuobandeng = 0x7f0202c8;
        public static final int pic_bg_bottom = 0x7f0202c9;
        public static final int pic_bg_main = 0x7f0202ca;
        public static final int pic_bg_middle = 0x7f0202cb;
        public static final int pic_bg_pintu = 0x7f0202cc;
        public static final int pic_bg_top = 0x7f0202cd;
        public static final int pic_bg_view_option = 0x7f0202ce;
        public static final int pic_btn_add_image = 0x7f0202cf;
        public static final int pic_btn_add_image_normal = 0x7f0202d0;
        public static final int pic_btn_add_image_pressed = 0x7f0202d1;
        public static final int pic_btn_lable_close = 0x7f0202d2;
        public static final int pic_btn_lable_close_normal = 0x7f0202d3;
        public static final int pic_btn_lable_close_pressed = 0x7f0202d4;
        public static final int pic_btn_large = 0x7f0202d5;
        public static final int pic_btn_large_normal = 0x7f0202d6;
        public static final int pic_btn_large_pressed = 0x7f0202d7;
        public static final int pic_btn_pintu = 0x7f0202d8;
        public static final int pic_btn_pintu_normal = 0x7f0202d9;
        public static final int pic_btn_pintu_pressed = 0x7f0202da;
        public static final int pic_btn_rotation_horizontal = 0x7f0202db;
        public static final int pic_btn_rotation_horizontal_normal = 0x7f0202dc;
        public static final int pic_btn_rotation_horizontal_pressed = 0x7f0202dd;
        public static final int pic_btn_rotation_left = 0x7f0202de;
        public static final int pic_btn_rotation_left_normal = 0x7f0202df;
        public static final int pic_btn_rotation_left_pressed = 0x7f0202e0;
        public static final int pic_btn_rotation_right = 0x7f0202e1;
        public static final int pic_btn_rotation_right_normal = 0x7f0202e2;
        public static final int pic_btn_rotation_right_pressed = 0x7f0202e3;
        public static final int pic_btn_rotation_vertical = 0x7f0202e4;
        public static final int pic_btn_rotation_vertical_normal = 0x7f0202e5;
        public static final int pic_btn_rotation_vertical_pressed = 0x7f0202e6;
        public static final int pic_btn_small = 0x7f0202e7;
        public static final int pic_btn_small_normal = 0x7f0202e8;
        public static final int pic_btn_small_pressed = 0x7f0202e9;
        public static final int pic_btn_turn_left = 0x7f0202ea;
        public static final int pic_btn_turn_left_normal = 0x7f0202eb;
        public static final int pic_btn_turn_left_pressed = 0x7f0202ec;
        public static final int pic_btn_turn_right = 0x7f0202ed;
        public static final int pic_btn_turn_right_normal = 0x7f0202ee;
        public static final int pic_btn_turn_right_pressed = 0x7f0202ef;
        public static final int pic_grid_selector_background = 0x7f0202f0;
        public static final int pic_grid_selector_background_focus = 0x7f0202f1;
        public static final int pic_grid_selector_background_pressed = 0x7f0202f2;
        public static final int pic_icon_add_pic = 0x7f0202f3;
        public static final int pic_icon_delete = 0x7f0202f4;
        public static final int pic_pintu_template = 0x7f0202f5;
        public static final int pick_image = 0x7f0202f6;
        public static final int piezui = 0x7f0202f7;
        public static final int pingtu = 0x7f0202f8;
        public static final int pingtu_on = 0x7f0202f9;
        public static final int pop_300_bottom_menu_attach_button = 0x7f0202fa;
        public static final int pop_300_bottom_menu_attach_nor = 0x7f0202fb;
        public static final int pop_300_bottom_menu_attach_pressed = 0x7f0202fc;
        public static final int pop_300_bottom_menu_bg = 0x7f0202fd;
        public static final int pop_300_bottom_menu_editview = 0x7f0202fe;
        public static final int pop_300_bottom_menu_msg_button = 0x7f0202ff;
        public static final int pop_300_bottom_menu_msg_free_button = 0x7f020300;
        public static final int pop_300_bottom_menu_msg_free_nor = 0x7f020301;
        public static final int pop_300_bottom_menu_msg_free_pressed = 0x7f020302;
        public static final int pop_300_bottom_menu_msg_local_button = 0x7f020303;
        public static final int pop_300_bottom_menu_msg_local_disenable = 0x7f020304;
        public static final int pop_300_bottom_menu_msg_local_nor = 0x7f020305;
        public static final int pop_300_bottom_menu_msg_local_pressed = 0x7f020306;
        public static final int pop_300_bottom_menu_msg_nor = 0x7f020307;
        public static final int pop_300_bottom_menu_msg_pressed = 0x7f020308;
        public static final int pop_300_center_bg = 0x7f020309;
        public static final int pop_300_dialog_bg = 0x7f02030a;
        public static final int pop_300_title_bar_close_button = 0x7f02030b;
        public static final int pop_300_title_bar_close_nor = 0x7f02030c;
        public static final int pop_300_title_bar_close_pressed = 0x7f02030d;
        public static final int pop_300_title_bar_name = 0x7f02030e;
        public static final int pop_300_title_bar_phone_button = 0x7f02030f;
        public static final int pop_300_title_bar_phone_nor = 0x7f020310;
        public static final int pop_300_title_bar_phone_pressed = 0x7f020311;
        public static final int pop_300_title_bar_setting_button = 0x7f020312;
        public static final int pop_300_title_bar_setting_nor = 0x7f020313;
        public static final int pop_300_title_bar_setting_pressed = 0x7f020314;
        public static final int pop_bg = 0x7f020315;
        public static final int pop_message_bg_arraw_left = 0x7f020316;
        public static final int pop_message_bg_arraw_left_nor = 0x7f020317;
        public static final int pop_message_bg_arraw_left_pressed = 0x7f020318;
        public static final int pop_message_bg_arraw_right = 0x7f020319;
        public static final int pop_message_bg_arraw_right_nor = 0x7f02031a;
        public static final int pop_message_bg_arraw_right_pressed = 0x7f02031b;
        public static final int pop_message_emo_pressed = 0x7f02031c;
        public static final int pop_message_emo_unpressed = 0x7f02031d;
        public static final int pop_message_item_time_bg = 0x7f02031e;
        public static final int pop_message_list_delete = 0x7f02031f;
        public static final int pop_message_list_delete_nor = 0x7f020320;
        public static final int pop_message_list_delete_pressed = 0x7f020321;
        public static final int pop_message_nonet_button = 0x7f020322;
        public static final int pop_message_nonet_button_nor = 0x7f020323;
        public static final int pop_message_nonet_button_pressed = 0x7f020324;
        public static final int pop_message_page_index = 0x7f020325;
        public static final int pop_title_name_bg = 0x7f020326;
        public static final int pop_window_bg = 0x7f020327;
        public static final int progress_indeterminate_horizontal = 0x7f020328;
        public static final int progress_medium_black_k = 0x7f020329;
        public static final int progressbar_circle_audio = 0x7f02032a;
        public static final int progressbar_indeterminate1 = 0x7f02032b;
        public static final int progressbar_indeterminate2 = 0x7f02032c;
        public static final int progressbar_indeterminate3 = 0x7f02032d;
        public static final int qian = 0x7f02032e;
        public static final int qiang = 2130838319;

        public static final int qiaoda = 2130838320;

        public static final int qinqin = 2130838321;

        public static final int query = 2130838322;

        public static final int read_black_color = 2130838323;

        public static final int recvar_roster = 2130838324;

        public static final int register_ok_bg = 2130838325;

        public static final int register_ok_box = 2130838326;

        public static final int register_ok_normal = 2130838327;

        public static final int register_ok_pressed = 2130838328;

        public static final int right_pressed = 2130838329;

        public static final int ringup_rotate = 2130838330;

        public static final int ringup_rotate_k = 2130838331;

        public static final int ringup_rotate_m = 2130838332;

        public static final int roster_btn_check = 2130838333;

        public static final int ruo = 2130838334;

        public static final int sanjiao = 2130838335;

        public static final int save = 2130838336;

        public static final int se = 2130838337;

        /**
         * Search box background
         */
        public static final int search_bg = 2130838338;

        public static final int search_btn_bg = 2130838339;

        public static final int select_check_off = 2130838340;

        public static final int select_check_on = 2130838341;

        public static final int select_massim_acitivity_allselected_button_normal = 2130838342;

        public static final int select_massim_acitivity_allselected_button_pressed = 2130838343;

        public static final int send = 2130838344;

        public static final int send_custom = 2130838345;

        public static final int send_on = 2130838346;

        public static final int sending_progress = 2130838347;

        public static final int seperate = 2130838348;

        public static final int setting_digital_life_pressed = 2130838349;

        public static final int setting_digital_life_unpressed = 2130838350;

        public static final int sex_edit_img = 2130838351;

        public static final int shangxin = 2130838352;

        public static final int shiai = 2130838353;

        public static final int shield_group_news = 2130838354;

        public static final int shortcut_contact_icon = 2130838355;

        public static final int shortcut_dial_icon = 2130838356;

        public static final int shortcut_im_icon = 2130838357;

        public static final int shouxie = 2130838358;

        public static final int shouxie_on = 2130838359;

        public static final int shuai = 2130838360;

        public static final int shui = 2130838361;

        public static final int shurukuang = 2130838362;

        public static final int sina_weibo_seting = 2130838363;

        public static final int skin_preview_apk_default_page = 2130838364;

        public static final int skin_preview_download_default = 2130838365;

        public static final int skin_preview_page_indicator_selector = 2130838366;

        public static final int skin_setting_apk_default_icon = 2130838367;

        public static final int sms_embeded_text_editor_bg = 2130838368;

        public static final int sms_insert = 2130838369;

        public static final int sms_message_in_bg_free = 2130838370;

        public static final int sms_message_out_bg_free = 2130838371;

        public static final int sms_message_out_bg_local = 2130838372;

        public static final int sms_received = 2130838373;

        public static final int sms_unsent = 2130838374;

        public static final int step_into_arrow_icon = 2130838375;

        public static final int step_into_arrow_normal = 2130838376;

        public static final int step_into_arrow_pressed = 2130838377;

        public static final int sure_btn_bg = 2130838378;

        public static final int szrs_pls_talk = 2130838379;

        /**
         * Tab background.
         */
        public static final int tab_bg = 2130838380;

        /**
         * Bottom tab background.
         */
        public static final int tab_bottom_bg = 2130838381;

        /**
         * Contacts tab icon (default state).
         */
        public static final int tab_bottom_icon_contact = 2130838382;

        /**
         * Contacts tab icon (selected state).
         */
        public static final int tab_bottom_icon_contact_hover = 2130838383;

        /**
         * Chat tab icon (default state).
         */
        public static final int tab_bottom_icon_conv = 2130838384;

        /**
         * Chat tab icon (selected state).
         */
        public static final int tab_bottom_icon_conv_hover = 2130838385;

        public static final int tab_dial_icon_down = 2130838386;

        public static final int tab_dial_icon_down_hover = 2130838387;

        public static final int tab_dial_icon_down_normal = 2130838388;

        public static final int tab_dial_icon_up = 2130838389;

        public static final int tab_host_bottom_bg = 2130838390;

        /**
         * Bottom tab background.
         */
        public static final int tab_host_bottom_bg_normal = 2130838391;

        /**
         * Bottom tab background.
         */
        public static final int tab_host_bottom_bg_normal_right = 2130838392;

        /**
         * Bottom tab background.
         */
        public static final int tab_host_bottom_bg_pressed = 2130838393;

        /**
         * Bottom tab background.
         */
        public static final int tab_host_bottom_bg_pressed_right = 2130838394;

        public static final int tab_host_bottom_center_bg = 2130838395;

        /**
         * Unselected bottom tab background.
         */
        public static final int tab_host_bottom_left_bg_unpressed = 2130838396;

        /**
         * Bottom tab background.
         */
        public static final int tab_host_bottom_right_bg = 2130838397;

        public static final int tab_icon_contact = 2130838398;

        public static final int tab_icon_conv = 2130838399;

        public static final int tab_more_bg = 2130838400;

        /**
         * Help icon in More tab.
         */
        public static final int tab_more_menu_help = 2130838401;

        /**
         * Settings icon in More tab.
         */
        public static final int tab_more_menu_setting = 2130838402;

        /**
         * Tab bottom bar text color.
         */
        public static final int tab_text_selector = 2130838403;

        public static final int tableft_down = 2130838404;

        public static final int tableft_up = 2130838405;

        public static final int tabright_up = 2130838406;

        public static final int taiyang = 2130838407;

        public static final int talk_mic_normal = 2130838408;

        public static final int talk_ring = 2130838409;

        public static final int talking = 2130838410;

        public static final int textedit_bg_register = 2130838411;

        public static final int textedit_foucs_bg_register = 2130838412;

        public static final int textedit_unfoucs_bg_register = 2130838413;

        /**
         * Top title bar left side background.
         */
        public static final int top_left_bg = 2130838414;

        /**
         * Top title bar left side background - default.
         */
        public static final int top_left_normal = 2130838415;

        /**
         * Top title bar left side background - pressed.
         */
        public static final int top_left_pressed = 2130838416;

        /**
         * Top title bar line.
         */
        public static final int top_line = 2130838417;

        /**
         * Top title bar right side background (for two buttons).
         */
        public static final int top_right_2_bg = 2130838418;

        /**
         * Top title bar right side background.
         */
        public static final int top_right_bg = 2130838419;

        /**
         * Top title bar right side background - default.
         */
        public static final int top_right_normal = 2130838420;

        /**
         * Top title bar right side background - pressed.
         */
        public static final int top_right_pressed = 2130838421;

        public static final int touxiao = 2130838422;

        public static final int transparent = 2130838423;

        public static final int tu = 2130838424;

        /**
         * Picture icon.
         */
        public static final int tupian = 2130838425;

        public static final int tupian_on = 2130838426;

        public static final int txt_msg_bg = 2130838427;

        public static final int typing_pencil = 2130838428;

        public static final int ui_lv__down_arrow = 2130838429;

        public static final int ui_vpi__paging_dark_nor = 2130838430;

        public static final int ui_vpi__paging_dark_sel = 2130838431;

        public static final int ui_vpi__tab_indicator = 2130838432;

        public static final int ui_vpi__tab_selected_focused_holo = 2130838433;

        public static final int ui_vpi__tab_selected_holo = 2130838434;

        public static final int ui_vpi__tab_selected_pressed_holo = 2130838435;

        public static final int ui_vpi__tab_unselected_focused_holo = 2130838436;

        public static final int ui_vpi__tab_unselected_holo = 2130838437;

        public static final int ui_vpi__tab_unselected_pressed_holo = 2130838438;

        public static final int unread = 2130838439;

        public static final int user_email_ic = 2130838440;

        /**
         * Nickname icon on the registration page.
         */
        public static final int user_nick_ic = 2130838441;

        public static final int user_register_btn_bg = 2130838442;

        public static final int user_register_btn_pressed = 2130838443;

        public static final int user_register_btn_unpressed = 2130838444;

        public static final int user_register_pressed = 2130838445;

        public static final int user_register_unpressed = 2130838446;

        public static final int vertical_devider = 2130838447;

        public static final int waiting_coffee = 2130838448;

        public static final int wanpi = 2130838449;

        public static final int warning_bj = 2130838450;

        /**
         * Close icon for the Weibo dialog.
         */
        public static final int weibo_dlg_close = 2130838451;

        /**
         * Selected close icon for the Weibo dialog.
         */
        public static final int weibo_dlg_close_sel = 2130838452;

        public static final int weibo_dlg_close_selector = 2130838453;

        public static final int weibo_login_bg = 2130838454;

        public static final int weibo_login_title = 2130838455;

        public static final int weixiao = 2130838456;

        public static final int wenzi = 2130838457;

        public static final int wenzi_custom = 2130838458;

        public static final int wenzi_on = 2130838459;

        public static final int wifisms_insert_normal_bg = 2130838460;

        public static final int wifisms_insert_pressed_bg = 2130838461;

        public static final int xinsui = 2130838462;

        public static final int xu = 2130838463;

        public static final int xuanzedian = 2130838464;

        public static final int yinshen = 2130838465;

        public static final int yiwen = 2130838466;

        public static final int yueliang = 2130838467;

        public static final int yun = 2130838468;

        public static final int yuyin = 2130838469;

        public static final int yuyin_custom = 2130838470;

        public static final int yuyin_on = 2130838471;

        public static final int zaijian = 2130838472;

        public static final int zema = 2130838473;

        public static final int zhadan = 2130838474;

        public static final int zheteng = 2130838475;

        public static final int zhuakuang = 2130838476;

        public static final int zhutou = 2130838477;
    }
    public static final class dimen {
        public static final int calllog_tab_selected_font_size = 2131427352;

        public static final int calllog_tab_unselected_font_size = 2131427353;

        /**
         * The title menu width
         */
        public static final int common_title_menu_width = 2131427369;

        /**
         * 补充的 drawablePadding 属性
         */
        public static final int comp_drawable_padding = 2131427342;

        public static final int contact_eab_text = 2131427347;

        public static final int contact_group = 2131427349;

        public static final int contact_name = 2131427350;

        public static final int contact_sub = 2131427351;

        public static final int default_circle_indicator_radius = 2131427359;

        public static final int default_circle_indicator_stroke_width = 2131427360;

        public static final int default_title_indicator_clip_padding = 2131427361;

        public static final int default_title_indicator_footer_indicator_height = 2131427363;

        public static final int default_title_indicator_footer_indicator_underline_padding = 2131427364;

        public static final int default_title_indicator_footer_line_height = 2131427362;

        public static final int default_title_indicator_footer_padding = 2131427365;

        public static final int default_title_indicator_text_size = 2131427366;

        public static final int default_title_indicator_title_padding = 2131427367;

        public static final int default_title_indicator_top_padding = 2131427368;

        public static final int dial_pad_height = 2131427358;

        public static final int dialog_width = 2131427346;

        public static final int message_bottom_menu_sendfunction_editview_padding_bottom = 2131427355;

        public static final int message_bottom_menu_sendfunction_editview_padding_left = 2131427356;

        public static final int message_bottom_menu_sendfunction_editview_padding_right = 2131427357;

        public static final int message_bottom_menu_sendfunction_editview_padding_top = 2131427354;

        public static final int mms_font_size = 2131427329;

        public static final int mms_item_content_font_size = 2131427332;

        public static final int mms_item_title_font_size = 2131427331;

        public static final int mms_layout_bottomMargin = 2131427337;

        public static final int mms_layout_leftMargin = 2131427334;

        public static final int mms_layout_rightMargin = 2131427335;

        public static final int mms_layout_topMargin = 2131427336;

        public static final int mms_preview_font_size = 2131427333;

        public static final int mms_slideshow_font_size = 2131427328;

        public static final int mms_time_size = 2131427330;

        public static final int msg_item_horizontal_margin = 2131427339;

        public static final int msg_item_timestamp_padding = 2131427340;

        public static final int namecard_edit_item_height = 2131427370;

        public static final int pop_y_offset = 2131427345;

        public static final int smiley_gridview_padding = 2131427338;

        public static final int system_seeting_dimen = 2131427348;

        public static final int thumbnail_height = 2131427344;

        public static final int thumbnail_width = 2131427343;

        public static final int title_text_size = 2131427341;
    }
    public static final class color {
        public static final int DeepSkyBlue = 2131361831;

        public static final int account_bg_color = 2131361822;

        public static final int account_blue = 2131361821;

        public static final int account_login_forget = 2131361823;

        public static final int black = 2131361793;

        public static final int black_dial_bg = 2131361842;

        public static final int blue = 2131361795;

        public static final int callog_detail_bg = 2131361850;

        public static final int card_blue = 2131361827;

        public static final int card_content_item = 2131361852;

        public static final int common_black = 2131361799;

        /**
         * 透明背景蒙层,下层蒙层：40
         */
        public static final int common_black_40_transparent = 2131361812;

        /**
         * 透明背景蒙层,上层蒙层：50
         */
        public static final int common_black_50_transparent = 2131361810;

        /**
         * 透明背景蒙层,下层蒙层：60
         */
        public static final int common_black_60_transparent = 2131361811;

        /**
         * 透明背景蒙层,75深背景蒙层
         */
        public static final int common_black_75_transparent = 2131361809;

        /**
         * 列表条目字体 普通蓝
         */
        public static final int common_blue = 2131361801;

        public static final int common_circle_btn_color = 2131361854;

        public static final int common_circle_indicator_stroke = 2131361813;

        public static final int common_describe_text = 2131361848;

        public static final int common_grey_1 = 2131361804;

        public static final int common_grey_2 = 2131361805;

        public static final int common_grey_3 = 2131361806;

        /**
         * 输入内容提示（hint）字体颜色
         */
        public static final int common_hint = 2131361802;

        public static final int common_light_green = 2131361807;

        /**
         * 列表条目字体 重要红
         */
        public static final int common_red = 2131361800;

        public static final int common_title_indicator_footer = 2131361814;

        public static final int common_title_indicator_text = 2131361815;

        public static final int common_transparent = 2131361803;

        public static final int common_white = 2131361798;

        /**
         * 透明背景蒙层,下层蒙层：40
         */
        public static final int common_white_40_transparent = 2131361839;

        /**
         * 透明背景蒙层,上层蒙层：50
         */
        public static final int common_white_50_transparent = 2131361808;

        public static final int contact_add_or_invite_edit_clor = 2131361828;

        public static final int contact_common_text = 2131361826;

        public static final int contact_group_item_text = 2131361844;

        public static final int contact_letter_color = 2131361853;

        public static final int contact_query_list_bg = 2131361825;

        public static final int contact_search_hint = 2131361829;

        public static final int dial_pad_bg = 2131361843;

        public static final int dial_phone_select_dialog_background = 2131361837;

        public static final int digital_app_background = 2131361847;

        public static final int digital_loaction_color = 2131361849;

        public static final int diglog_date_color = 2131361851;

        public static final int gray = 2131361797;

        public static final int gray6 = 2131361833;

        public static final int gray7 = 2131361832;

        public static final int green = 2131361796;

        public static final int im_bottom_background = 2131361845;

        public static final int im_bottom_font = 2131361846;

        public static final int im_group_nick = 2131361820;

        public static final int im_message_time = 2131361818;

        public static final int im_recipient_name = 2131361819;

        public static final int light_green = 2131361841;

        public static final int listview_divider = 2131361836;

        public static final int namecard_edit_item_title = 2131361838;

        public static final int namecard_edit_spinner_textcolor = 2131361824;

        public static final int namecard_id_green = 2131361830;

        public static final int namecard_item_spinner_background = 2131361817;

        public static final int namecard_item_spinner_text = 2131361816;

        public static final int red = 2131361794;

        public static final int register_btn = 2131361835;

        public static final int search_hint = 2131361840;

        public static final int white = 2131361792;

        public static final int white_transparent = 2131361834;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered = 2131296256;

        public static final int default_circle_indicator_drawable_mode = 2131296258;

        public static final int default_circle_indicator_snap = 2131296257;

        public static final int default_title_indicator_selected_bold = 2131296259;
    }
    public static final class attr {
        /**
         * Can the child be collapsed.
         */
        public static final int collapsible = 2130771976;

        /**
         * The collapsed drawable id.
         */
        public static final int src_collapsed = 2130771978;

        /**
         * The expanded drawable id.
         */
        public static final int src_expanded = 2130771977;

        /**
         * The drawable id of a leaf child.
         */
        public static final int src_leafchild = 2130771980;

        /**
         * The drawable id of a node which has no child.
         */
        public static final int src_nochild = 2130771979;

        /**
         * Handle trackball press.
         */
        public static final int handle_trackball_press = 2130771982;

        public static final int indent_width = 2130771981;

        public static final int indicator_background = 2130771984;

        public static final int indicator_gravity = 2130771983;

        public static final int islabledis = 2130771991;

        public static final int ispopupbuttondis = 2130771992;

        public static final int keyType = 2130771995;

        public static final int baseviewbackgroupresid = 2130771988;

        public static final int baseviewbackgroupresidafterpopup = 2130771989;

        public static final int baseviewtype = 2130771986;

        public static final int curdisstring = 2130771987;

        public static final int convContactFontSize = 2130771968;

        public static final int convDateFontSize = 2130771971;

        public static final int convSubjectFontSize = 2130771969;

        public static final int convSubjectLines = 2130771970;

        public static final int msgBodyLineMult = 2130771974;

        public static final int msgContactFontSize = 2130771972;

        public static final int popupbuttonbackgroupresid = 2130771990;

        public static final int row_background = 2130771985;

        public static final int msgBodyFontSize = 2130771973;

        public static final int stringArrayId = 2130771993;

        public static final int msgTimeStampFontSize = 2130771975;

        public static final int defaultScreen = 2130771994;

        public static final int footerIndicatorHeight = 2130772014;

        public static final int footerLineHeight = 2130772012;

        /**
         * Set paddings of indicator.
         */
        public static final int footerPadding = 2130772016;

        public static final int drawableStroke = 2130772009;

        public static final int drawableFill = 2130772008;

        public static final int drawableMode = 2130772007;

        public static final int centered = 2130772000;

        public static final int clipPadding = 2130772010;

        /**
         * The fill color of the center of the indicator.
         */
        public static final int fillColor = 2130772001;

        /**
         * Set footer color.
         */
        public static final int footerColor = 2130772011;

        public static final int footerIndicatorStyle = 2130772013;

        /**
         * Set indicator inset.
         */
        public static final int footerIndicatorUnderlinePadding = 2130772015;

        public static final int orientation = 2130772002;

        public static final int radius = 2130772003;

        public static final int snap = 2130772004;

        public static final int strokeColor = 2130772005;

        public static final int strokeWidth = 2130772006;

        public static final int selectedBold = 2130772018;

        public static final int selectedColor = 2130772017;

        /**
         * Set non-active title color.
         */
        public static final int textColor = 2130772019;

        /**
         * Set title text size.
         */
        public static final int textSize = 2130772020;

        public static final int color = 2130772023;

        public static final int size = 2130772024;

        /**
         * Padding between each title.
         */
        public static final int titlePadding = 2130772021;

        /**
         * Padding between each title and top.
         */
        public static final int topPadding = 2130772022;

        public static final int vpiCirclePageIndicatorStyle = 2130771996;

        public static final int vpiTabPageIndicatorStyle = 2130771998;

        public static final int vpiTabTextStyle = 2130771999;

        public static final int vpiTitlePageIndicatorStyle = 2130771997;
    }
    public static final class array {
        public static final int FingerGraffiti_background_canvas = 2131165249;

        public static final int FingerGraffiti_background_page = 2131165250;

        public static final int FingerGraffiti_font_size = 2131165253;

        public static final int FingerGraffiti_font_size_values = 2131165254;

        public static final int FingerGraffiti_more = 2131165251;

        public static final int FingerGraffiti_paint_size_values = 2131165252;

        public static final int FingerGraffiti_values = 2131165248;

        public static final int common_pop_window_items_texts = 2131165184;

        /**
         * from contacts tabhost
         */
        public static final int contact_category = 2131165218;

        /**
         * from contacts search page,invite
         */
        public static final int contact_invite_select_category = 2131165222;

        /**
         * from contacts search page,current tab
         */
        public static final int contact_select_category = 2131165219;

        /**
         * from contacts search page,no eab tab
         */
        public static final int contact_select_category_noeab = 2131165220;

        /**
         * from contacts search page,no pab tab
         */
        public static final int contact_select_category_nopab = 2131165221;

        public static final int customer_service_list_texts = 2131165238;

        public static final int default_smiley_imgs = 2131165200;

        public static final int default_smiley_texts = 2131165194;

        public static final int default_smiley_texts2 = 2131165198;

        public static final int default_smiley_texts3 = 2131165199;

        public static final int dial_num = 2131165225;

        public static final int dialpage_pound_view = 2131165247;

        public static final int digital_life_item_texts = 2131165239;

        public static final int discussion_groupmsg_info_image = 2131165244;

        public static final int discussion_message_page_image = 2131165245;

        public static final int ecpgpim_long_click_menu = 2131165208;

        public static final int ecpgpim_long_click_menu_resent = 2131165209;

        public static final int ecpim_long_click_menu = 2131165206;

        public static final int ecpim_long_click_menu_resent = 2131165207;

        public static final int ecpsms_long_click_menu = 2131165212;

        public static final int gif_smiley_imgs = 2131165202;

        public static final int gif_smiley_texts = 2131165201;

        public static final int helper_long_click_menu = 2131165210;

        public static final int helper_long_click_menu_resent = 2131165211;

        /**
         * Dat for the letter view
         */
        public static final int letter_list = 2131165204;

        public static final int letter_list2 = 2131165205;

        public static final int menu_name_array = 2131165223;

        public static final int more_choice_item_content = 2131165242;

        public static final int more_choice_item_image = 2131165243;

        public static final int more_choice_list_item_text_array = 2131165224;

        public static final int more_info = 2131165228;

        public static final int more_info_others = 2131165230;

        public static final int more_info_phone = 2131165229;

        public static final int multimsg_long_click_menu = 2131165216;

        public static final int multimsg_long_click_menu_resent = 2131165217;

        public static final int multimsg_long_click_receivefail_menu = 2131165215;

        public static final int namecard_addr_type_list_texts = 2131165190;

        /**
         * the text resource of the custumer birthday
         */
        public static final int namecard_edit_birthday_remind_list_texts = 2131165186;

        public static final int namecard_fields_list_texts = 2131165187;

        public static final int namecard_fields_res_list = 2131165193;

        public static final int namecard_mail_type_list_texts = 2131165189;

        public static final int namecard_num_type_list_texts = 2131165188;

        public static final int namecard_orgs_type_list_texts = 2131165191;

        public static final int namecard_other_type_list_texts = 2131165192;

        public static final int netcard_fields_list_texts = 2131165185;

        public static final int new_message_page_image = 2131165246;

        public static final int other_type = 2131165232;

        public static final int other_type_without_company = 2131165233;

        public static final int other_type_without_company_and_duty = 2131165235;

        public static final int other_type_without_duty = 2131165234;

        public static final int phone_type = 2131165231;

        public static final int pickture_choices = 2131165226;

        public static final int relative_main_list_texts = 2131165236;

        public static final int renren_smiley_texts = 2131165197;

        public static final int roster_info = 2131165227;

        public static final int save_for_her_item_content = 2131165240;

        public static final int save_for_her_item_image = 2131165241;

        public static final int share_music_item_texts = 2131165237;

        public static final int sina_smiley_texts = 2131165195;

        public static final int static_gif_smiley_imgs = 2131165203;

        public static final int telsms_long_click_menu = 2131165213;

        public static final int tencent_smiley_texts = 2131165196;

        public static final int xiaotieshi_long_click_menu = 2131165214;
    }
    public static final class anim {
        public static final int common_header_roster_incoming = 2130968576;

        public static final int common_left_in = 2130968577;

        public static final int common_left_out = 2130968578;

        public static final int common_right_in = 2130968579;

        public static final int common_right_out = 2130968580;

        public static final int common_ringup_progress = 2130968581;

        public static final int contact_search_left_in = 2130968582;

        public static final int contact_search_left_out = 2130968583;

        public static final int contact_search_right_in = 2130968584;

        public static final int contact_search_right_out = 2130968585;

        public static final int im_audio_progress = 2130968586;

        public static final int im_audio_send_progress = 2130968587;

        public static final int im_emo_left_in = 2130968588;

        public static final int im_emo_left_out = 2130968589;

        public static final int im_emo_right_in = 2130968590;

        public static final int im_emo_right_out = 2130968591;

        public static final int im_newmessage_right_in = 2130968592;

        public static final int im_newmessage_right_out = 2130968593;

        public static final int pic_left_in = 2130968594;

        public static final int pic_left_out = 2130968595;

        public static final int pic_right_in = 2130968596;

        public static final int pic_right_out = 2130968597;
    }
}
