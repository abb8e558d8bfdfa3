/*
 * Declares only shared constants, and no methods, for a socket message protocol. The constants
 * cover heartbeat and timeout durations, the packet size limit, proxy selectors and ports, charset
 * markers and names, and fixed key strings. Most constants are lowercase strings used as field
 * keys, command names and event type names. Several names hold the same string value, so matching
 * by value cannot tell those names apart.
 */
package logic.io.socket.protocol.util;

/**
 * Interface fields are implicitly public static final. Constant values are inlined into classes
 * that reference them, so changing a value here requires recompiling every class that uses it.
 */
public interface ECP {

	int ECP_MAX_RESEND = 0;

	int ECP_SEND_TIME_NOACK_PACKET = 0;

	/**
	 * The product 120 * 1000 is computed in int and widened to long, giving 120000. That is 1000
	 * times ECP_HEARTBEAT_INTERVAL (120).
	 */
	long ECP_HEARTBEAT_SHORT = 120 * 1000;

	/**
	 * 300 * 1000 = 300000, which is 2.5 times ECP_HEARTBEAT_SHORT and equal to ECP_TIMEOUT_LOGOUT.
	 */
	long ECP_HEARTBEAT_LONG = 300 * 1000;

	/**
	 * 30 * 1000 = 30000, which is a quarter of ECP_HEARTBEAT_SHORT.
	 */
	long ECP_TIMEOUT_SEND = 30 * 1000;

	long ECP_TIMEOUT_LOGOUT = 300 * 1000;

	/**
	 * Message ids are held as strings. Compare them with equals against ids read from incoming
	 * data; Integer.parseInt on this value gives -17.
	 */
	String ECP_MSGID_HEARTBEATWHENTIMEOUT = "-17";

	String ECP_MSGID_HEARTBEATWHENNETWORKFLASH = "-18";

	/**
	 * 65535 is 0xFFFF, the largest unsigned 16-bit value. A buffer of this size has indices 0 to
	 * 65534.
	 */
	int ECP_MAX_PACKET_SIZE = 65535;

	/**
	 * The proxy selectors 0, 1 and 2 are distinct, so all three can be case labels in one switch.
	 * An int field left at its default of 0 reads as ECP_PROXY_NONE.
	 */
	int ECP_PROXY_NONE = 0;

	int ECP_PROXY_HTTP = 1;

	int ECP_PROXY_SOCKS5 = 2;

	/**
	 * Port values must stay within 0 to 65535, or InetSocketAddress throws
	 * IllegalArgumentException.
	 */
	int ECP_PORT_UDP = 8000;

	int ECP_PORT_TCP = 80;

	int ECP_PORT_HTTP = 443;

	// 全部协议族
	int ECP_PROTOCOL_ALL = 0xFFFFFFFF;

	// 基本族
	int ECP_PROTOCOL_FAMILY_BASIC = 1;

	// 族中包头下发事件部分的长度
	int ECP_LENGTH_BASIC_FAMILY_IN_HEADER = 2;

	// 族中包尾下发事件部分的长度
	int ECP_LENGTH_BASIC_FAMILY_IN_TAIL = 3;

	// 族外包头上报事件部分的长度
	int ECP_LENGTH_BASIC_FAMILY_OUT_HEADER = 1;

	// 族外包尾上报事件部分的长度
	int ECP_LENGTH_BASIC_FAMILY_OUT_TAIL = 2;

	// 消息正文的括号占位长度
	int ECP_LENGTH_MSG_BODY_BRACKETS = 1;

	// 消息分割符的长度
	int ECP_LENGTH_MSG_SEPARATOR = 1;

	char ECP_CHARSET_EN = 0; // 英文

	/**
	 * The int literal 0x8603 (34307) fits the unsigned 16-bit char range, so it needs no cast. It
	 * is a numeric marker, not a name that Charset.forName accepts.
	 */
	char ECP_CHARSET_BIG5 = 0x8603; // 大五码

	char ECP_CHARSET_GB = 0x8602; // 国标码

	/**
	 * A Java runtime is only required to support US-ASCII, ISO-8859-1 and the UTF-8/UTF-16 family.
	 * Looking up "GB2312" can therefore throw UnsupportedEncodingException or
	 * UnsupportedCharsetException where that charset is absent.
	 */
	String ECP_CHARSET_GB2312 = "GB2312"; // 国标码

	/**
	 * Strings may be passed to String.getBytes or new String as charset names. UTF-8 support is
	 * guaranteed on every Java runtime.
	 */
	String ECP_CHARSET_DEFAULT = "UTF-8";

	// Nounce常量
	String ECP_NOUNCE = "NJ3r05t949R9jdkdfo4lDLR2Evzl35Rkdl1tggtjofdKRIOkLH888iJkyUkjNNbVvjU84410Keloekri78DJ490I574RjK96HjJt7676554r5tgjhHhBGY78668754631HIUHUggGgyGFY78684Ffhyj6JJBN464335dfDDXZccblpoppytrdrdfGFtrgjii87pdl545";

	// 成功返回事件类型
	String ECP_RSP_RESULT_OK = "ok";

	// 失败返回事件类型
	String ECP_RSP_RESULT_ERROR = "error";

	int ECP_MAX_FILE_MD5_LENGTH = 10002432;

	int ECP_LENGTH_KEY = 16;

	/**
	 * The *_TAG keys are lowercase, and equals is case-sensitive, so "Size" would not match
	 * SIZE_TAG.
	 */
	String SIZE_TAG = "size";

	String TYPE_TAG = "type";

	String VALUE_TAG = "value";

	String UUID_TAG = "uuid";

	String FILE_TAG = "file";

	String NAME_TAG = "name";

	String KEY_TAG = "key";

	String URL_TAG = "url";

	String VERSION_TAG = "version";

	// sms服务器
	String SMS_SERVER_TAG = "sms_server";

	String CONTENT_TAG = "content";

	String RECONNECT_TAG = "reconnect";

	/**
	 * NO_GROUP_ID is "-1", while NO_GROUP_PARENT_ID is "0", the same string as ROOT_NODE_ID. Any
	 * comparison against either of those two gives the same result.
	 */
	String NO_GROUP_ID = "-1";

	String NO_GROUP_PARENT_ID = "0";

	/**
	 * The six characters take 18 bytes when encoded as UTF-8 and 12 bytes as GB2312. Byte lengths
	 * therefore depend on which charset constant is applied.
	 */
	String NO_GROUP_NAME = "未分组联系人";

	String ROOT_NODE_ID = "0";

	String NO_ROSTERGROUP_NAME = "未分组好友";

	/**
	 * The order is a string, so "999".compareTo("1000") is positive even though 999 < 1000
	 * numerically.
	 */
	String NO_ROSTERGROUP_ORDER = "999";

	String NO_CLUSTERGROUP_NAME = "未知分组";

	String GID_TAG = "gid";

	String SUBJECT_TAG = "subject";

	String GNAME_TAG = "gname";

	String GOWNERNAME_TAG = "gownername";

	String GOWNER_TAG = "gowner";

	String DESCRIPTION_TAG = "description";

	String DESC_TAG = "desc";

	String NOTIFY_TAG = "notify";

	String MSGSTATUS_TAG = "msgstatus";

	String PARAM_TAG = "param";

	String DISPLAY_TAG = "display";

	String ACCOUNT_TAG = "account";

	String BULLETIN_TAG = "bulletin";

	String CMCCPARAM_TAG = "mcparam";

	String UCPARAM_TAG = "ucparam";

	String ENTRY_TAG = "entry";

	String PHONE_TAG = "phone";

	String TEL = "tel:";

	String AT = "@";

	/**
	 * "+86" is China's international dialling code, and the string includes the leading plus sign.
	 */
	String PLUS86PREFIX = "+86";

	String ECP_SERVICEID_LBS = "LBS";

	String UPDATE_TAG = "update";

	String ROSTERID_TAG = "rosterid";

	String DISPNAME_TAG = "dispname";

	String MINE_TAG = "mime";

	String IM_TAG = "im";

	String BODY_TAG = "body";

	String RECIVEVER_TAG = "reciever";

	String SEND_PHONE_TAG = "send_phone";

	/**
	 * 系统参数 KEY
	 */
	// 请求域
	String ECP_REP = "req";

	// 应答域
	String ECP_RSP = "rsp";

	// 命令域
	String ECP_CMD = "cmd";

	// 发送信息命令
	String ECP_CMD_SEND = "send";

	// 注册命令
	String ECP_CMD_LOGIN = "login";

	// 登录通知
	String ECP_CMD_LOGIN_NOTIFY = "login_notify";

	String ECP_CMD_QUIT_GROUP = "quit_group";

	// 获取短信
	String ECP_CMD_GET_SMS = "get_sms";

	/**
	 * The search condition "name" is the same string as NAME_TAG.
	 */
	String ECP_SEARCHROSTER_CONDITION_URI = "uri";

	String ECP_SEARCHROSTER_CONDITION_NAME = "name";

	String ECP_SEARCHROSTER_CONDITION_ALL = "all";

	String ECP_SEARCHROSTER_CONDITION_BUSINESSTEL = "business-tel";

	String ECP_CMD_GROUPSUBSCRIBE = "groupsubscribe";

	// 初始化联系人请求
	String ECP_REP_ROSTER = "roster";

	// 群组版本
	String ECP_REP_ORGVERSION = "1";

	/**
	 * The login value 7200 equals 2 × 3600, and the logout value is zero.
	 */
	int ECP_SUBSCRIBE_LOGOUT_EXPIRES = 0;

	int ECP_SUBSCRIBE_LOGIN_EXPIRES = 7200;

	// 定时器定时向前台推送消息定时器,时长秒
	int ECP_CHECKRELOGIN_INTERVAL = 60;

	/**
	 * Same value as RECONNECT_TAG. Two constants with the same value cannot both be case labels in
	 * one string switch, as that is a compile error.
	 */
	String ECP_CMD_RECONNECT = "reconnect";

	// 获取群组信息
	@Deprecated
	String ECP_CMD_DLGROUPINFO = "dlgroupinfo";

	// 获取联系人
	@Deprecated
	String ECP_CMD_DLROSTER = "dlroster";

	// 获取联系人信息
	String ECP_CMD_DLROSTERINFO = "dlrosterinfo";

	// 修改群组
	String ECP_CMD_MODGROUP = "modgroup";

	// 获取联系人详情
	String ECP_CMD_ROSTERINFO = "rosterinfo";

	// 修改我的订阅状态
	String ECP_CMD_SUBSCRIBE = "subscribe";

	// 删除在线状态规则
	String ECP_CMD_DELPRESRULES = "delpresrules";

	// 群组增加成员
	String ECP_CMD_ADDGMMBER = "addgmmber";

	// 群组修改信息
	String ECP_CMD_MODGM = "modgm";

	// 注册心跳*
	String ECP_CMD_HEARTBEAT = "heartbeat";

	// 短信推送
	String ECP_CMD_WEBSMSPUSH = "websmspush";

	// WAP推送
	String ECP_CMD_WAP = "wap";

	// 创建用户
	String ECP_CMD_CREATE_USER = "create_user";

	// 修改用户
	String ECP_CMD_MODIFY_USER = "modify_user";

	// 注销用户
	String ECP_CMD_DESTROY_USER = "destory_user";

	// 修改密码
	String ECP_CMD_MODIFY_PASSWD = "modify_passwd";

	String ECP_CMD_CHANGEEPS = "changeps";

	// 退出命令
	String ECP_CMD_LOGOUT = "logout";

	// 连接网络
	String ECP_CMD_NETWORK_CONNECTED = "connected";

	String ECP_CMD_IMSI = "imsi";

	// 查询账号
	String ECP_CMD_QUERY_ACCOUNT = "queryacc";

	// 添加好友
	String ECP_CMD_ADDROSTER = "addroster";

	// 查找朋友
	String ECP_CMD_FINDFRIENDS = "findfriends";

	// 修改昵称
	String ECP_CMD_MODDISNAME = "moddisname";

	// 删除好友
	String ECP_CMD_DELROSTER = "delroster";

	// 创建组
	String ECP_CMD_CREATGROUP = "creatgroup";

	// 删除群组
	String ECP_CMD_DELGROUP = "delgroup";

	// 删除联系人，将好友移到已删除分组
	String ECP_CMD_MOVEROSTER = "moveroster";

	// 创建群组
	String ECP_CMD_CREATGM = "creatgm";

	// 删除群组
	String ECP_CMD_DELGM = "delgm";

	// 回复群组成员
	String ECP_CMD_ANSADDGM = "ansaddgm";

	// 查找群组
	String ECP_CMD_SEARCHGM = "searchgm";

	// 查找好友
	String ECP_CMD_SEARCHROSTER = "searchroster";

	// 回复群组成员
	String ECP_CMD_ANSADDGMMBER = "ansaddgmmber";

	// 添加未在群组的好友
	String ECP_CMD_ADDINTOGM = "addintogm";

	// 删除群组成员
	String ECP_CMD_DELGMMBER = "delgmmber";

	// 查询用户信息
	String ECP_CMD_USER_INFO = "user_info";

	// 获取广告
	String ECP_CMD_GETADVERTISE = "get_advertise";
	//是否是C网用户
	String ECP_CMD_IS_ECP = "is_ecp";
    
	//请求分配多个uri
	String ECP_CMD_ALLOCS = "allocs";
	
	//请求上线分配uri
	String ECP_CMD_ALLOC = "alloc";
	
	String ECP_CMD_GROUP_MSG_SWITCH = "group_msg_switch";

	// 查询群组是否存在
	String ECP_CMD_QUERYGMIM = "querygmim";

	// 导入通讯录到服务器
	String ECP_CMD_ADDRSUPLOAD = "addrs_upload";

	// 构建群组
	String ECP_CMD_BUILDRELATION = "buildrelation";

	// 设置用户发送信息提示方式
	String ECP_CMD_SET_DISPLAY_RULE = "set_display_rule";

	// 获取拼音
	String ECP_CMD_EBAGET = "ebaget";

	// 移动号簿绑定
	String ECP_CMD_BIND = "bind";

	// 获取企业号码服务状态信息
	String ECP_CMD_BUSINESS_STATUS = "business_status";

	// 找回密码
	String ECP_CMD_FIND_PASSWD = "find_passwd";

	// 根据企业用户账号生成图形验证码
	String ECP_CMD_ACCOUNTSUBQUERY = "accountsubquery";

	// 生成图形验证码
	String ECP_CMD_QUERY_KEY = "query_key";

	// 读取群发记录
	String ECP_CMD_QUERY_GROUP_MSG_HISTORY = "query_group_msg_history";

	// 是否需要短信激活该业务
	String ECP_CMD_BUSINESS_ACTIVE = "business_active";

	// 获取COMPANYID
	String ECP_CMD_GET_COMPANYID = "get_companyid";

	// 需要短信激活该业务
	String ECP_CMD_BUSINESS_ACTIVATE = "business_activate";

	// 设置会议是否开启
	String ECP_CMD_SET_CONFIG = "set_config";

	// 获取会议是否开启
	String ECP_CMD_GET_CONFIG = "get_config";

	// 获取最近创建的一条会议结构
	String ECP_CMD_GET_MIX_LIST = "get_mix_list";

	// 设置会议成员
	String ECP_CMD_SET_MIX_GROUP = "set_mix_group";

	// 获取会议成员
	String ECP_CMD_GET_MIX_GROUP = "get_mix_group";

	// 获取服务器返回我的账号信息
	String ECP_CMD_MY_INFO = "my_info";

	// 获取hcode
	String ECP_CMD_GET_HCODE = "get_hcode";

	// CTD请求字符
	String ECP_CMD_CTD = "ctd";

	// CTC请求字符
	String ECP_CMD_CTC = "ctc";

	// CTC切换代理请求字节
	String ECP_CMD_CTC_CTRL = "ctc_ctrl";

	// 未知命令
	String ECP_CMD_UNKNOWN = "unknown";

	// 企业电信EAB交互公共

	// 获取账号数量
	String ECP_CMD_PERMISSIONQUERY = "permissionquery";

	// 获取账号
	String ECP_CMD_PABGET = "pabget";

	// 获取分组
	String ECP_CMD_PABGROUP = "pabgroup";

	// 企业电信EAB交互专用

	// 电信EAB的TYPE区分
	String ECP_SUB_CMD_EABTYPE = "EabType";

	/**
	 * Unlike most keys here, this one is mixed case. Matching with equals will not accept
	 * "actioncode".
	 */
	String ECP_SUB_CMD_ACTIONCODE = "ActionCode";

	// 企业通讯录
	String ECP_EAB_TYPE_ENT = "01";

	// 个人通讯录
	String ECP_EAB_TYPE_WORK = "20";

	// 共享通讯录
	String ECP_EAB_TYPE_SHARE = "30";

	// 获取联系人列表中的变化(增量)
	String ECP_CMD_PABSYNCGET = "pabsyncget";

	// 添加账号
	String ECP_CMD_PAB = "pab";

	// 修改关系分组
	String ECP_CMD_PABRELATION = "pabrelation";

	// 下载通讯录
	String ECP_CMD_DLADDRESSLIST = "dladdresslist";

	// 移动号簿通讯录相关

	String ECP_CMD_PABMOBILESYNCGET = "pabmobilesyncget";

	String ECP_CMD_PABMOBILEGET = "pabmobileget";

	String ECP_CMD_PABMOBILEGROUP = "pabmobilegroup";

	@Deprecated
	String ECP_CMD_PABMOBIEAUTOINSERT = "pabmobieautoinsert";

	String ECP_CMD_PABMOBILERELATION = "pabmobilerelation";

	String ECP_CMD_PABMOBILE = "pabmobile";

	// 自主查询企业用户
	String ECP_CMD_EABSEARCH = "eabsearch";

	/**
	 * "Name" and "PhoneNumber" are capitalised, so they differ from NAME_TAG under equals.
	 */
	String ECP_EABSEARCH_CONDITIONNAME_NAME = "Name";

	String ECP_EABSEARCH_CONDITIONNAME_PHONENUM = "PhoneNumber";

	// 获取群组信息
	String ECP_CMD_GROUPINFO = "groupinfo";

	// 获取通讯录组织架构
	String ECP_CMD_EBA_ORG_GET = "eba_org_get";

	// 获取通讯录联系人列表
	String ECP_CMD_EBA_CONTACTS_GET = "eba_contacts_get";

	// 获取联系人详细信息
	String ECP_CMD_EBA_CONTACT_GET = "eba_contact_get";

	// 添加通讯录组织架构
	String ECP_CMD_EBA_ORG_INSERT = "eba_org_insert";

	// 修改通讯录组织架构
	String ECP_CMD_EBA_ORG_UPDATE = "eba_org_update";

	// 删除通讯录组织架构
	String ECP_CMD_EBA_ORG_DELETE = "eba_org_delete";

	/**
	 * This is the update counterpart of ECP_CMD_EBA_CONTACT_GET, differing only in the final word.
	 */
	String ECP_CMD_EBA_CONTACT_UPDATE = "eba_contact_update";

	// 获取用户头像
	String ECP_CMD_GETUSERPHOTO = "getuserphoto";

	// 上传头像
	String ECP_CMD_PUTUSERPHOTO = "putuserphoto";

	// 系统
	String ECP_CMD_SYSTEM = "system";

	// 发送消息
	String ECP_CMD_SENDIM = "sendim";

	// 心跳间隔（秒）
	int ECP_HEARTBEAT_INTERVAL = 2 * 60;

	// 最大重连次数
	int MAX_TIMES_RECONNECT = 7;

	// 重连间隔
	int INTERVAL_RECONNECT = 400;

	// 结果
	String ECP_RSP_RESULT = "result";

	String ECP_RSP_STATE2 = "state2"; // HS协商，Symmetic Key协商

	String ECP_RSP_STATE2_HS = "hs"; // HS协商

	String ECP_RSP_STATE2_NOUNCE = "nounce";

	String ECP_RSP_CODE = "code";

	String ECP_RSP_IP = "ip";

	String ECP_RSP_PORT = "port";

	String ECP_RSP_STATE4 = "state4";

	/**
	 * Same value as ECP_EVENT_UPDATE_URL, so a response key and an event key share one string.
	 */
	String ECP_RSP_AUTO_UP = "update_url";

	/**
	 * ActionResponseList and ReqOrgID are mixed-case keys and must be matched exactly.
	 */
	String ECP_RSP_ACTIONRESPONSELIST = "ActionResponseList";

	String ECP_RSP_REQORGID = "ReqOrgID";

	String ECP_CMD_STORE = "store";

	/**
	 * Deprecated like ECP_CMD_PABMOBIEAUTOINSERT. References still compile but produce warnings.
	 */
	@Deprecated
	String ECP_CMD_TEMP = "temp";

	String ECP_CMD_ACTIVITY_STATUS = "activity_status";

	/**
	 * Equal to ECP_CMD_LOGIN, so one string serves as both a command name and an event type.
	 */
	String ECP_EVENT_TYPE_LOGIN = "login";

	String ECP_EVENT_TYPE_RECVIM = "recvim";

	String ECP_EVENT_TYPE_RECVAR = "recvar";
	// 发送即时消息
	String ECP_CMD_SENDGPIM = "sendgpim";

	String ECP_EVENT_TYPE_RECVGPIM = "recvgpim";
	// 消息标签
	// (主叫)来电号码
	String ECP_EVEVT_SENDER = "sender";

	String ECP_EVEVT_SENDERID = "senderid";

	// 消息类型
	String ECP_EVEVT_TYPE = "type";

	/**
	 * "recv" is a prefix of recvim, recvsms, recvgpim, recvar, recvps and recvgroupps. A
	 * startsWith("recv") test matches all of them, while equals matches only this one.
	 */
	String ECP_EVENT_TYPE_RECV = "recv";

	String ECP_EVENT_TYPE_RECVSMS = "recvsms";

	// 消息内容
	String ECP_EVEVT_CONTENT = "content";

	// 终端类型
	String ECP_EVEVT_TERMINAL = "terminal";

	// 接收时间
	String ECP_EVEVT_DATETIME = "datetime";

	// 变更次数
	String ECP_EVEVT_NUM = "num";

	// 通话记录
	String ECP_CMD_CALLLOG = "CallLog";

	// 未接来电
	int ECP_CALLLOG_TYPE_MISSED = 3;

	// 已接来电
	int ECP_CALLLOG_TYPE_RECEIVED = 2;

	// 呼出电话
	int ECP_CALLLOG_TYPE_DIALED = 1;

	// 无记录
	int ECP_CALLLOG_TYPE_NORECORD = 0;

	// 平台ID
	String ECP_EVEVT_CODE = "code";

	/**
	 * "groupid" differs from ECP_RSP_GROUPID ("GroupId") only in case, so equals treats them as
	 * different keys.
	 */
	String ECP_EVEVT_GROUPID = "groupid";

	String ECP_EVEVT_CHANGERID = "changerid";

	/**
	 * "gmjoin" is a prefix of "gmjoinnotify", so only exact comparison separates the two event
	 * types.
	 */
	String ECP_EVENT_TYPE_GMJOINNOTIFY = "gmjoinnotify";

	String ECP_EVENT_TYPE_GMJOIN = "gmjoin";

	String ECP_EVENT_TYPE_GMINVITENOTIFY = "gminvitenotify";

	String ECP_EVENT_TYPE_GMINVITED = "gminvited";

	String ECP_ID = "id";

	// 事件
	String ECP_EVEVT = "event";

	/**
	 * Same value as ECP_RSP_RESULT, so either constant matches the same key.
	 */
	String ECP_EVENT_RESULT = "result";

	/**
	 * Same value as FILE_TAG.
	 */
	String ECP_EVENT_FILE = "file";

	// 删除成员
	String ECP_EVENT_TYPE_DELMEMBER = "delmember";

	// 修改群
	String ECP_EVENT_TYPE_MODGM = "modgm";

	// 版本更新
	String ECP_EVENT_TYPE_AUTOUPDATE = "autoupdate";

	// 是否强制更新
	String ECP_EVENT_IS_COMPEL_UPDATE = "is_compel_update";

	// 是否更新标志
	String ECP_EVENT_UPDATE_FLAG = "update_flag";

	// 是否更新版本
	String ECP_EVENT_UPDATE_VERSION = "update_version";

	// 是否更新提示信息
	String ECP_EVENT_UPDATE_VERSION_NOTICE = "update_version_notice";

	// 是否更新URL
	String ECP_EVENT_UPDATE_URL = "update_url";

	// 强制升级
	String ECP_UPGRADE_COMPEL = "0";

	// 可选升级
	String ECP_UPGRADE_OPTIONAL = "1";

	// 升级最多提示次数
	int ECP_UPGRADE_MAX_PROPTIMES = 3;

	// 自动推荐事件
	String ECP_EVENT_TYPE_AUTO_RECOMMEND = "auto_recommend";

	// 自动更新应答分组列表
	String ECP_RSP_GROUPLIST = "grouplist";

	// 自动更新应答分组ID
	String ECP_RSP_GROUPID = "GroupId";

	// 查询移动号簿账号
	String ECP_CMD_PABMOBILEMOVRELATION = "pabmobilemovrelation";

	/**
	 * Same value as ECP_CMD_PABSYNCGET, and the next constant likewise equals
	 * ECP_CMD_PABMOBILESYNCGET. A string switch cannot list both members of such a pair.
	 */
	String ECP_EVENT_TYPE_PABSYNCGET = "pabsyncget";

	String ECP_EVENT_TYPE_PABMOBILESYNCGET = "pabmobilesyncget";

	/**
	 * Equal to ECP_CMD_CTC, and the next constant equals ECP_CMD_CTD.
	 */
	String ECP_EVENT_TYPE_CTC = "ctc";

	String ECP_EVENT_TYPE_CTD = "ctd";

	String ECP_EVENT_TYPE_RECVPS = "recvps";

	/**
	 * "recvgroupps" does not start with "recvps", so these two event types never collide under
	 * startsWith.
	 */
	String ECP_EVENT_TYPE_RECVGROUPPS = "recvgroupps";

	String ECP_EVENT_TYPE_GMNEWROSTERINTO = "gmnewrosterinto";

	// 查询移动号簿账号
	String ECP_CMD_PABMOVRELATION = "pabmovrelation";

	// 短信通道标记
	String ECP_CMD_SMS = "sms";
}
