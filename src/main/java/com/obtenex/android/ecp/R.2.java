package com.obtenex.android.ecp;

public final class R {
	public static final class string {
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
	}

}
