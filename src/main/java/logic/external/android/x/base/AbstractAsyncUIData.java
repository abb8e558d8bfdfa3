/*
 * Defines a block of integer serial numbers that subclasses use to tag asynchronous UI-side data
 * operations, such as database queries, contact and message-history updates, system settings and
 * app update checks. Each value is SerialDomain plus a small offset, and every offset from 1 to 52
 * is used, so the values run from 0x20000 + 1 to 0x20000 + 52, that is 131073 to 131124. The
 * constants are declared out of numeric order, so the offset, not the position in the file, fixes
 * each value. Being protected static final ints, they are compile-time constants, visible to
 * subclasses and to classes in this package, and they can serve as case labels in a switch.
 */
package logic.external.android.x.base;

import com.norsavik.base.core.task.AbstractResult;

/**
 * The 0x20000 domain keeps these numbers apart from the other serial codes in this package: the
 * logic-side block based on 0x10000 tops out at 65536 + 57 = 65593, and the literal codes the
 * default listener switches on (4097, 0 and a few small negatives) lie far below both blocks. A
 * new operation needs an offset that is not yet taken here. Since 1 through 52 are all in use, the
 * next free value would be 0x20000 + 53 = 131125.
 */
public abstract class AbstractAsyncUIData extends AbstractResult {
    /**
     * 序列号域:无业务意义，只是一个特征数字
     */
    protected static final int SerialDomain = 0x20000;
    /** ********************一、数据库操作类 */
    /**
     * 查询即时消息与好友信息
     */
    protected static final int QUERY_FUSEMESSAGE_SERIAL = SerialDomain + 1;
    /**
     * 查询用户信息
     */
    protected static final int QUERY_USER_SERIAL = SerialDomain + 2;
    /**
     * 查询好友信息
     */
    protected static final int QUERY_ROSTER_SERIAL = SerialDomain + 3;
    /**
     * 修改用户信息
     */
    protected static final int UPDATE_USER_SERIAL = SerialDomain + 5;
    /**
     * 删除用户信息
     */
    protected static final int DELETE_USER_SERIAL = SerialDomain + 4;
    /**
     * 查询联系人信息
     */
    protected static final int QUERY_CONTACT_SERIAL = SerialDomain + 6;
    /**
     * 查询消息历史
     */
    protected static final int QUERY_MESSAGE_HISTORY_SERIAL = SerialDomain + 7;
    /**
     * 删除消息历史
     */
    protected static final int DELETE_MESSAGE_HISTORY_SERIAL = SerialDomain + 8;
    /**
     * 查询消息历史-主界面
     */
    protected static final int QUERY_MESSAGE_HISTORY_FORMAIN_SERIAL = SerialDomain + 9;
    /* 插入消息列表项 */
    protected static final int INSERT_MESSAGE_HISTORY_SERIAL = SerialDomain + 10;
    /* 更新消息列表项 */
    protected static final int UPDATE_MESSAGE_HISTORY = SerialDomain + 11;
    /**
     * 更新消息历史
     */
    protected static final int UPDATE_MESSAGE_HISTORY_POP = SerialDomain + 12;
    /**
     * 更新联系人信息
     */
    protected static final int UPDATE_CONTACT_SERIAL = SerialDomain + 18;
    /**
     * 更新下载状态
     */
    protected static final int UPDATE_DOWNLOAD_STATE = SerialDomain + 19;
    /**
     * 设置当前会话号码
     */
    protected static final int UPDATE_CURRENT_TALK_NUM = SerialDomain + 13;
    /**
     * 更新系统设置字段值
     */
    protected static final int UPDATE_SYSTEM_SET = SerialDomain + 14;
    /**
     * 获取照片Cache
     */
    protected static final int QUERY_CONTACTS_PHOTO_SERIAL = SerialDomain + 15;
    /**
     * 查询群组信息
     */
    protected static final int QUERY_GROUP_SERIAL = SerialDomain + 17;
    /**
     * 通话记录详情数据存储
     */
    protected static final int ADD_CALL_DETAIL = SerialDomain + 21;
    /**
     * 拨号盘模糊查询联系人信息
     */
    protected static final int DIAL_SEARCH_CONTACTS = SerialDomain + 16;
    /**
     * 拨号盘显示联系人
     */
    protected static final int DIAL_SHOW_CONTACTS = SerialDomain + 20;
    /**
     * 查询缓存中的系统定义
     */
    protected static final int QUERY_SYSTEM_TEMP_SERIAL = SerialDomain + 23;
    /**
     * 查询缓存中的系统定义:集群组配置
     */
    protected static final int QUERY_CLUSTER_GROUP_SERIAL = SerialDomain + 24;
    /**
     * 查询缓存中的系统定义:集群配置
     */
    protected static final int QUERY_CLUSTER_SERIAL = SerialDomain + 25;
    /**
     * 插入系统缓存信息
     */
    protected static final int INSERT_SYSTEM_TEMP_SERIAL = SerialDomain + 22;
    /**
     * 搜索号段
     */
    protected static final int SEARCH_CONTACTS = SerialDomain + 26;
    /**
     * 删除云端群组，删除本地数据库群组和部分本地群组信息,系统配置
     */
    protected static final int DELETE_CLOUD_GROUP = SerialDomain + 27;
    /**
     * 批量创建
     */
    protected static final int CREATE_BATCH = SerialDomain + 30;
    /**
     * 获取系统设置
     */
    protected static final int GET_SYSTEM_SET = SerialDomain + 31;
    /**
     * 设置系统设置值
     */
    protected static final int SET_SYSTEM_SET = SerialDomain + 32;
    /**
     * 显示应用列表
     */
    protected static final int DisplayAppsResult = SerialDomain + 33;
    /**
     * 安装的APP
     */
    protected static final int PLUGIN_INSTALLAPP = SerialDomain + 34;
    /**
     * 更新APP
     */
    protected static final int PLUGIN_UPDATEAPP = SerialDomain + 35;
    /**
     * 获取ECP配置
     */
    protected static final int CommonInfoResult = SerialDomain + 36;
    /**
     * 通过数据库获取是不是电信用户
     */
    protected static final int IsEcpUserResult = SerialDomain + 37;
    /**
     * 获取头像通过数据库
     */
    protected static final int GetPhotoFromDB = SerialDomain + 39;
    /**
     * 版本更新
     */
    protected static final int CheckAppUpdate = SerialDomain + 40;
    /**
     * 获取全部联系人:本地数据库
     */
    protected static final int QueryAllContactResult = SerialDomain + 41;
    /**
     * 删除本地通话记录
     */
    protected static final int DeleteCallLogResult = SerialDomain + 38;
    /**
     * 查询联系人名片
     */
    protected static final int QUERY_CONTACT_CARD_SERIAL = SerialDomain + 29;
    /**
     * 查询全部通讯录联系人
     */
    protected static final int QUERY_ALL_CONTACTS_SERIAL = SerialDomain + 28;
    /**
     * 删除通话生成的会话
     */
    protected static final int DELETE_SESSION_ITEM = SerialDomain + 43;
    /**
     * 查询新消息
     */
    protected static final int QUERY_NEW_MESSAGES = SerialDomain + 42;
    /**
     * 设置免打扰
     */
    protected static final int SETTING_GROUPMSG = SerialDomain + 44;
    /**
     * 检测本地联系人是否电信用户
     */
    protected static final int CHECK_LOCAL_CONTACT_ISECPUSER = SerialDomain + 44;
    /**
     * 校验号码是否保存在本地联系人
     */
    protected static final int CHECK_NUM_ISCONTACT = SerialDomain + 45;
    /**
     * 更新语音播放状态
     */
    protected static final int UPDATE_AUDIO_STATUS = SerialDomain + 46;
    /**
     * 根据号码查询本地头像
     */
    protected static final int UPDATE_PHOTO_CACHE = SerialDomain + 47;
    /**
     * 检查是否是最新版本
     */
    protected static final int AUTO_UPDATE_CHECKUPDATE = SerialDomain + 49;
    /**
     * 自动更新:设置属性
     */
    protected static final int AUTO_UPDATE_SETPROPNUMBER = SerialDomain + 48;
    /**
     * 处理本地通话记录
     */
    protected static final int DO_LOCAL_CALLLOF = SerialDomain + 50;
    /**
     * 查询消息模块的联系人图片
     */
    protected static final int QUERY_MESSAGEHISTORY_PICTURE = SerialDomain + 51;
    /**
     * 更新本地sms信息状态
     */
    protected static final int UpdateLocalSmsStatusResult = SerialDomain + 52;
}
