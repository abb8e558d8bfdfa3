/*
 * Holds the shared vocabulary that other parts of the program use to pass data and commands to
 * each other. The String constants are keys under which values are stored in and read back from
 * key-value containers. The int constants are codes that tag requests sent toward the server side
 * (SERVERACTION_ names), results pushed back to screens (UPDATEUI_, UPDATAUI_ and UPDATE_ names),
 * and service or activity commands. Nothing here runs: every member is a public static final
 * compile-time constant, so the compiler copies each value into the code that uses it, and
 * changing a value means recompiling every user. The int families are numbered independently and
 * reuse the same numbers, and several String keys share one text, so a constant's meaning depends
 * on the container or handler it travels through.
 */
package logic.shared.local.data;

/**
 * Implementing both interfaces makes their constants reachable through this class name too. A
 * field declared here hides any interface field of the same name, and a name that both interfaces
 * declare but this class does not becomes ambiguous, so using it through this class fails to
 * compile.
 */
public class DefaultConsts implements NoFormateConsts,com.norsavik.external.android.framework.DefaultConsts{
	
	/*==============================Config==========================================*/
	
	
	public static final String SEARCH_CLOUD = "com.obtenex.anroid.ecp.cloud";
	/**
	 * Keys are compared as exact, case-sensitive text. Renaming a field is harmless, but editing
	 * its literal breaks every reader and writer that already stored, or still expects, the old
	 * text.
	 */
	public static final String search_allow_s = "search_allow";
	public static final String download_type = "download_type";
	public static final String SEARCH_ROSTER_SIZE = "search_roster_size";
	public static final String CANLOGIN_S = "canLogin";
	/**
	 * The literal is all lowercase, "morechoiceupdate", so a lookup built from the field's
	 * mixed-case spelling would not find this entry.
	 */
	public static final String MoreChoiceUpdate_B = "morechoiceupdate";
	/**
	 * CONTACT_SELECT_RESULT_KEY, result_i and result_s all hold "result". Putting two of them into
	 * one container therefore stores a single entry, and the later put replaces the earlier value
	 * whatever its type.
	 */
	public static final String CONTACT_SELECT_RESULT_KEY = "result";

	/**
	 * Both default ids are the String "-1", not the int -1, so a check against them has to compare
	 * strings with equals or parse first; Integer.parseInt("-1") gives -1. The two defaults are
	 * equal, so the value alone cannot show which kind of default it came from.
	 */
	public static final String default_sms_user_id = "-1";
	public static final String default_contact_user_id = "-1";
	//key
	public static final String ver_s = "ver";
	public static final String seq_i = "seq";
	public static final String http_status_i = "http_status";
	public static final String charSet_s = "charSet";
	public static final String user_s = "user";
	/**
	 * Unlike its neighbours, this key's text keeps the suffix and is literally "temp_s".
	 */
	public static final String temp_s = "temp_s";
	public static final String id_s = "id";
	/**
	 * "contact_id" is a different entry from contactID_s ("contactID") and contactID_sa
	 * ("contactIDs"), so a value written under one of the three is not visible through the others.
	 */
	public static final String contactId_i = "contact_id";
	public static final String md5_s="md5";
	public static final String token_s = "token";
	public static final String action_s = "action";
	public static final String counts_i = "counts";
	public static final String cmd_i = "cmd";
	/**
	 * type_s and type_i both hold "type" and so address one container entry. Storing a string
	 * under one and an int under the other leaves only the value written last.
	 */
	public static final String type_s = "type";
	public static final String index_s = "index";
	public static final String id_i_array = "id_array";
	public static final String name_array = "name_array";
	public static final String realName_s = "realName";
	public static final String nickName_array = "nickname_array";
	public static final String number_array = "number_array";
	public static final String rosterId_Array = "rosterid_array";
	public static final String dispname_Array = "dispname_array";
	public static final String group_mask_array = "group_mask_array";
	/**
	 * The stored text is "isRoter_array", letter for letter, and that literal, not the field name,
	 * is what readers and writers must match.
	 */
	public static final String isRoster_array = "isRoter_array";
	public static final String conOrgVersion_s = "conOrgVersion";
	public static final String conOperationTypes_sa = "conOperationTypes";
	/**
	 * configtype_array holds "configtype" and types_array holds "typesarray", so neither key text
	 * follows the field name. Code that inspects raw container contents has to look for these
	 * literals.
	 */
	public static final String configtype_array = "configtype";
	public static final String types_array = "typesarray";
	public static final String group_etag_array = "group_etag_array";
	/**
	 * photo_array and img_blob_array hold "photo_bt" and "img_blob_bt", which again differ from
	 * their field names.
	 */
	public static final String photo_array = "photo_bt";
	public static final String img_blob_array = "img_blob_bt";
	public static final String account_array = "account_array";
	public static final String businessTel_array = "businessTel_array";
	public static final String ecpNumber_array = "ecpNumber_array";
	public static final String groupnames_array = "groupnames_array";
	/**
	 * The add and subtract id-array keys differ only in "Add" versus "Sub", which keeps the two
	 * lists as separate entries in one container.
	 */
	public static final String contact_id_add_array = "contactIdAddarray";
	public static final String contact_id_sub_array = "contactIdSubarray";
	
	public static final String result_i = "result";
	/**
	 * ecp_number_s ("ecp_number") and ecpnumber_s ("ecpnumber") are two distinct keys, so a value
	 * written under one is not seen by code that reads the other.
	 */
	public static final String ecp_number_s = "ecp_number";
	public static final String ecpnumber_s = "ecpnumber";
	/**
	 * msg_id_s and message_id_i both hold "message_id" and share one entry. msgId_s, further down,
	 * is "msgId" and is separate from both.
	 */
	public static final String msg_id_s = "message_id";
	/**
	 * eTag_s and etag_s further down both hold "etag", so they are interchangeable as keys and
	 * overwrite each other in the same container.
	 */
	public static final String eTag_s = "etag";
	public static final String deleteMembers_b = "deleteMembers";
	public static final String result_s = "result";
	public static final String msg_name_s = "message_name";
	/**
	 * The key text is "meg_num", exactly as written.
	 */
	public static final String msg_num_s = "meg_num";
	/**
	 * group_type_s holds "groupType" and groupType_s holds "groupTpye", so these two
	 * near-identical field names address different entries. Which literal was written decides
	 * which field can read it back.
	 */
	public static final String group_type_s = "groupType";
	public static final String groupType_s = "groupTpye";
	public static final String pabGroupInfo_pal = "pabGroupInfos"; 
	public static final String contactInfo_HashMap = "contactInfoMap";
	/**
	 * "pabContactInfo" and "pabContactInfos" differ only by the trailing s, so a single item and a
	 * list can sit side by side in one container.
	 */
	public static final String pabContactInfo_p = "pabContactInfo" ;
	public static final String pabContactInfo_pal = "pabContactInfos" ;
	public static final String group_s = "group";
	/**
	 * passwd_s ("passwd") and password_s ("password") are distinct keys. A value stored under one
	 * is not found through the other.
	 */
	public static final String passwd_s = "passwd";
	public static final String password_s = "password";
	public static final String newPasswd_s = "newPasswd";
	public static final String name_s = "name";
	public static final String code_s = "code";
	public static final String phone_s = "phone";
	/**
	 * phone_s ("phone") and phone_sa ("phones") are separate entries.
	 */
	public static final String phone_sa = "phones";
	public static final String nick_s = "nick";
	/**
	 * displayname_s ("displayname") and dispname_s ("dispname") are separate entries.
	 */
	public static final String displayname_s = "displayname";
	public static final String dispname_s = "dispname";
	public static final String type_i = "type";
	/**
	 * fileId_s ("file_id") differs from fileid_l ("fileid") below and from FILEIDS_S ("fileids")
	 * further down, giving three unrelated entries.
	 */
	public static final String fileId_s= "file_id";
	public static final String fileDesc_s = "file_desc";
	public static final String fileKey_s = "fileKey";
	public static final String filePath_s = "file_path";
	public static final String fileSize_l = "file_size";
	public static final String fileType_s = "file_type";
	public static final String fileUrl_s = "file_url";
	public static final String fileid_l = "fileid";
	public static final String filename_s = "filename";
	public static final String folderid_l = "folderid";
	public static final String login_s = "login";
	public static final String uuid_s = "uuid";
	/**
	 * Both accept keys carry the letters "accpet" in their text, and lookups must use that exact
	 * spelling.
	 */
	public static final String uuidAccpet_s = "uuidaccpet";
	public static final String md5Accpet_s = "md5accpet";
	public static final String mac_s = "mac";
	public static final String imsi_s = "imsi";
	public static final String companyid_s = "companyid";
	public static final String address_s = "address";
	public static final String email_s = "email";
	public static final String remark_s = "remark";
	public static final String entry_s = "entry";
	public static final String etag_s= "etag";
	/**
	 * orgOrgVersion_s, orgVersion_s and conOrgVersion_s above hold three different texts, so each
	 * version value lives in its own entry.
	 */
	public static final String orgOrgVersion_s= "orgOrgVersion";
	public static final String orgVersion_s = "orgVersion";
	public static final String key_s = "key";
	public static final String salt_s = "salt";
	/**
	 * Keys are case-sensitive: nickname_s ("nickname") and nickName_s ("nickName") below are
	 * different entries, and so are groupId_s ("groupId") and groupID_s ("groupID").
	 */
	public static final String nickname_s = "nickname";
	public static final String sex_s = "sex";
	public static final String rosterId_s = "rosterid";
	public static final String username_s = "username";
	public static final String msgId_s = "msgId";
	public static final String message_id_i = "message_id";
	public static final String content_s = "content";
	/**
	 * "reciveMode", "receiver", "reciver" and, further down, reciever_s ("reciever") are four
	 * distinct texts. A value stored under one spelling is invisible to code that uses another.
	 */
	public static final String recive_mode_s = "reciveMode";
	public static final String receiver_s = "receiver";
	public static final String reciver_s = "reciver";
	public static final String sender_s = "sender";
	public static final String dealType_i = "dealType";
	public static final String dealValue_s = "dealValue";
	public static final String changeUser_o = "changeUser";
	public static final String account_s = "account";
	public static final String indexId_i = "indexId";
	public static final String gids_array = "groupIdArray";
	public static final String gids_add_array = "groupIdAddArray";
	public static final String gids_del_array = "groupIdDelArray";
	public static final String contactID_s = "contactID";
	public static final String contactID_sa = "contactIDs";
	public static final String regionCode_s= "regionCode";
	public static final String authCode_s= "authCode";
	public static final String smscode_s= "smscode";
	public static final String time_l= "time";
	public static final String bindPhone_s= "bindPhone";
	public static final String search_s = "search";
	public static final String page_i= "page";
	public static final String per_i = "per";
	public static final String percent_i = "percent";
	public static final String permission_s = "permission";
	public static final String conditionName_s = "conditionName";
	public static final String condition_s = "condition";
	public static final String cond_s = "cond";
	public static final String rosterType_i = "rosterType";
	public static final String okAll_b = "okAll";
	public static final String respPhone_s = "respPhone";
	public static final String searchString_s = "searchString";
	public static final String updateClient_b = "updateClient";
	/**
	 * The update keys hold exactly their lowercase snake-case texts, and isHaveUpdate and
	 * isdownloading below hold their own names.
	 */
	public static final String update_url_s = "update_url";
	public static final String update_version_s = "update_version";
	public static final String is_compel_update_s = "is_compel_update";
	public static final String update_version_notice = "update_version_notice";
	public static final String isHaveUpdate = "isHaveUpdate";
	public static final String isdownloading = "isdownloading";
	public static final String ok_b = "ok";
	public static final String try_b = "try";
	public static final String sendEcp_b = "send_ecp";
	public static final String callee_s = "callee";
	public static final String serverType_i = "serverType";
	public static final String nominate_s = "nominate";
	public static final String reciever_s="reciever";
	public static final String sendTime_s="send_time";
	public static final String sms_list_s = "smslist";
	public static final String sms_s = "sms";
	public static final String sms_id_i = "sms_id";
	public static final String sms_server_s = "sms_server";
	public static final String isfindpwd_b = "isfindpwd";
	public static final String groupId_s = "groupId";
	public static final String isInitialized_b = "isInitialized";
	public static final String isEcpUser_b = "isEcpUser";
	public static final String isUser_b = "isUser";
	public static final String isTmGroup_b = "isTmGroup";
	public static final String isAction_b = "isAction";
	public static final String isFirstLogin_b = "isFirstLogin";
	public static final String isLogin_b = "isLogin";
	public static final String isMulti_b = "isMulti";
	/**
	 * The field is readLocalOk_b, but the key text is "localDBOk".
	 */
	public static final String readLocalOk_b = "localDBOk";
	public static final String currentGid_s = "currentGid";
	public static final String preGroupID_s = "preGroupID";
	public static final String newGid_s = "newGid";
	public static final String gid_s = "gid";
	public static final String did_s = "did";
	public static final String countPage_s = "countPage";
	public static final String name_sa = "names";
	public static final String arid_s = "arid";
	public static final String nickName_s = "nickName";
	public static final String memiType_s = "memiType";
	public static final String reqOrgID_s = "reqOrgID";
	public static final String businessCode_s = "businesscode";
	public static final String businessDesc_s = "businessdesc";
	/**
	 * Some keys contain hyphens rather than underscores, as here and in mobile_tel_s,
	 * second_mobile_tel_s and office_tel_s. The hyphen is part of the text, so "business_sms"
	 * would miss this entry.
	 */
	public static final String business_sms_s = "business-sms";
	public static final String custCode_s = "cust_code";
	public static final String batch_id_s = "batch_id" ;
	public static final String batch_log_id_i = "batch_log_id" ;
	public static final String orgID_s = "orgID" ;
	public static final String orgID_sa = "orgIDs" ;
	public static final String currentName_s = "currentName" ;
	public static final String newName_s = "newName" ;
	public static final String currentIndexid_s = "currentIndexid" ;
	public static final String newIndexid_s = "newIndexid" ;
	public static final String recv_msgid_s = "recv_msgid" ;
	public static final String orgOperationTypes_sa = "orgOperationTypes";
	public static final String contactInfoEs_oa = "contactInfoEs";
	public static final String organizationInfoEs_oa = "organizationInfoEs";
	/**
	 * organizationInfoEs_oa ("organizationInfoEs") and organizationInfo_orgs ("organizationInfos")
	 * are distinct entries that differ only near the end.
	 */
	public static final String organizationInfo_orgs = "organizationInfos" ;
	public static final String verifyTime_i="verifyTime" ;
	public static final String msg_type = "msg_type";
	public static final String media_type = "media_type";
	public static final String smsresp_b="smsresp";
	public static final String isOnline_b="isOnline";
	public static final String rosterIndexId_s="rosterIndexId";
	public static final String groupID_s = "groupID";
	/**
	 * The key text is all lowercase, "autologin".
	 */
	public static final String autoLogin_b = "autologin";
	public static final String gowner_s = "gowner";
	public static final String gname_s = "gname";
	public static final String gpname_s = "gpname";
	public static final String owner_s = "owner";
	public static final String flag_b = "flag";
	public static final String open_b = "open";
	public static final String mask_l = "mask";
	public static final String img_id_i = "img_id";
	public static final String img_otherid_i = "img_otherid";
	public static final String lastAccountID_i = "lastAccountID";
	/**
	 * user_id_l ("user_id"), user_s ("user") and USERID_S ("userid") near the end are three
	 * unrelated entries.
	 */
	public static final String user_id_l = "user_id";
	public static final String useWhich_i = "useWhich";
	public static final String netType_i = "netType";
	public static final String number_s = "number";
	/**
	 * mobileTel_s ("mobileTel") and mobile_tel_s ("mobile-tel") name similar data under two
	 * different keys, and the same holds for the second-mobile pair. Writer and reader must use
	 * the same one of the two.
	 */
	public static final String mobileTel_s = "mobileTel";
	public static final String mobile_tel_s = "mobile-tel";
	public static final String secondMobileTel_s = "secondMobileTel";
	public static final String second_mobile_tel_s = "second-mobile-tel";
	public static final String office_tel_s = "office-tel";
	public static final String mId_s = "mId";
	public static final String mName_s = "mName";
	public static final String mType_i = "mType";
	public static final String opr_s = "opr";
	public static final String add_s = "add";
	public static final String del_s = "del";
	public static final String desc_s = "desc";
	public static final String status_s = "status";
	public static final String subject_s = "subject";
	public static final String table_s = "table";
	public static final String terminal_s = "terminal";
	public static final String push_s = "push";
	public static final String bulletin_s = "bulletin";
	public static final String backupinfo_s = "backupinfo";
	public static final String cloud_result = "cloud_result";
	public static final String short_cut_s = "shortcut";
	public static final String install_app_s = "installapp";
	public static final String remove_app_s = "removeapp";
	public static final String osName_s = "os_name";
	public static final String osVersion_s = "os_version";
	public static final String phoneModel_s = "phone_model";

	public static final String notif_dest_name_s = "destName";
	public static final String notif_dest_num_s = "destNum";
	/**
	 * The notification keys mix capitalised texts such as "NotificationService" with short
	 * lowercase ones such as "mode". Each must be matched exactly, including case.
	 */
	public static final String notif_extra_s = "NotificationService";
	public static final String notif_message_content_s = "messageContent";
	public static final String notif_mode_i = "mode";
	public static final String notif_sourceid_s = "NotificationSourceId";
	public static final String notif_sourcename_s = "NotificationSourceName";
	public static final String notifyID_l = "notifyID";
	public static final String notifyType_i = "notifyType";


	public static final String sms_push_s = "sms_push";
	
	/**
	 * The key text starts with a capital letter, "EabType".
	 */
	public static final String eabType_s = "EabType";
	
	
	/**
	 * 着色文字使用的字体颜色标签
	 */
	public static final String dye_color = "<font color=#089ade>";
	
	/**
	 * Every negative int code in this class lies in the 100-value window from -1048575 to
	 * -1048476. None of them can equal a positive code here, since those run from 0 to 300. Codes
	 * that reach the same switch still need distinct values, because Java rejects duplicate case
	 * labels.
	 */
	public static final int UPDATEUI_FUSE_HISTORY_MESSAGE=-1048571;
	/**
	 * This code is positive, 228, although it is declared among the negative ones. It shares its
	 * value with no other constant in this class.
	 */
	public static final int UPDATEUI_DELETE_MSG=228;
	public static final int UPDTAUI_DELETE_CLOUD_GROUP=-1048500;
	public static final int UPDATEUI_QUERY_MESSAGEHISTORY_PICTURE=-1048476;
	/**
	 * Query and insert for the selected contacts take the adjacent values -1048532 and -1048533.
	 */
	public static final int UPDATE_SELECTED_CONTACTS_QUERY = -1048532;
	public static final int UPDATE_SELECTED_CONTACTS_INSERT = -1048533;
	public static final int UPDATE_QUERY_GROUP_HISTORY=-1048503;
	public static final int UPDATE_QUERY_BATCH_HISTORY=-1048502;
	public static final int UPDATE_QUERY_GROUPUSER=-1048501;
	public static final int UPDATE_QUERY_CONVERSATION_SYSTEMTEMP = -1048499;
	public static final int UPDATE_SETTING_USER_CALL_SMS_BIND_SMSSIAG=-1048509;
	public static final int UPDATE_GROUPMESSAGE_QUERYUSER=-1048504;
	public static final int UPDATE_SEARCH_CONTACTS=-1048505;
	/**
	 * UPDATE_ROSTERINFO is -1048537 while UPDATEUI_ROSTERINFO further down is 70. Names that look
	 * alike do not imply related values.
	 */
	public static final int UPDATE_ROSTERINFO=-1048537;
	public static final int UPDATE_QUERY_BIND=-1048538;


	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_CALLPHONESETTPAGE=-1048522;
	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_SMSSETTPAGE=-1048521;
	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_USERINFOSETPAGE=-1048523;
	public static final int UPDATEUI_QUERY_TEMP_GROUP=-1048525;
	public static final int UPDATEUI_QUERY_TEMP_GROUP_INFO=-1048524;
	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_MESSAGEPAGE=-1048518;
	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_NETCARDPAGE=-1048519;
	public static final int UPDATEUI_SYSTEM_SETTING_QUERYUSER_CONTACTCARDINFOSPAGE=-1048520;
	public static final int UPDATEUI_QUERY_MESSAGE_LOG=-1048498;
	/**
	 * The negative window is filled out of declaration order. These four take -1048543 to
	 * -1048546, the two below take -1048540 and -1048542, and -1048541 belongs to
	 * INSERT_SYSTEM_TEMP far below. Choosing a new value therefore means checking the whole class.
	 */
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_MESSAGEPAGE=-1048543;
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_NEWMESSAGE=-1048544;
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_All_CONTACT = -1048545;
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_GROUP_MANGER = -1048546;
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_CTC = -1048528;
	
	
	
	
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_DISCUSS_MANGER_PAGE = -1048540;
	public static final int UPDATEUI_SYSTEM_TEMP_FOR_DISCUSSPAGE = -1048542;
	public static final int UPDATEUI_QUERY_DISCUSSION_INFO = -1048517;
	public static final int UPDATEUI_MODIFY_DISCUSSION_CLUSTER = -1048512;
	
	public static final int UPDATAUI_SETCONFIG_RECOMM_CODE = -1048507;
	public static final int UPDATAUI_SETCONFIG_SERARCH_CODE = -1048508;
	public static final int UPDATAUI_SETCONFIG_SMS_PUSH_CODE = -1048506;
	public static final int UPDATEUI_UPLOAD_STATUS = -1048479;
	
	/**
	 * This name-card code is the positive value 66 and sits among the negative codes only by
	 * declaration position.
	 */
	public static final int UPDATEUI_NAMECARD_SET_GET_IAMGE = 66;
	

	
	
	public static final int UPDATEUI_GET_HEADIMAGE=-1048485;
	public static final int UPDATEUI_PutUserPhoto = -1048565;
	public static final int UPDATEUI_UPDATE_CONTACTS_PHOTO = -1048564;
	public static final int UPDATEUI_BOTTOM_SHOW_NEW_MESSAGE = -1048561;
	public static final int UPDATEUI_SMS_CODE_RESULT = -1048556;
	/**
	 * -1048534 is also the value of UPDATE_USER_BINDPHONE below. A single switch cannot list both
	 * as case labels, and a handler that receives -1048534 cannot tell the two apart from the code
	 * alone.
	 */
	public static final int UPDATEUI_SHOW_CONTACTS = -1048534;
	public static final int UPDATEUI_CALL_CDT = -1048481;

	/**
	 * The two test-notification codes, -1048575 and -1048574, are the lowest values in the
	 * negative window.
	 */
	public static final int SERVERACTION_CLIENT_TEST_NOTIFICATION=-1048575; //测试消息中心
	public static final int SERVERACTION_CLIENT_TEST_NOTIFICATION_CANCEL=-1048574; //测试消息中心-取消
	/**
	 * RECV is -1048572 and SEND is -1048573, one apart and in reverse declaration order.
	 */
	public static final int UPDATEUI_RECV=-1048572;
	public static final int UPDATEUI_SEND=-1048573;
	public static final int UPDATEUI_REAL_TIME_MESSAGE=-1048562;
	public static final int UPDATEUI_Delpresrules=-1048563;
	public static final int UPDATEUI_ModifyPassword =-1048566;
	public static final int UPDATEUI_ModifyUser =-1048567;
	public static final int UPDATEUI_MODEFY_PSW_WITH_CODE=-1048484;
	public static final int UPDATEUI_UPDATEPASSWORD=-1048480;
	
	public static final int UPDATEUI_SETTING_GROUPMSG=-1048482;
	
	
	public static final int UPDATEUI_STORE = 63;
	
	public static final int UPDATEUI_USERINFO_QUERY= 59;
	public static final int UPDATEUI_USERINFO_UPDATE= 58;
	public static final int UPDATEUI_USERINFO_DIGITAL = 64;
	public static final int UPDATAUI_MODIFY_PHOTO = 31;
	

	public static final int UPDATEUI_USERINFO_SET_GET_IAMGE = 60;
	
	/**
	 * From here on the SERVERACTION_ and UPDATEUI_ families reuse the same small numbers.
	 * SERVERACTION_CLIENT_CHECK_UPDATE and UPDATEUI_ReadLocalDB_OK are both 1, and
	 * SERVERACTION_CLIENT_DISCONNECT and UPDATEUI_Register are both 4, so one switch cannot handle
	 * both families.
	 */
	public static final int SERVERACTION_CLIENT_CHECK_UPDATE = 1;
	public static final int SERVERACTION_CLIENT_CANCEL_UPDATE = 2;
	public static final int SERVERACTION_CHECKUPDATE_ISDOWNLOAD = 3;
	/**
	 * Zero is also used by CLIENT_CHANGE_CMD_LOGIN below.
	 */
	public static final int SERVERACTION_CLIENT_TO_CONNECT = 0;
	public static final int UPDATEUI_ReadLocalDB_OK = 1;
	public static final int UPDATEUI_OnLine = 2;
	public static final int UPDATEUI_OffLine = 3;
	public static final int UPDATEUI_Register = 4;
	public static final int UPDATEUI_Login = 5;
	public static final int UPDATEUI_Login_Event = 6;

	public static final int SERVERACTION_CLIENT_DISCONNECT = 4;
	/**
	 * Matching names do not mean matching values. SERVERACTION_CLIENT_REGISTER is 5 while
	 * UPDATEUI_Register is 4, and SERVERACTION_CLIENT_LOGIN is 6 while UPDATEUI_Login is 5.
	 */
	public static final int SERVERACTION_CLIENT_REGISTER = 5;
	public static final int SERVERACTION_CLIENT_LOGIN = 6;
	
	public static final int UPDATEUI_AccountProfile = 7;
	/**
	 * 7 here equals UPDATEUI_AccountProfile above, and 8 on the next line equals UPDATEUI_Alloc.
	 */
	public static final int SERVERACTION_CLIENT_BIND_OTHERS = 7;
	public static final int SERVERACTION_CLIENT_GET_USER_INFO = 8;
	public static final int UPDATEUI_Alloc = 8;
	public static final int SERVERACTION_CLIENT_START_REG_OR_LOGIN = 9;
	/**
	 * The find-password pair is one of the few cases where the request code and the UI code share
	 * a value, 201. UPDATEUI_LOGOUT and UPDATEUI_CTD match their SERVERACTION_ counterparts in the
	 * same way.
	 */
	public static final int SERVERACTION_CLIENT_FIND_PASSWD=201;
	public static final int UPDATEUI_FIND_PASSWD=201;
	public static final int SERVERACTION_CLIENT_ALLOC = 10;
	/**
	 * The permission request is 11 but UPDATEUI_Permissionquery is 10, and 11 is also
	 * UPDATEUI_ECP_NETWORK_INFO.
	 */
	public static final int SERVERACTION_CLIENT_PERMISSIONQUERT = 11;
	public static final int UPDATEUI_ECP_NETWORK_INFO = 11;
	public static final int UPDATEUI_Myinfo = 9;
	public static final int SERVERACTION_CLIENT_MYINFO = 12;
	public static final int UPDATEUI_Permissionquery = 10;
	public static final int UPDATEUI_Refresh_conversation_list  = 12;
	public static final int UPDATEUI_QUERYKEY = 13;
	public static final int SERVERACTION_CLIENT_LOGIN_NOTIFY = 13;
	public static final int UPDATEUI_CREATE_USER = 14;
	public static final int UPDATEUI_Dladdresslist = 15;
	public static final int UPDATEUI_DlRosterInfo = 16;
	public static final int UPDATEUI_Dlroster = 17;
	public static final int SERVERACTION_CLIENT_IM_SENDIM = 14;
	public static final int SERVERACTION_CLIENT_IM_SENDGPIM = 15;
	public static final int UPDATEUI_RETURN_USER_LIST = 18;
	public static final int SERVERACTION_CLIENT_IM_SENDBATCHIM = 16;
	public static final int UPDATEUI_UPDATE_USER = 19;
	public static final int SERVERACTION_CLIENT_DISCUSSION_GETID = 17;
	public static final int UPDATEUI_DELETE_USER = 20;
	public static final int UPDATEUI_POP_MSG_DIALOG = 21;
	public static final int SERVERACTION_CLIENT_CREATE_DISCUSSION = 18;
	public static final int UPDATEUI_POP_MSG_DIALOG_DELETE_MSG = 22;
	public static final int UPDATEUI_QUERY_ROSTER = 23;
	public static final int SERVERACTION_CLIENT_IM_RECVIM = 19;
	public static final int SERVERACTION_CLIENT_CREATE_USER = 21;
	public static final int UPDATEUI_QUERYROSTER_FROMCLOUD = 24;
	public static final int UPDATEUI_PABGET = 25;
	/**
	 * SERVERACTION_CLIENT_QUERYKEY is 20 while UPDATEUI_QUERYKEY is 13, so the reply code cannot
	 * be derived from the request code.
	 */
	public static final int SERVERACTION_CLIENT_QUERYKEY = 20;
	public static final int SERVERACTION_CLIENT_HEARTBEAT = 22;
	public static final int SERVERACTION_CLIENT_PABGET = 23;
	public static final int SERVERACTION_CLIENT_PABMOBILEGET = 24;
	/**
	 * The PAB codes are offset between families. SERVERACTION_CLIENT_PABGET is 23 but
	 * UPDATEUI_PABGET is 25, which is also the value of SERVERACTION_CLIENT_PABSYNGET here.
	 */
	public static final int SERVERACTION_CLIENT_PABSYNGET = 25;
	public static final int SERVERACTION_CLIENT_PABSYNMOBILEGET = 26;
	public static final int UPDATEUI_PABSYNGET = 26;
	public static final int UPDATEUI_PABMOBILEGET = 27;
	public static final int UPDATEUI_PABMOBILESYNGET = 28;
	public static final int UPDATEUI_PABEDIT = 30;
	/**
	 * 29 is both UPDATEUI_GetUserPhoto and SERVERACTION_CLIENT_PABEDIT, while UPDATEUI_PABEDIT is
	 * 30.
	 */
	public static final int UPDATEUI_GetUserPhoto = 29;
	public static final int SERVERACTION_CLIENT_PABADD = 27;
	public static final int SERVERACTION_CLIENT_PABDEL = 28;
	public static final int SERVERACTION_CLIENT_PABEDIT = 29;
	public static final int SERVERACTION_CLIENT_MESSAGE_DIALOG_QUERY = 30;
	public static final int SERVERACTION_CLIENT_MESSAGE_SMS_SEND=31;
	public static final int SERVERACTION_CLIENT_MODIFY_USER=32;
	/**
	 * 34 is shared with SERVERACTION_CLIENT_SEARCHROSTER two lines below.
	 */
	public static final int UPDATEUI_QUERY_CONTACT = 34;
	public static final int SERVERACTION_CLIENT_PUTPHOTO = 33;
	public static final int SERVERACTION_CLIENT_SEARCHROSTER = 34;
	public static final int SERVERACTION_CLIENT_QUERYACCOUNT = 35;
	public static final int SERVERACTION_CLIENT_ADDROSTER = 36;
	public static final int SERVERACTION_CLIENT_RECVAR = 37;
	public static final int SERVERACTION_CLIENT_GETPHOTO = 38;
	public static final int SERVERACTION_CLIENT_GETPHOTO_ARRAY = 39;
	public static final int SERVERACTION_CLIENT_SEND = 40;
	public static final int SERVERACTION_CLIENT_RECV = 41;
	/**
	 * These SERVERACTION_ codes drop the CLIENT part of the name but continue the same numbering,
	 * 42 to 48.
	 */
	public static final int SERVERACTION_MODEFY_CURRENT_NUM = 42;
	public static final int SERVERACTION_MODEFY_RECEIVE_MODE = 43;
	public static final int SERVERACTION_WAP = 44;
	public static final int SERVERACTION_WAP_GETPHONE = 45;
	public static final int SERVERACTION_UserBundle = 46;
	public static final int SERVERACTION_BatchCheckEcpUser = 47;
	public static final int SERVERACTION_IS_ECP_USER = 48;
	public static final int UPDATEUI_CREATE_GP = 35;
	public static final int UPDATEUI_GP_Addmber = 36;
	public static final int UPDATEUI_GP_Invited = 37;
	public static final int UPDATEUI_GP_ModGm = 38;
	public static final int UPDATEUI_GP_RECVMSG_SWITCH = 39;
	public static final int UPDATEUI_GP_QUIT = 40;
	/**
	 * The batch-message code is 50, declared among values 35 to 49 ahead of 41 to 49, so the next
	 * free number is not simply the last one declared plus one.
	 */
	public static final int UPDATEUI_BATCH_MSG = 50;
	public static final int UPDATEUI_DelGmMber = 41;
	public static final int UPDATEUI_IM_SENDSMS = 42;
	public static final int UPDATEUI_SEND_WEBSMSPUSH = 43;
	public static final int UPDATEUI_IM_SENDIM = 44;
	public static final int UPDATEUI_IM_RECVIM = 45;
	public static final int UPDATEUI_GPIM_SENDIM = 46;
	public static final int UPDATEUI_GPIM_RECVIM = 47;
	public static final int UPDATEUI_SMS_SENDIM = 48;
	public static final int UPDATEUI_SMS_RECVIM = 49;
	public static final int UPDATEUI_ADD_ROSTER = 51;
	public static final int UPDATEUI_GET_ROSTER_INFO = 52;
	public static final int UPDATEUI_INSERT_IM = 53;
	public static final int UPDATEUI_INSERT_GPIM = 54;
	public static final int UPDATEUI_INSERT_TGPIM = 55;
	public static final int UPDATEUI_INSERT_BATCH = 56;
	public static final int UPDATEUI_INSERT_BATCH_BATCH = 57;
	public static final int UPDATEUI_MESSAGE_HISTORY_FOR_DIAL = 62;
	public static final int UPDATEUI_GET_HCODE = 65;
	
	/**
	 * SERVERACTION_CLIENT_lh takes 100, and the codes after it fill 101 to 127. The three
	 * TO_GROUP_ codes at 125 to 127 sit in the same block without the LH_ part of the name.
	 */
	public static final int SERVERACTION_CLIENT_lh = 100;
	public static final int SERVERACTION_CLIENT_LH_GETADVERTISE = 101;
	public static final int SERVERACTION_CLIENT_LH_GETMIXGROUP = 102;
	public static final int SERVERACTION_CLIENT_LH_SETMIXGROUP = 103;
	public static final int SERVERACTION_CLIENT_LH_IS_ECP = 104;
	public static final int SERVERACTION_CLIENT_LH_GET_HCODE = 105;
	public static final int SERVERACTION_CLIENT_LH_SET_DISPLAY_RULE = 106;
	public static final int SERVERACTION_CLIENT_LH_GET_COMPANYID = 107;
	public static final int SERVERACTION_CLIENT_LH_GET_CONFIG = 108;
	public static final int SERVERACTION_CLIENT_LH_SET_CONFIG = 109;
	public static final int SERVERACTION_CLIENT_LH_FINDFRIENDS = 110;
	public static final int SERVERACTION_CLIENT_LH_BUSINESSACTIVATE = 111;
	public static final int SERVERACTION_CLIENT_LH_BUSINESSACTIVE = 112;
	public static final int SERVERACTION_CLIENT_LH_BUILDRELATION = 113;
	public static final int SERVERACTION_CLIENT_LH_WEBSMSPUSH = 114;
	public static final int SERVERACTION_CLIENT_LH_BUSINESSSTATUS = 115;
	public static final int SERVERACTION_CLIENT_LH_ACTIVITYSTATUS = 116;
	public static final int SERVERACTION_CLIENT_LH_ACCOUNTSUBQUERY = 117;
	public static final int SERVERACTION_CLIENT_LH_SENDSESSION = 118;
	public static final int SERVERACTION_CLIENT_LH_SENDRESPONSE = 119;
	public static final int SERVERACTION_CLIENT_LH_SENDINVITE = 120;
	public static final int SERVERACTION_CLIENT_LH_RECVINVITE = 121;
	public static final int SERVERACTION_CLIENT_LH_SENDNOTIFY = 122;
	public static final int SERVERACTION_CLIENT_LH_BINDPHONE = 123;
	public static final int SERVERACTION_CLIENT_LH_ROSTERINFO = 124;
	public static final int SERVERACTION_CLIENT_TO_GROUP_SWITCH = 125;
	public static final int SERVERACTION_CLIENT_TO_GROUP_EXIT = 126;
	public static final int SERVERACTION_CLIENT_TO_GPMSGHISTORY = 127;
	
	/**
	 * SERVERACTION_CLIENT_yc takes 200, with its block running from 201 to 230. UPDATEUI_yc below
	 * is also 200.
	 */
	public static final int SERVERACTION_CLIENT_yc = 200;
	public static final int SERVERACTION_CLIENT_LOGOUT = 202;
	public static final int SERVERACTION_CLIENT_CTD = 203;
	public static final int SERVERACTION_CLIENT_GETSMS = 205;
	public static final int SERVERACTION_CLIENT_BIND = 206;
	public static final int SERVERACTION_CLIENT_CTC = 207;
	public static final int SERVERACTION_CLIENT_CTC_CTRL = 208;
	public static final int SERVERACTION_CLIENT_EAB_SEARCH = 209;
	/**
	 * Several request codes in this block are one above the UPDATEUI_ code of the same name.
	 * SERVERACTION_CLIENT_EBA_GET is 210 while UPDATEUI_EBA_GET is 209, and BIND, CTC and CTC_CTRL
	 * follow the same offset.
	 */
	public static final int SERVERACTION_CLIENT_EBA_GET = 210;
	public static final int SERVERACTION_CLIENT_EBA_CONTACT_GET = 211;
	public static final int SERVERACTION_CLIENT_EBA_CONTATC_UPDATE = 212;
	public static final int SERVERACTION_CLIENT_EBA_ORG_GET = 213;
	public static final int SERVERACTION_CLIENT_EBA_ORG_INSERT = 214;
	public static final int SERVERACTION_CLIENT_EBA_ORG_UPDATE = 215;
	public static final int SERVERACTION_CLIENT_EBA_ORG_DELETE = 216;
	public static final int SERVERACTION_CLIENT_EBA_CONTACTS_GET = 217;
	/**
	 * Three SMS-related request codes exist with different values: SERVERACTION_CLIENT_SMS 204,
	 * SERVERACTION_CLIENT_GETSMS 205 and this one, 220.
	 */
	public static final int SERVERACTION_CLIENT_GET_SMS = 220;
	public static final int SERVERACTION_CLIENT_GET_UPLOADFILE_ADDRESS = 221;
	public static final int SERVERACTION_CLIENT_UPLOADFILE = 222;
	/**
	 * 223 is also UPDATEUI_BUSINESS further down.
	 */
	public static final int SERVERACTION_CLIENT_DLROSTER = 223;
	public static final int SERVERACTION_CLIENT_SWITCHACCOUNT = 224;
	public static final int SERVERACTION_CLIENT_FINDROSTER = 225;
	public static final int SERVERACTION_CLIENT_ADD_ROSTER = 226;
	/**
	 * 228 is skipped in this block; that value is UPDATEUI_DELETE_MSG near the top.
	 */
	public static final int SERVERACTION_CLIENT_START_MAIN_ACTIVITY = 227;
	public static final int SERVERACTION_CLIENT_CONNECTIONDIS = 229;
	public static final int SERVERACTION_CLIENT_WEBSMSPUSH = 230;
	/**
	 * 300 is the highest positive code in this class, and no further codes follow it.
	 */
	public static final int SERVERACTION_CLIENT_zy = 300;
	
	public static final int UPDATEUI_LOGOUT = 202;
	public static final int UPDATEUI_CTD = 203;
	/**
	 * 204 equals SERVERACTION_CLIENT_SMS declared near the end, and 205 below equals
	 * SERVERACTION_CLIENT_GETSMS.
	 */
	public static final int UPDATEUI_GETSMSCODE = 204;
	public static final int UPDATEUI_BIND = 205;
	public static final int UPDATEUI_CTC = 206;
	public static final int UPDATEUI_CTC_CTRL = 207;
	
	
	
	
	
	/**
	 * The service commands take 128 to 134, just after the 100 to 127 block and declared out of
	 * numeric order. No other int constant in this class uses those values.
	 */
	public static final int SERVICE_SERVER_FILE_COMMAND = 130;
	public static final int SERVICE_AUTO_UPDATE = 129;
	public static final int SERVICE_CLIENT_LOGIN = 128;
	
	public static final int SERVICE_CANCLE_DOWNLOAD = 132;
	public static final int SERVICE_DOWNLOAD = 131;
	public static final int SERVICE_DOWNLOAD_AGAIN = 134;
	public static final int SERVICE_DOWNLOAD_SETUP = 133;
	
	/**
	 * 149 and 150 are used by no other int constant in this class.
	 */
	public static final int MAINACTIVITY_STATUS_STOP = 149;
	public static final int MAINACTIVITY_STATUS_START = 150;
	/**
	 * 256 and 257 are adjacent and appear nowhere else among this class's ints.
	 */
	public static final int CONTACT_SELECT_FOR_RESULT = 256;
	
	
	
	public static final int STRANGER_SELECT_FOR_RESULT = 257;
	
	/**
	 * Login and register switch values 0 and 1 overlap the low SERVERACTION_ and UPDATEUI_ codes,
	 * so they belong to a separate dispatch of their own.
	 */
	public static final int CLIENT_CHANGE_CMD_LOGIN = 0;
	public static final int CLIENT_CHANGE_CMD_REGISTER = 1;
	
	
	/**
	 * No unit is attached to these timeout numbers; each caller supplies it, and the same number
	 * gives very different waits if one caller treats it as seconds and another as milliseconds.
	 */
	public static final int SOCKET_TIME_OUT_FOR_LOGIN = 10;
	public static final int SOCKET_TIME_OUT = 20;
	/**
	 * As a byte the limit can reach at most 127. It widens to int when compared with an int
	 * counter, so a loop of the form i = 0 while i < SOCKET_RETRY_LIMIT runs three times.
	 */
	public static final byte SOCKET_RETRY_LIMIT = 3;
	
	
	public static final int HTTP_TIME_OUT = 30;
	/**
	 * 60 is twice HTTP_TIME_OUT and three times SOCKET_TIME_OUT, given that all three are read in
	 * the same unit.
	 */
	public static final int CHECK_SMS_RECEIVE_TIME_OUT = 60;
	public static final int INIT_RELOGIN_GAP = 2;

	/**
	 * -1048541 fills the gap between UPDATEUI_SYSTEM_TEMP_FOR_DISCUSS_MANGER_PAGE (-1048540) and
	 * UPDATEUI_SYSTEM_TEMP_FOR_DISCUSSPAGE (-1048542).
	 */
	public static final int INSERT_SYSTEM_TEMP = -1048541;
	
	public static final String Url_s = "url"; 
	
	
	public static final String NETINFO_S = "netinfo";
	public static final String PACKNAME_S = "packname";
	public static final String TITLE_S = "title";
	public static final String DOWNLOADURL_S = "download";
	/**
	 * DOWNLOADURL_S and DOWNLOAD_S both hold "download", so they share one container entry.
	 */
	public static final String DOWNLOAD_S = "download";
	public static final String UPLOADURL_S = "uploadurl";
	/**
	 * The key text is "file2uld", not the field name.
	 */
	public static final String FILE2UPLOADPATH_S = "file2uld";
	public static final String FOLDERPATH_S = "folderpath";
	public static final String MOVE_S = "move";
	public static final String RENAME_S = "rename";
	public static final String DELETE_S = "delete";
	public static final String CANCLE_S = "cancle";
	public static final String ORDERBY_S = "orderby";
	public static final String Pid_i = "pid";
	public static final String aid_i = "aid";
	
	/** 上传文件大小上限（200MB） */
	public static final long File_UPLOAD_MAXSIZE = 209715200L;
	/**
	 * The upload cap above equals 200 × 1024 × 1024 = 209715200 bytes; a file of 209715201 bytes
	 * exceeds it. The cap is a long so that comparisons against long file lengths need no
	 * narrowing, while these task-count limits are plain ints of 4 each.
	 */
	public static final int Max_DownloadTaskSize = 4;
	public static final int Max_UploadTaskSize = 4;
	/**
     * handler data
     */
    public static final int UPDATEUI_yc = 200;
    public static final int UPDATEUI_FIND_ECPCONTACTRAWPROFILE = -1048559;
    public static final int UPDATEUI_DIALSEARCH = -1048552;
    public static final int UPDATEUI_LOCAL_CONTACTS = -1048557;
    /**
     * 108 is also SERVERACTION_CLIENT_LH_GET_CONFIG, a request code in the other family.
     */
    public static final int UPDATEUI_MESSAGE_HISTORY_AGAIN = 108;
    public static final int UPDATEUI_QUERY_USER_PERMISSIONS = -1048478;
    public static final int UPDATEUI_MESSAGE_DIALOG_MESSAGE_HISTORY = -1048568;
    public static final int UPDATEUI_CONTACTRAWPROFILE_QUERY = -1048551;
    public static final int UPDATEUI_PAGE_MESSAGE_HISTORY = -1048569;
    public static final int UPDATEUI_GROUP_MESSAGE_LIST = -1048570;
    public static final int UPDATEUI_DO_ADDGP = 79;
    public static final int UPDATEUI_QUERY_DISCUSSION_CLUSTER_FOR_DISCUSS_MAMGER = -1048510;
    public static final int UPDATEUI_QUERY_DISCUSSION_CLUSTER_FOR_GROUP_PAGE = -1048511;
    public static final int UPDATEUI_QUERY_DISCUSSION_INFO_FOR_MANAGER_AFTER_MODIFY = -1048515;
    public static final int UPDATEUI_QUERY_DISCUSSION_INFO_FOR_MANAGER = -1048516;
    /**
     * 118 and 119 equal SERVERACTION_CLIENT_LH_SENDSESSION and
     * SERVERACTION_CLIENT_LH_SENDRESPONSE.
     */
    public static final int UPDATEUI_ADD_UPLOAD_ITEM = 118;
    public static final int UPDATEUI_ADD_DOWNLOAD_ITEM = 119;
    public static final int UPDATEUI_QUERY_DISCUSSION_CLUSTER_FOR_DISCUSS_PAGE = -1048513;

    public static final int UPDATEUI_QUERY_DISCUSSION_CLUSTER = -1048514;
    public static final int UPDATEUI_QUERY_GROUP_INFO = -1048526;
    public static final int UPDATEUI_QUERY_GROUP = -1048527;
    public static final int UPDATEUI_ALL_CONTACT = -1048477;
    public static final int UPDATEUI_DELETE_SESSION=-1048483;
    public static final int UPDATEUI_CONTACT_SELECT_LOCAL=-1048550;
	public static final int UPDATEUI_GROUP_SELECT_LOCAL=-1048548;
	public static final int UPDATEUI_ROSTER_SELECT_LOCAL=-1048549;
	public static final int UPDATEUI_ROSTER_SELECT_LOCAL_FOR_GROUP_MANGER=-1048547;
    public static final int UPDATEUI_FIND_CONTACT=-1048560;
    public static final int UPDATEUI_FIND_CONTACT_FOR_POP=-1048558;
    
    public static final int UPDATEUI_LOCAL_CALLLOG=106;	
    public static final int UPDATEUI_IS_ECP_USER=107;
    public static final int UPDATEUI_CHECK_LOCAL_CONTACT_ISECPUSER=109;
    public static final int UPDATEUI_CHECK_CALL_LOG_ISECPUSER=110;
    public static final int UPDATEUI_BATCHCHECK_IS_ECP=145;
    /**
     * 112 equals SERVERACTION_CLIENT_LH_BUSINESSACTIVE.
     */
    public static final int UPDATEUI_CHECK_NUM_ISCONTACT=112;
    public static final int UPDATEUI_QUERY_contact_num=136;
    public static final int UPDATEUI_QUERY_sms_num=137;
    public static final int UPDATEUI_QUERY_smsBythread_list=139;
    public static final int UPDATEUI_QUERY_calllog_num=138;
    public static final int UPDATE_CONTACT=67;
	public static final int UPDATEUI_NEW_CONTACT=68;
	public static final int UPDATEUI_DO_CONTACT = 140;
	public static final int UPDATEUI_DO_SMS = 141;
	public static final int UPDATEUI_DO_CALLLOG = 142;
	public static final int UPDATEUI_DO_VCARD_CONTACT = 143;
	public static final int UPDATEUI_DO_USERBACKUPNUMINFO=144;
	public static final int UPDATEUI_SHARE_CONTACTS = 105;
	
	public static final String FILEIDS_S = "fileids";
	public static final String LIKEVALUE_S = "likeValue";
	public static final String SHARE_S = "share";
    
    
    /**
     * 32 and 33 equal SERVERACTION_CLIENT_MODIFY_USER and SERVERACTION_CLIENT_PUTPHOTO.
     */
    public static final int MERGE_CONTACTS = 32;
    public static final int  MATCHING_ROSTER_NAME=33;
    public static final int UPDATEUI_SEARCHPY= 147;
    public static final int UPDATEUI_REFRESH_FAVORITE_CONTACTS=146;
    public static final int UPDATEUI_COLSE_SELF=148;
    public static final int UPDATEUI_GET_SERVICE_FILES=102;
    public static final int UPDATEUI_GET_LOCAL_FILES=103;
    public static final int UPDATEUI_REFRESH_LOCAL_FILES=104;
    public static final int UPDATEUI_OPERA_PROC_DOWNANDMERGE=81;
    public static final int UPDATEUI_NEWMESSAGE_GET_IAMGE=69;
    /**
     * This business code is 223, far from UPDATEUI_BUSINESS_ACTIVATE (96) and
     * UPDATEUI_BUSINESS_ACTIVE (95).
     */
    public static final int UPDATEUI_BUSINESS=223;
    public static final int UPDATEUI_BUSINESS_ACTIVATE=96;
    public static final int UPDATEUI_ROSTERINFO=70;
    public static final int UPDATEUI_GET_MEDIAO_VIDEO=117;
    public static final int UPDATEUI_GET_MEDIAO_PICTURE=116;
    public static final int UPDATEUI_GET_DOWNLOAD_RECORD=115;
    public static final int UPDATEUI_GET_UPLOAD_RECORD=114;
    public static final int UPDATEUI_INSERT_TRANS_RECORD=113;
    public static final int UPDATAUI_CREATE_BATCH=91;
    public static final int UPDATAUI_WAP_GETPHONE=92;
    public static final int UPDATAUI_SEARCH_ROSTER=94;
    public static final int UPDATEUI_GET_SYSTEM_SET=85;
    public static final int UPDATEUI_GET_SYSTEM_SET_WHEN_OUT=86;
    public static final int UPDATEUI_GET_SYSTEM_SET_FOR_MESSAGEPAGE=87;
    public static final int UPDATEUI_GET_SYSTEM_SET_FOR_NEWMESSAGEPAGE=88;
    public static final int UPDATEUI_GET_SYSTEM_SET_FOR_POP=89;
    public static final int UPDATEUI_SET_SYSTEM_SET=90;
    public static final int UPDATEUI_GET_COMMONINFO=83;
    public static final int UPDATEUI_SET_COMMONINFO=84;
    public static final int UPDATEUI_RECV_SYSTEM_MSG=82;
    public static final int UPDATEUI_MERGE_PERCENT=80;
    public static final int UPDATAUI_MODIFY_MIX_GROUP_UPDATA_FOR_EDITPAGE=77;
    
    public static final int UPDATEUI_syncdata=98;
    public static final int UPDATEUI_notifyUpdate=99;
    public static final int UPDATEUI_fileServer=100;
    public static final int UPDATEUI_addFile=101;
    public static final int UPDATEUI_userlogin=97;
    public static final int UPDATEUI_BOTTOM_SHOW_NEW_APP=135;
    public static final int UPDATEUI_CHECKUPDATE_DOWNLOADING=219;
    public static final int UPDATEUI_IMPORT_PAB=221;
    public static final int UPDATEUI_IMPORT_EBA=222;
    public static final int UPDATEUI_BUSINESS_ACTIVE=95;
    /**
     * The auto-update UI codes occupy 217 to 220 and are declared out of numeric order.
     */
    public static final int UPDATEUI_CHECK_AUTO_UPDATE=218;
    public static final int UPDATEUI_AUTO_UPDATE=217;
    public static final int UPDATEUI_COMPEL_UPDATE_FAIL=220;
    public static final int UPDATEUI_MESSAGE_HISTORY=61;
    public static final int UPDATEUI_EBA_ORG_INSERT=213;
    public static final int UPDATEUI_EBA_ORG_UPDATE=214;
    public static final int UPDATEUI_EBA_CONTATC_UPDATE=211;
    public static final int UPDATEUI_EBA_CONTACT_GET=210;
    /**
     * The EBA and EAB UI codes run from 208 to 216, each one below the SERVERACTION_CLIENT_ code
     * of the same name.
     */
    public static final int UPDATEUI_EBA_GET=209;
    public static final int UPDATEUI_EAB_SEARCH=208;
    public static final int UPDATEUI_EBA_ORG_GET=212;
    public static final int UPDATEUI_EBA_ORG_DELETE=215;
    public static final int UPDATEUI_EBA_CONTACTS_GET=216;
    /**
     * mix_group
     */
   public static final int UPDATEUI_CREATE_MIX_GROUP = 71;
   public static final int UPDATEUI_SELECT_GROUP_AFTER_ADD = 72;
   public static final int UPDATEUI_DELETE_MIX_GROUP = 73;
   public static final int UPDATEUI_MODIFY_MIX_GROUP_ADD_MEMBERS = 75;
   public static final int UPDATEUI_MODIFY_MIX_GROUP_SUBTRACT_MEMBERS = 76;
   public static final int UPDATEUI_MODIFY_MIX_GROUP_NAME = 74;
   public static final int UPDATEUI_DO_GMINFO = 78;
   /**
    * The audio status code, 111, sits among the mix-group codes but outside their range of 71 to
    * 78.
    */
   public static final int UPDATEUI_AUDIO_STATUS = 111;
   
   /**
    * Get config, set config and HTTP status take the consecutive values -1048553, -1048554 and
    * -1048555.
    */
   public static final int UPDATE_GET_CONFIG = -1048553;
   
   public static final int UPDATE_SET_CONFIG = -1048554;
   
   public static final int UPDATE_HTTP_STATUS = -1048555;
   
   /**
    * This value also belongs to UPDATEUI_SHOW_CONTACTS, as noted there.
    */
   public static final int UPDATE_USER_BINDPHONE = -1048534;
   
   public static final int UPDATE_USER_BUSINESS = -1048539;
   
   public static final int UPDATE_USER = -1048535;
   
   public static final int UPDATE_SELECT_GROUPS = -1048536;
   
   public static final int UPDATE_CTC_INTENT = -1048529;
   public static final int UPDATE_WAP = -1048530;
   public static final int UPDATE_ADD_CALLDETAIL = -1048531;
   public static final int UPDATE_CONTACT_SELECT_SEARCH = -1048497;
   public static final int UPDATE_GET_APPINFO = -1048496;
   public static final int UPDATE_GET_APPICON = -1048495;
   public static final int UPDATE_APPINFO_OR_UPDATEINFO = -1048494;
   public static final int UPDATE_ECP_USER_ICON = -1048493;
   public static final int UPDATE_LOGOUT = -1048492;
   public static final int UPDATE_KILL_THIRD = -1048491;
   public static final int UPDATE_AUTOUPDATE_VERSION = -1048490;
   public static final int UPDATE_ADD_ROSTER_GROUP = -1048489;
   public static final int UPDATE_ADD_FROM_CONTACT = -1048488;
   public static final int UPDATE_ADD_FROM_LOCAL_CONTACT = -1048487;
   public static final int UPDATE_CALLLOG_DELETE = -1048486;
   
   public static final String NEW_S = "new";
   
   public static final String USERID_S = "userid";
   
   /**
    * UPDATAUI_UserBundle is 93 while SERVERACTION_UserBundle is 46, another pair with unrelated
    * values.
    */
   public static final int UPDATAUI_UserBundle = 93;
   
   public static final int SERVERACTION_CLIENT_SMS=204;
	
   public static final String ecp_account_s = "ecp_account";
   public static final String isfinish_b = "finish";
   /**
    * "path" is a separate entry from filePath_s ("file_path") and FOLDERPATH_S ("folderpath").
    */
   public static final String PATH_S = "path";
}
