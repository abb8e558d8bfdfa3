/*
 * Gives each permission a fixed int slot from 0 to 35, each value used once, which fits the int
 * index that PermissionUtil.isHavePermission looks up. The constants are not declared in numeric
 * order (index 3 comes before 2), so go by value when adding or reordering.
 * PermissionUtil.addGivePermission fills 36 default windows, the same count as the slots here. In
 * that default list, slots 2, 3, 11–14, 34 and 35 get "0000"–"2400" and every other slot gets
 * "0000"–"0000".
 */
package logic.util;

/**
 * 
 * 权限索引
 */
public class PermissionIndex {
	/** 普通一对一呼叫权限 */
	public static final int COMMON_CALL_PERMISSION_INDEX = 0;
	/** 虚拟网呼叫权限 */
	public static final int VIRTUAL_NET_CALL_PERMISSION_INDEX = 1;
	/** 绑定工作手机权限 */
	public static final int BIND_WORK_PHONE_NUMBER_PERMISSION_INDEX = 3;
	/** 绑定固定电话权限 */
	public static final int BIND_WORK_NUMBER_PERMISSION_INDEX = 2;
	/** 绑定常用手机权限 */
	public static final int BIND_OFTEN_PHONE_NUMBER_PERMISSION_INDEX = 4;
	/** 绑定电脑权限 */
	public static final int BIND_COMPUTER_PERMISSION_INDEX = 5;
	/** 绑定其它号权限 */
	public static final int BIND_OTHER_NUMBER_PERMISSION_INDEX = 6;
	/** 普通短信权限 */
	public static final int COMMON_SMS_PERMISSION_INDEX = 7;
	/** 转发短信权限 */
	public static final int TRANSIMT_SMS_PERMISSION_INDEX = 8;
	/** 语音短信权限 */
	public static final int SOUNDS_SMS_PERMISSION_INDEX = 9;
	/** 群短信权限 */
	public static final int GROUP_SMS_PERMISSION_INDEX = 10;
	/** 普通即时消息权限 */
	public static final int COMMON_IM_PERMISSION_INDEX = 11;
	/** 讨论组群即时消息权限 */
	public static final int GROUP_IM_PERMISSION_INDEX = 12;
	/** 文件传输权限 */
	public static final int FILE_TRANSFER_PERMISSION_INDEX = 13;
	/** 地址列表权限 */
	public static final int ADDRESS_LIST_PERMISSION_INDEX = 14;
	/** 电话会议权限 */
	public static final int TELPHONR_CONFERENCE_PERMISSION_INDEX = 15;
	/** 电话会议主持人权限 */
	public static final int TEL_MEETING_MAKE_OVER_EMCEE_PERMISSION_INDEX = 16;
	/** V2会议权限 */
	public static final int V2_MULTI_MEDIA_MEETING_PERMISSION_INDEX = 17;
	/** WebEx会议权限 */
	public static final int WEBEX_MULTI_MEDIA_MEETING_PERMISSION_INDEX = 18;
	/** 召开会议权限 */
	public static final int CONVENE_MULTI_MEDIA_MEETING_PERMISSION_INDEX = 19;
	/** 会议主持人权限 */
	public static final int MULTI_MEDIA_MEETING_MAKE_OVER_EMCEE_PERMISSION_INDEX = 20;
	/** 参加会议权限 */
	public static final int JOIN_MULTI_MEDIA_MEETING_PERMISSION_INDEX = 21;
	/** 发送传真权限 */
	public static final int SEND_FAX_PERMISSION_INDEX = 22;
	/** 接收传真权限 */
	public static final int RECEIVE_FAX_PERMISSION_INDEX = 23;
	/**
	 * Slot 24 falls between the receive-fax slot (23) and BAN_HIDE (25); its default window in
	 * addGivePermission is "0000"–"0000", which never matches.
	 */
	public static final int TRUE_REGIME_PERMISSION_INDEX = 24;
	/**
	 * Slot 25; its default window is also "0000"–"0000".
	 */
	public static final int BAN_HIDE_PERMISSION_INDEX = 25;
	/** 全球眼权限 */
	public static final int GLOBAL_EYE_PERMISSION_INDEX = 26;
	/** 话务台权限 */
	public static final int TELEPHONE_SERVICE_DESK_PERMISSION_INDEX = 27;
	/** 无纸话务台权限 */
	public static final int NO_TAPE_TELEPHONE_SERVICE_DESK_PERMISSION_INDEX = 28;
	/** 网络硬盘权限 */
	public static final int NETTING_RIGID_DISK_PERMISSION_INDEX = 29;
	/** 群短信平台权限 */
	public static final int GROUP_SMS_TERRACE_PERMISSION_INDEX = 30;
	/** 部门权限 */
	public static final int DEPT_PERMISSION_INDEX = 31;
	/** 客户权限 */
	public static final int CLIENT_PERMISSION_INDEX = 32;
	/** 便民权限 */
	public static final int CONVENIENCE_PEOPLE_PERMISSION_INDEX = 33;
	/** 本地通讯录权限 */
	public static final int LOCAL_CONTACT_PERMISSION_INDEX = 34;
	/** 共享联系人权限 */
	public static final int SHARE_CONTACT_PERMISSION_INDEX = 35;
}
