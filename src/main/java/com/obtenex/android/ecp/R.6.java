package com.obtenex.android.ecp;

public final class R {

    public static final class drawable {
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
