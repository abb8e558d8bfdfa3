/*
 * Gives each protocol request or event a fixed code string, read through getValue(). Unlike
 * ECPCommandType, no two constants here share a code, so the code alone identifies the constant.
 * The codes are Strings, so leading zeros such as in "0000" are kept, and they compare with equals
 * rather than numerically.
 */
package logic.io.socket.protocol.enums;

public enum ECPSeq {
	ECP_CMD_HEARTBEAT("0000"),
	
	ECP_CMD_ALLOCS("0001"),
	ECP_CMD_LOGIN("0002"),
	ECP_CMD_GET_SMS("0003"),
	ECP_CMD_USER_INFO("004"),//个人信息
	ECP_CMD_PERMISSIONQUERY("0005"),//权限查询
	ECP_CMD_MY_INFO("0006"),
	ECP_CMD_LOGIN_NOTIFY("0007"),
	
	ECP_CMD_SENDIM("0008"),
	ECP_EVENT_TYPE_RECVIM("0009"),
	
	ECP_CMD_QUERY_KEY("0010"),
	ECP_CMD_CREATE_USER("0011"),
	ECP_CMD_DLROSTER("0012"),
	ECP_CMD_DLADDRESSLIST("0013"),
	
	/*** 通讯录服务开始 ***/
	ECP_CMD_PABGET("0014"),
	ECP_CMD_PABMOBILEGET("0015"),
	ECP_CMD_PABSYNCGET("0016"), 
	ECP_CMD_PABMOBILESYNCGET("0017"), 
	
	/**
	 * ECPCommandType gives this, ECP_CMD_PABMOBILEADD and the edit and delete constants one shared
	 * string, "pab". Only these codes, 0018 to 0023, keep the six operations distinct.
	 */
	ECP_CMD_PABADD("0018"),
	ECP_CMD_PABMOBILEADD("0019"), 
	/**
	 * Named ECP_CMD_PABEDIT here but ECP_CMD_PAB in ECPCommandType. ECP_CMD_PABDEL and
	 * ECP_CMD_PABMOBILEDEL below likewise differ from ECP_CMD_PABDELETE and
	 * ECP_CMD_PABMOBILEDELETE there.
	 */
	ECP_CMD_PABEDIT("0020"), 
	ECP_CMD_PABMOBILEEDIT("0021"), 
	ECP_CMD_PABDEL("0022"),
	ECP_CMD_PABMOBILEDEL("0023"), 
	
	ECP_CMD_PABGROUPADD("0024"), 
	ECP_CMD_PABMOBILEGROUPADD("0025"), 
	ECP_CMD_PABGROUPEDIT("0026"), 
	ECP_CMD_PABMOBILEGROUPEDIT("0027"), 
	ECP_CMD_PABGROUPDELETE("0028"),
	ECP_CMD_PABMOBILEGROUPDELETE("0029"),
	
	ECP_CMD_PABRELATION("0030"),
	ECP_CMD_PABMOBILERELATION("0031"),
	
	ECP_CMD_PABMOVRELATION("0032"),
	ECP_CMD_PABMOBILEMOVRELATION("0033"),
	ECP_CMD_PABMOBIEAUTOINSERT("0034"),
	/*** 通讯录服务结束 ***/
	
	/*** 用户消息处理开始 ***/
	ECP_CMD_ADDRSUPLOAD("0035"),
	ECP_CMD_MODIFY_USER("0036"),
	ECP_CMD_MODIFY_PASSWD("0037"),
	/*** 用户消息处理结束 ***/
	
	ECP_CMD_GETUSERPHOTO("0038"),
	
	ECP_EVENT_TYPE_RECV("0039"),
	
	ECP_CMD_PUTUSERPHOTO("0040"),
	
	ECP_CMD_SEARCHROSTER("0041"),
	ECP_CMD_QUERY_ACCOUNT("0042"),
	
	ECP_CMD_SEND("0043"),//PS装载协议(主动)
	
	ECP_CMD_ADDROSTER("0044"),
	ECP_EVENT_TYPE_RECVAR("0045"),
	ECP_CMD_DELROSTER("0046"),
	ECP_CMD_MODDISNAME("0047"),
	ECP_CMD_MOVEROSTER("0048"),
	ECP_CMD_CREATGROUP("0049"),
	ECP_CMD_MODGROUP("0050"),
	ECP_CMD_DELGROUP("0051"),
	ECP_CMD_CHANGEEPS("0052"),
    ECP_EVENT_TYPE_RECVPS("0053"),//增加帐户最后一次状态通知
	
	ECP_CMD_SUBSCRIBE("0054"), //新增登陆通知

	/**
	 * The four session constants share "send" or "recv" in ECPCommandType, so their codes 0055 to
	 * 0058 are what separates them.
	 */
	ECP_CMD_SENDSESSION("0055"),/** 发送(单呼) */
	ECP_CMD_RECVINVITE("0056"),/** 接收邀请 */
	ECP_CMD_SENDINVITE("0057"),/** 发送邀请(广播) */
	ECP_CMD_SENDRESPONSE("0058"),/** 发送响应(单呼) */

	ECP_CMD_ACCOUNTSUBQUERY("0059"),/** 业务状态订阅请求 */
	ECP_CMD_BUSINESS_STATUS("0060"),/** 业务状态查询请求(主动 ) */
	ECP_CMD_ACTIVITY_STATUS("0061"),/** 体验业务状态查询(主动) */
	ECP_CMD_BUSINESS_ACTIVATE("0062"),/** 业务激活请求 */
	ECP_CMD_BUSINESS_ACTIVE("0063"),/** 体验业务激活 */

    //社会关系
    ECP_CMD_BUILDRELATION("0064"),
    //推荐关系
    ECP_CMD_FINDFRIENDS("0065"), 
    ECP_CMD_WEBSMSPUSH("0066"), //webSmsPush

    ECP_CMD_SET_CONFIG("0067"),  //  configSet
    ECP_CMD_GET_CONFIG("0068"),  //  configGet
    ECP_CMD_GET_COMPANYID("0069"),  //  getCompanyID
    ECP_CMD_GET_HCODE("0070"),  //  getHcode
    ECP_CMD_SET_DISPLAY_RULE("0071"),  //  setDisplayRule
    ECP_CMD_IS_ECP("0072"),  //  isECP
    ECP_CMD_SET_MIX_GROUP("0073"), //  setMixGroup
    ECP_CMD_GET_MIX_GROUP("0074"),  //  getMixGroup
    ECP_CMD_GETADVERTISE("0075"),
    
    ECP_CMD_DELPRESRULES("0076"), // 删除信息呈现
    
    ECP_CMD_STORE("0077"), // 信息呈现业务同步

    ECP_CMD_SENDNOTIFY("0078"),  //   sendNotify

    /**
     * Codes jump from 0078 to 0101 here and from 0123 to 0201 further down, so they are not
     * contiguous and can't be derived from ordinal().
     */
    ECP_CMD_GROUPINFO("0101"),  //  getGroupInfo
    ECP_CMD_GROUPSUBSCRIBE("0102"),  //  groupSubscribe

    ECP_EVENT_TYPE_RECVGROUPPS("0103"), //增加组讯通群信息通知

    ECP_CMD_QUERYGMIM("0104"),    //查询即时消息

    /**
     * Spelled ECP_EVENT_TYPE_RECVGPIM in ECPCommandType.
     */
    ECP_EVENT_TYPE_RECGPIM("0105"),	//群组消息

    ECP_CMD_SENDGPIM("0106"),	//发送群组消息    

    
    ECP_CMD_CREATGM("0107"),//创建会议
    ECP_CMD_DELGM("0108"),//删除会议
    ECP_CMD_MODGM("0109"),//修改会议
    ECP_CMD_ADDGMMBER("0110"),//邀请人加入会议
    ECP_EVENT_TYPE_GMINVITED("0111"),//被邀请者被邀请通知
    ECP_CMD_ANSADDGMMBER("0112"),//被邀请者回应是否加入
    ECP_EVENT_TYPE_GMINVITENOTIFY("0113"),//邀请者被邀请人回应信息
    ECP_EVENT_TYPE_GMNEWROSTERINTO("0114"),//发起方新加入成员通知
    ECP_CMD_DELGMMBER("0115"),//会议创建者删除通知
    ECP_EVENT_TYPE_DELMEMBER("0116"),//通知被删除者
    ECP_CMD_SEARCHGM("0117"),//会议列表查询
    ECP_CMD_ADDINTOGM("0118"),//加入会议请求
    ECP_EVENT_TYPE_GMJOIN("0119"),//被加入方回应是否同意加入会议
    ECP_CMD_ANSADDGM("0120"),//加入会议方回应信息
    ECP_EVENT_TYPE_GMJOINNOTIFY("0121"),//加入会议信息

    ECP_CMD_QUERY_GROUP_MSG_HISTORY("0122"),//查询群消息
    
    ECP_CMD_ROSTERINFO("0123"),
    
    
    ECP_CMD_FIND_PASSWD("0201"),
    ECP_CMD_LOGOUT("0202"),
    //CTERMINAL,手机号码存储到服务器中
    ECP_CMD_CTD("0203"),
    ECP_CMD_SMS("0204"),
    
    ECP_CMD_BIND("0205"),//通用请求命令:绑定关系

    ECP_CMD_CTC("0206"),//登录后 上传通讯录
    ECP_CMD_CTC_CTRL("0207"),//用户设置 用户是否上传

    /**
     * Spelled ECP_CMD_EABSEARCH in ECPCommandType.
     */
    ECP_CMD_EAB_SEARCH("0208"),//集团通讯录查询

    ECP_CMD_EBAGET("0209"),//获取公司通讯录及联系人信息
    ECP_CMD_EBA_CONTACT_GET("0210"),//获取联系人信息
    ECP_CMD_EBA_CONTACT_UPDATE("0211"),//更新联系人,联系人的增加与修改都使用此协议
    ECP_CMD_EBA_ORG_GET("0212"),//获取组织结构
    ECP_CMD_EBA_ORG_INSERT("0213"),//增加组织结构
    ECP_CMD_EBA_ORG_UPDATE("0214"),//更新组织结构
    ECP_CMD_EBA_ORG_DELETE("0215"),//删除组织结构
    ECP_CMD_EBA_CONTACTS_GET("0216"),//批量获取联系人/组织机构信息

    /**
     * Codes 0217 to 0219 are skipped.
     */
    ECP_CMD_GROUP_MSG_SWITCH("0220"),//为群组组讯通添加开关
	ECP_CMD_QUIT_GROUP("0221"),//退出集团群组
	
	ECP_EVENT_TYPE_LOGIN("0222"),
	ECP_CMD_WAP("0223"),
	/**
	 * Declared between ECP_CMD_WAP and ECP_CMD_ALLOC, unlike ECPCommandType, which lists it before
	 * ECP_CMD_ROSTERINFO.
	 */
	ECP_EVENT_TYPE_AUTOUPDATE("0224"),
	ECP_CMD_ALLOC("0225"),
	/**
	 * ECPCommandType's final constant, ECP_EVENT_TYPE_MODGM, has no counterpart of that name here.
	 */
	ECP_CMD_DLROSTERINFO("0226");
	/**
	 * Not final, but only the constructor assigns it, so each code stays as declared.
	 */
	private String value;
	
	private ECPSeq(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
