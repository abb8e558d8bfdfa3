/*
 * Names each request and event of the socket protocol and pairs it with the command string read
 * through getValue(). Several constants share one string, so the string alone doesn't identify a
 * constant; only the constant itself tells the operations apart. ECPSeq holds a parallel set of
 * constants, mostly under the same names, each with its own distinct code.
 */
package logic.io.socket.protocol.enums;

public enum ECPCommandType {
	/**
	 * ECPSeq declares a constant of this name too, but the two enums' declaration orders diverge
	 * further down, so ordinal() does not pair them.
	 */
	ECP_CMD_HEARTBEAT("heartbeat"),
	
	ECP_CMD_ALLOCS("allocs"),
	ECP_CMD_LOGIN("login"),
	ECP_CMD_GET_SMS("get_sms"),
	ECP_CMD_USER_INFO("user_info"),
	ECP_CMD_PERMISSIONQUERY("permissionquery"),
	ECP_CMD_MY_INFO("my_info"),
	ECP_CMD_LOGIN_NOTIFY("login_notify"),

	ECP_CMD_SENDIM("sendim"),
	ECP_EVENT_TYPE_RECVIM("recvim"),

	ECP_CMD_QUERY_KEY("query_key"),
	ECP_CMD_CREATE_USER("create_user"),
	ECP_CMD_DLROSTER("dlroster"),
	ECP_CMD_DLADDRESSLIST("dladdresslist"),
	
	/*** 通讯录服务开始 ***/
	ECP_CMD_PABGET("pabget"),
	ECP_CMD_PABMOBILEGET("pabmobileget"),
	ECP_CMD_PABSYNCGET("pabsyncget"),
	ECP_CMD_PABMOBILESYNCGET("pabmobilesyncget"), 
	
	/**
	 * The add, edit and delete constants for both variants all carry "pab". A search over values()
	 * for "pab" stops at this one, the first declared.
	 */
	ECP_CMD_PABADD("pab"),
	ECP_CMD_PABMOBILEADD("pab"),
	/**
	 * ECPSeq has no ECP_CMD_PAB; its slot there is ECP_CMD_PABEDIT ("0020"), so
	 * ECPSeq.valueOf(ECP_CMD_PAB.name()) throws IllegalArgumentException.
	 */
	ECP_CMD_PAB("pab"),
	ECP_CMD_PABMOBILEEDIT("pab"),
	/**
	 * ECPSeq spells these two ECP_CMD_PABDEL and ECP_CMD_PABMOBILEDEL, so a lookup by name fails
	 * for them as well.
	 */
	ECP_CMD_PABDELETE("pab"),
	ECP_CMD_PABMOBILEDELETE("pab"),
	
	/**
	 * All six group constants send "pabgroup"; the first match in declaration order is
	 * ECP_CMD_PABGROUPADD.
	 */
	ECP_CMD_PABGROUPADD("pabgroup"), 
	ECP_CMD_PABMOBILEGROUPADD("pabgroup"), 
	ECP_CMD_PABGROUPEDIT("pabgroup"), 
	ECP_CMD_PABMOBILEGROUPEDIT("pabgroup"), 
	ECP_CMD_PABGROUPDELETE("pabgroup"),
	ECP_CMD_PABMOBILEGROUPDELETE("pabgroup"),
	
	ECP_CMD_PABRELATION("pabrelation"),
	ECP_CMD_PABMOBILERELATION("pabrelation"),
	
	ECP_CMD_PABMOVRELATION("pabmovrelation"),
	ECP_CMD_PABMOBILEMOVRELATION("pabmovrelation"),
	ECP_CMD_PABMOBIEAUTOINSERT("pabmobieautoinsert"),
	/*** 通讯录服务结束 ***/
	
	/*** 用户消息处理开始 ***/
	ECP_CMD_ADDRSUPLOAD("addrs_upload"),
	ECP_CMD_MODIFY_USER("modify_user"),
	ECP_CMD_MODIFY_PASSWD("modify_passwd"),
	/*** 用户消息处理结束 ***/
	
	ECP_CMD_GETUSERPHOTO("getuserphoto"),
	
	/**
	 * Shares "recv" with ECP_CMD_RECVINVITE below; being declared first, this is the one a
	 * first-match search returns.
	 */
	ECP_EVENT_TYPE_RECV("recv"),
	
	ECP_CMD_PUTUSERPHOTO("putuserphoto"),

	ECP_CMD_SEARCHROSTER("searchroster"),
	ECP_CMD_QUERY_ACCOUNT("queryacc"),
	
	/**
	 * "send" recurs for ECP_CMD_SENDSESSION, ECP_CMD_SENDINVITE, ECP_CMD_SENDRESPONSE and
	 * ECP_CMD_SENDNOTIFY; this constant precedes them all, so a first-match search for "send"
	 * yields it.
	 */
	ECP_CMD_SEND("send"),//PS装载协议(主动)
	
	ECP_CMD_ADDROSTER("addroster"),
	ECP_EVENT_TYPE_RECVAR("recvar"),
	ECP_CMD_DELROSTER("delroster"),
	ECP_CMD_MODDISNAME("moddisname"),
	ECP_CMD_MOVEROSTER("moveroster"),
	ECP_CMD_CREATGROUP("creatgroup"),
	ECP_CMD_MODGROUP("modgroup"),
	ECP_CMD_DELGROUP("delgroup"),
    ECP_CMD_CHANGEEPS("changeps"),//同服务器请求订阅某个人状态
    ECP_EVENT_TYPE_RECVPS("recvps"),//被订阅业务某个人状态通知

    ECP_CMD_SUBSCRIBE("subscribe"),//请求订阅某个帐户信息

    //会话模块
    ECP_CMD_SENDSESSION("send"),
    ECP_CMD_RECVINVITE("recv"),
    ECP_CMD_SENDINVITE("send"),
    ECP_CMD_SENDRESPONSE("send"),
    
    ECP_CMD_ACCOUNTSUBQUERY("accountsubquery"),
    ECP_CMD_BUSINESS_STATUS("business_status"),//业务状态查询
    ECP_CMD_ACTIVITY_STATUS("activity_status"),//体验业务状态查询业务
    ECP_CMD_BUSINESS_ACTIVATE("business_activate"),//业务激活请求
    ECP_CMD_BUSINESS_ACTIVE("business_active"),//体验业务激活请求
    
    //  函数空间
    ECP_CMD_BUILDRELATION("buildrelation"),
    ECP_CMD_FINDFRIENDS("findfriends"),
    ECP_CMD_WEBSMSPUSH("websmspush"),  //   webSmsPush
	
	//配置请求模块
    ECP_CMD_SET_CONFIG("set_config"),
    ECP_CMD_GET_CONFIG("get_config"), 
    ECP_CMD_GET_COMPANYID("get_companyid"), 
    ECP_CMD_GET_HCODE("get_hcode"), 
    ECP_CMD_SET_DISPLAY_RULE("set_display_rule"),  
    ECP_CMD_IS_ECP("is_ecp"),  
    ECP_CMD_SET_MIX_GROUP("set_mix_group"), 
    ECP_CMD_GET_MIX_GROUP("get_mix_group"),  
    ECP_CMD_GETADVERTISE("get_advertise"), //广告定制模块
    
    //信息呈现模块
    ECP_CMD_DELPRESRULES("delpresrules"),
    ECP_CMD_STORE("store"),//信息呈现业务状态同步
    ECP_CMD_SENDNOTIFY("send"),//发送信息呈现通知

    ECP_CMD_GROUPINFO("groupinfo"),//根据组讯通ID获取组讯通信息
    ECP_CMD_GROUPSUBSCRIBE("groupsubscribe"),

    ECP_EVENT_TYPE_RECVGROUPPS("recvgroupps"),//订阅会议状态信息通知

    ECP_CMD_QUERYGMIM("querygmim"),    //邀请人发送信息

    /**
     * ECPSeq names its counterpart ECP_EVENT_TYPE_RECGPIM (code "0105"), so pairing the two enums
     * by name misses this entry.
     */
    ECP_EVENT_TYPE_RECVGPIM("recvgpim"),		//与会者收到邀请人发送信息

    ECP_CMD_SENDGPIM("sendgpim"),	//与会者发送信息

    
    /*** 会议服务开始 ***/
    ECP_CMD_CREATGM("creatgm"),//创建会议
    ECP_CMD_DELGM("delgm"),//删除会议
    ECP_CMD_MODGM("modgm"),//修改会议
    ECP_CMD_ADDGMMBER("addgmmber"),//邀请人加入会议
    ECP_EVENT_TYPE_GMINVITED("gminvited"),//被邀请者被邀请通知
    ECP_CMD_ANSADDGMMBER("ansaddgmmber"),//被邀请者回应是否加入
    ECP_EVENT_TYPE_GMINVITENOTIFY("gminvitenotify"),//邀请者被邀请人回应信息
    ECP_EVENT_TYPE_GMNEWROSTERINTO("gmnewrosterinto"),//发起方新加入成员通知
    ECP_CMD_DELGMMBER("delgmmber"),//会议创建者删除通知
    ECP_EVENT_TYPE_DELMEMBER("delmember"),//通知被删除者
    ECP_CMD_SEARCHGM("searchgm"),//会议列表查询
    ECP_CMD_ADDINTOGM("addintogm"),//加入会议请求
    ECP_EVENT_TYPE_GMJOIN("gmjoin"),//被加入方回应是否同意加入会议
    ECP_CMD_ANSADDGM("ansaddgm"),//加入会议方回应信息
    ECP_EVENT_TYPE_GMJOINNOTIFY("gmjoinnotify"),//加入会议信息
    /*** 会议服务结束 ***/
    

    //查询群消息
    ECP_CMD_QUERY_GROUP_MSG_HISTORY("query_group_msg_history"),
    
    
    ECP_CMD_FIND_PASSWD("find_passwd"),//找回密码
    ECP_CMD_LOGOUT("logout"),//注销（用户发起）
    //CTERMINAL,手机号码存储到服务器中
    ECP_CMD_CTD("ctd"),
    ECP_CMD_SMS("sms"),
    
    ECP_CMD_BIND("bind"),//通用请求命令:绑定关系
    ECP_CMD_CTC("ctc"),//登录后 上传通讯录
    ECP_CMD_CTC_CTRL("ctc_ctrl"),//用户设置 用户是否上传
    /**
     * ECPSeq spells this ECP_CMD_EAB_SEARCH ("0208").
     */
    ECP_CMD_EABSEARCH("eabsearch"),//集团通讯录查询
    ECP_CMD_EBAGET("ebaget"),//获取公司通讯录
    ECP_CMD_EBA_CONTACT_GET("eba_contact_get"),//获取联系人信息
    ECP_CMD_EBA_CONTACT_UPDATE("eba_contact_update"),//更新联系人,联系人的增加与修改都使用此协议
    ECP_CMD_EBA_ORG_GET("eba_org_get"),//获取组织结构
    ECP_CMD_EBA_ORG_INSERT("eba_org_insert"),//增加组织结构
    ECP_CMD_EBA_ORG_UPDATE("eba_org_update"),//更新组织结构
    ECP_CMD_EBA_ORG_DELETE("eba_org_delete"),//删除组织结构
    ECP_CMD_EBA_CONTACTS_GET("eba_contacts_get"),//批量获取联系人/组织机构信息
   
   
    
    /**
     * Declared here ahead of ECP_CMD_ROSTERINFO, whereas ECPSeq lists it near its end.
     */
    ECP_EVENT_TYPE_AUTOUPDATE("autoupdate"),//升级通知
    
    ECP_EVENT_TYPE_RECVSMS("recvsms"),    
    ECP_CMD_ROSTERINFO("rosterinfo"),
    
	//为群组组讯通添加开关
    ECP_CMD_GROUP_MSG_SWITCH("group_msg_switch"),
	//退出集团群组
	ECP_CMD_QUIT_GROUP("quit_group"),
	
	/**
	 * Carries "login" like ECP_CMD_LOGIN, which is declared earlier and wins a first-match search.
	 */
	ECP_EVENT_TYPE_LOGIN("login"),
	ECP_CMD_WAP("wap"),
	ECP_CMD_ALLOC("alloc"),
	ECP_CMD_DLROSTERINFO("dlrosterinfo"),
	/**
	 * Reuses "modgm" from ECP_CMD_MODGM and has no constant of this name in ECPSeq.
	 */
	ECP_EVENT_TYPE_MODGM("modgm");
	
	/**
	 * Not final, but only the constructor assigns it and no setter exists, so each constant's
	 * string stays as declared.
	 */
	private String value;
	
	private ECPCommandType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
