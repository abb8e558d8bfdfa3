/*
 * Stores per-account app settings and one-off flags in an Android SharedPreferences file, reached
 * through one cached object. getInstance builds or swaps that object, naming its file as the
 * account followed by ECPPrefsFileName, or ECPPrefsFileName alone when no account is given. The
 * object is swapped only when a different non-empty account arrives. Each getter reads one key
 * from settings with a fixed default, and each setter stages its value on the one shared editor
 * and commits at once. Several keys also get an account, user id, number or type string appended
 * by the caller, so one file holds a value per such string.
 */
package logic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import logic.util.logutil.ECPLog;

/**
 *
 * 给每个用户的SharedPreferencesFile文件关联上account
 * 
 */
/**
 *
 * ECPUserSharedPreferencesUtil 用户SharedPreferences设置类，单例模式
 */
public class ECPUserSharedPreferencesUtil {
    /**
     * 最新用户登录成功的SharedPreferences
     */
    public final static String ECPPrefsFileName = "ECPPrefsFile";

    // shareFile的key键
    /**
     * 花名册全量请求是否完成键值
     */
    public final static String RosterFinishedKey = "roster_finish_mark";

    /**
     * PAB全量请求是否完成键值
     */
    public final static String PabFinishedKey = "pab_finish_mark";

    /**
     * 通讯录全量请求是否完成键值
     */
    public final static String EbaFinishedKey = "eba_finish_mark";

    /**
     * 群组全量请求是否完成键值
     */
    public final static String groupFinishedKey = "group_finish_mark";

    /**
     * 共享全量请求是否完成键值
     */
    public final static String shareFinishedKey = "share_finish_mark";

    /**
     * 谈资号统一通信群组全量请求是否完成键值
     */
    public final static String COMMGROUPFINISHKEY = "comm_group_finish_mark";

    /**
     * 标记位没初始化键值
     */
    public final static String markNotExists = "nodata";

    /**
     * 通讯录全量请求已经完成键值
     */
    public final static String finishedValue = "0";

    /**
     * 通讯录全量请求没有完成键值
     */
    public final static String hasNotFinishedValue = "1";

    /**
     * 客户端检查版本监听键
     */
    public static final String IS_SHOW_UPGRADE = "is_show_upgrade";
    /**
     * Holds a free-form string set by setContactOrCircleFlag; when it is unset,
     * getContactOrCircleFlag returns its literal default instead.
     */
    private static final String CONTACT_OR_CIRCLE_FLAG = "contact_or_circle_flag";

    /**
     * Prefix of the numbered widget slots: setAppwidgetRosters and getAppwidgetRosters build the
     * keys appwidget_roster_1 through appwidget_roster_5 from it, counting from 1 rather than 0.
     */
    public static final String APPWIDGET_ROSTER_X = "appwidget_roster_";

    /**
     * 是否激活了被搜索到
     */
    private static String SEARCHMECODE = "search_me_code";
    /**
     * 是否接收系统推荐的统一通信群
     */
    private static String RECOMMCODE = "recomm_code";

    /**
     * 是否第一次获得配置项
     */
    private static String ISFIRSTGETCONFIG = "is_first_get_config";

    /**
     * 是否接收短信推送开关
     */
    private static String SMSPUSHCODE = "sms_push_code";

    /** 是否在短信中显示名片通信号 **/
    private static String CARDINFOTOPUBLICCODE = "card_info_to_public_code";

    /**
     * 是否接收通信号消息推送
     */
    private static String PUSHCODE = "push_code";

    /**
     * Boolean key read by getPremission and written by putPremission; an absent key reads as
     * false.
     */
    public static final String LOCAL_PERMISSION = "local_permission";

    private static final String ISCHECKED = "is_checked";

    // 当前行程列表里是否已经新增了异联助手item
    public static final String IS_ADD_YILIAO_HELPER = "is_add_yiliao_helper";
    // 当前行程列表里是否已经新增了会议助手item
    private static String IS_ADD_MEET_HELPER = "is_add_meet_helper";
    // 异联助手是否激活的账号
    private static String MEET_ACCOUNT = "meet_account";
    // 新增新浪通信号是否激活
    public static final String IS_ADD_SINA_HELPER = "is_add_sina_helper";
    // 新增高朋通信号是否激活
    public static final String IS_ADD_ENJOY_HELPER = "is_add_enjoy_helper";
    // 新增微博通信号是否激活
    public static final String IS_ADD_TENCENT_QQ_HELPER = "is_add_tencent_qq_helper";
    public static final String IS_ADD_RENREN_HELPER = "is_add_renren_helper";

    /**
     * Cached object returned by getInstance; it is replaced when a different non-empty account is
     * requested and set to null by disposeInstance.
     */
    private static ECPUserSharedPreferencesUtil instance;

    /**
     * Account the cached object was built for, which getInstance compares each request against; it
     * is static, and it is left unchanged when an object is built with an empty account.
     */
    private static String ecpAccount;

    /**
     * Preferences file for the current account, opened once in the constructor; every getter reads
     * from it.
     */
    private SharedPreferences settings = null;

    /**
     * Single editor reused by every setter; each commit writes synchronously and also writes
     * anything else already staged on this same editor.
     */
    private SharedPreferences.Editor editor;

    // 标识是否需要显示桌面消息盒子
    private static String DESK_MSG_POP_SWITCH = "desk_msg_pop_switch";
    // 标示是否接收智能消息
    private static String RECEIVER_LOCAL_MSG = "receiver_local_msg";
    // 标示是否接收ECP消息
    private static String RECEIVER_ECP_MSG = "receiver_ecp_msg";

    // 第一次进入异乐会helper
    public static final String IS_FIRST_ENTER_ENJOY_HELPER = "is_first_enter_enjoy_helper";

    private static final String SERVER_JOKE_ID = "server_joke_id";
    private static final String ENJOK_PUSH_STATE_SET = "enjok_push_state_set";

    // 上传token以后是否成功
    public static final String IS_UPLOAD_TOKEN_OK = "is_upload_token_ok";

    // 是否要添加邀请微投内容
    private static final String IS_ADD_INVITE_CONTENT = "is_add_invite_content";

    // 非ECP用户最后一次邀请的日期
    private static final String LAST_INVITE_DATE = "last_invite_date";

    // 是否显示邀请短信内容弹出框
    private static final String IS_SHOW_INVITE_CONTENT_DLG = "is_show_invite_content_dlg";

    // 是否显示免费短信提示内容
    private static final String IS_SHOW_FREE_MSG = "is_show_free_msg";

    // 是否显示电子短信提示内容
    private static final String IS_SHOW_SMS_MSG = "is_show_sms_msg";

    // msg_item的选项状态 0:text 1:audio 2:att
    private static final String MSG_ITEM_CODE = "msg_item_code";
    /**
     * Values for the selector state stored by the setMsgItemCode overloads; getMsgItemCode returns
     * 0, the text value, when nothing is stored.
     */
    public static final int MSG_TEXT_ITEM_CODE = 0;
    public static final int MSG_AUDIO_ITEM_CODE = 1;
    public static final int MSG_ATT_ITEM_CODE = 2;

    // 本地短信融合时间
    public static final String LOCAL_SMS_FUSE_TIME = "local_sms_fuse_time";

    // 离线本地短信融合时间
    public static final String OFFLINE_LOCAL_SMS_FUSE_TIME = "offine_local_sms_fuse_time";

    // 滞留模式开关
    public static final String IS_LINGERING_MODE = "is_lingering_mode";

    public static final String IS_ADD_BATCH_HELPER = "is_add_batch_helper";
    /**
     * Joined to a user id with an underscore, unlike the other per-account keys, which append the
     * account directly.
     */
    private static final String INTERCEPT_SMS_SETTING = "intercept_sms_setting";

    private static final String IS_SHOWSINAPRI_MSG = "is_showsinapri_msg";

    private static final String IS_TOKENSINAPRI_MSG = "is_tokensinapri_msg";

    public static final String MIX_MAX_TAG = "mix_max_tag";

    /**
     * 初始化获取对象 [参数]需要获取SharedPreferences的上下文context
     */
    private ECPUserSharedPreferencesUtil(Context context, String account) {
        // Default name used when the account is null or empty, so all such objects open one
        // shared, account-less file.
        String shareName = ECPPrefsFileName;
        if (!TextUtils.isEmpty(account)) {
            // Prefixing the account keeps each user's settings in a separate file; for example,
            // account alice gives the file aliceECPPrefsFile.
            shareName = account + ECPUserSharedPreferencesUtil.ECPPrefsFileName;
            // This writes the static field; disposeInstance clears it with the instance.
            this.ecpAccount = account;
        }
        // MODE_PRIVATE keeps the file private to this app; the file is created on its first commit
        // if it does not yet exist.
        settings = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
        // One editor is made here and kept for the object's lifetime, so every setter stages its
        // changes on the same editor.
        editor = settings.edit();
    }

    /**
     *  获取ECP实例的方法
     */
    public static ECPUserSharedPreferencesUtil getInstance(Context context, String account) {
        // On the first call, or after disposeInstance, an object is built for whatever account is
        // given, including an empty one.
        if (instance == null) {
            instance = new ECPUserSharedPreferencesUtil(context, account);
        } else {
            // An empty account reuses the current object whatever account it was opened with, so
            // callers without the account still reach the last chosen user's file.
            if (TextUtils.isEmpty(account)) {
            } else {
                // The same account as the cached object reuses it; the context passed on this call
                // is not used.
                if (account.equals(ecpAccount)) {
                } else {
                    // A different account replaces the cached object: alice followed by bob opens
                    // bobECPPrefsFile, while callers still holding the old object keep writing to
                    // alice's file.
                    instance = new ECPUserSharedPreferencesUtil(context, account);
                }
            }
        }
        return instance;
    }

    /**
     * 获取SharedPreferences
     */
    public SharedPreferences getSharedPreferences() {
        // Lets callers read keys that have no dedicated getter here.
        return settings;
    }

    /**
     * 获取Editor对象
     */
    public SharedPreferences.Editor getEditor() {
        // Returns the shared editor itself, so values a caller puts on it are also written by the
        // next commit from any setter in this class.
        return editor;
    }

    /**
     * 获取拥有的本地权限
     */
    public boolean getPremission() {
        // Reads false until putPremission(true) has been committed.
        return settings.getBoolean(LOCAL_PERMISSION, false);
    }

    /**
     * 设置拥有的本地权限
     */
    public void putPremission(boolean isPermission) {
        editor.putBoolean(LOCAL_PERMISSION, isPermission);
        editor.commit();
    }

    /**
     * 清空所有Preferences记录
     */
    public void clearAllData() {
        // Removes every key in the current account's file, including the suffixed per-account keys
        // and the widget slots; afterwards getters return their defaults, for example nodata from
        // getRosterFinishedValue.
        editor.clear();
        editor.commit();
    }

    /**
     *  释放实例
     */
    public void disposeInstance() {
        // The static reference and account are cleared; the next getInstance call rebuilds it.
        instance = null;
        // Only the static references are cleared; the file and its data remain, and an object a
        // caller already holds keeps working on its file.
        ecpAccount = null;
    }

    /**
     * 获取的上一次的花名册的全量请求是否完成的标记
     */
    public String getRosterFinishedValue() {
        // Returns the last mark stored, or markNotExists (nodata) when none was ever committed, so
        // a missing mark can be told apart from 0 and 1; the other FinishedValue getters work the
        // same way with their own keys.
        return settings.getString(RosterFinishedKey, markNotExists);
    }

    /**
     * 保存花名册是否完成的标记到SharedPreference中
     */
    public void putRosterFinishedValue(String mark) {
        // Any string is stored as given; nothing here limits mark to the three mark constants.
        editor.putString(RosterFinishedKey, mark);
        editor.commit();
    }

    /**
     * 获取的上一次的pab的全量请求时是否完成的标记
     */
    public String getPabFinishedValue() {
        return settings.getString(PabFinishedKey, markNotExists);
    }

    /**
     * 保存pab是否完成的标记到SharedPreference中
     */
    public void putPabFinishedValue(String mark) {
        editor.putString(PabFinishedKey, mark);
        editor.commit();
    }

    /**
     * 获取的上一次通讯录的全量请求时是否完成的标记
     */
    public String getEbaFinishedValue() {
        return settings.getString(EbaFinishedKey, markNotExists);
    }

    /**
     * 保存通讯录是否完成的标记到SharedPreference中
     */
    public void putEbaFinishedValue(String mark) {
        editor.putString(EbaFinishedKey, mark);
        editor.commit();
    }

    /**
     * 获取的上一次群组的全量请求时是否完成的标记
     */
    public String getGroupFinishedValue() {
        return settings.getString(groupFinishedKey, markNotExists);
    }

    /**
     * 保存群组是否完成的标记到SharedPreference中
     */
    public void putGroupFinishedValue(String mark) {
        editor.putString(groupFinishedKey, mark);
        editor.commit();
    }

    /**
     * 获取的上一次共享的全量请求时是否完成的标记
     */
    public String getShareFinishedValue() {
        return settings.getString(shareFinishedKey, markNotExists);
    }

    /**
     * 保存共享是否完成的标记到SharedPreference中
     */
    public void putShareFinishedValue(String mark) {
        editor.putString(shareFinishedKey, mark);
        editor.commit();
    }

    /**
     * Open_Shoot 是否激活过
     */
    public boolean isAlreadyCheck() {
        // Defaults to true, so an account that never called setCheckState reads as already
        // checked.
        return settings.getBoolean(ISCHECKED, true);
    }

    /**
     * Open_Shoot 是否激活过
     */
    public void setCheckState(boolean isAlreadyCheck) {
        editor.putBoolean(ISCHECKED, isAlreadyCheck);
        editor.commit();
    }

    /**
     * 判断是否已经添加了异联助手到行程列表里
     */
    public boolean isAddYiLiaoHelper(String ecpAccount) {
        // The key is the prefix with the passed account appended, for example
        // is_add_yiliao_helperalice, and a null account gives the suffix null through string
        // concatenation; the other helper flags below build their keys the same way and default to
        // false.
        return settings.getBoolean(IS_ADD_YILIAO_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了异联助手大行程列表里标志
     */
    public void setAddYiLiaoHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_YILIAO_HELPER + ecpAccount, isAdd);
        editor.commit();
    }

    /**
     * 判断是否已经添加了新浪通信号到行程列表里
     */
    public boolean isAddSinaHelper(String ecpAccount) {
        return settings.getBoolean(IS_ADD_SINA_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了新浪通信号大行程列表里标志
     */
    public void setAddSinaHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_SINA_HELPER + ecpAccount, isAdd);
        editor.commit();
    }

    /**
     * 判断是否已经添加了高朋通信号到行程列表里
     */
    public boolean isAddEnjoyHelper(String ecpAccount) {
        return settings.getBoolean(IS_ADD_ENJOY_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了高朋通信号大行程列表里标志
     */
    public void setAddEnjoyHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_ENJOY_HELPER + ecpAccount, isAdd);
        editor.commit();
    }

    /**
     * 获取是否用户激活过之后被搜索
     */
    public String getAllowSearchCode() {
        // These codes are strings, not booleans: this one defaults to 0 when unset, while
        // getRecomCommCode and getSmsPushCode default to 1.
        return settings.getString(SEARCHMECODE, "0");
    }

    /**
     * 设置是否出现过邮件绑定之后被搜索
     */
    public void setSearchCode(String searchCode) {
        editor.putString(SEARCHMECODE, searchCode);
        editor.commit();
    }

    /**
     * 获取是否出现过邮件绑定之后推荐统一通信群
     */
    public String getRecomCommCode() {
        return settings.getString(RECOMMCODE, "1");
    }

    /**
     * 设置是否出现过邮件绑定之后推荐统一通信群
     */
    public void setRecomCommcode(String recomCommCode) {
        editor.putString(RECOMMCODE, recomCommCode);
        editor.commit();
    }

    /**
     * 获取是否出现过短信推送
     */
    public String getSmsPushCode() {
        return settings.getString(SMSPUSHCODE, "1");
    }

    /**
     * 设置是否出现过短信推送
     */
    public void setSmsPushCode(String smsPushCode) {
        editor.putString(SMSPUSHCODE, smsPushCode);
        editor.commit();
    }

    /**
     * 获取是否需要在短信中显示名片通信号
     */
    public String getCardInfoToPublicCode() {
        return settings.getString(CARDINFOTOPUBLICCODE, "0");
    }

    /**
     * 设置是否需要在短信中显示名片通信号
     */
    public void setCardInfoToPublicCode(String cardInfoToPublicCode) {
        editor.putString(CARDINFOTOPUBLICCODE, cardInfoToPublicCode);
        editor.commit();
    }

    /**
     * 获取是否出现过通信号消息推送
     */
    public String getPushCode() {
        return settings.getString(PUSHCODE, "0");
    }

    /**
     * 设置是否出现过通信号消息推送
     */
    public void setPushCode(String pushCode) {
        editor.putString(PUSHCODE, pushCode);
        editor.commit();
    }

    /**
     * 判断是否第一次获得推送配置项
     * 
     */
    public Boolean isFirstGetConfig() {
        // Returns a boxed Boolean that is true until setFirstGetConfig(false) has been committed.
        return settings.getBoolean(ISFIRSTGETCONFIG, true);
    }

    /**
     * 设置第一次获得推送配置项
     * 
     */
    public void setFirstGetConfig(boolean isFirstGetConfig) {
        editor.putBoolean(ISFIRSTGETCONFIG, isFirstGetConfig);
        editor.commit();
    }

    /**
     * 判断是否已经添加了会议助手到行程列表里
     */
    public Boolean isAddMeetHelper(String account) {
        return settings.getBoolean(IS_ADD_MEET_HELPER + account, false);
    }

    /**
     * 设置已经添加了会议助手到行程列表里标志
     */
    public void setAddMeetHelper(String account, boolean isAddMeetHelper) {
        editor.putBoolean(IS_ADD_MEET_HELPER + account, isAddMeetHelper);
        editor.commit();
    }

    /**
     * 获取激活的异联介绍助手账号
     */
    public String getMeetAccount(String ecpAccount) {
        // Returns an empty string when no meet account has been stored for this ecpAccount.
        return settings.getString(MEET_ACCOUNT + ecpAccount, "");
    }

    /**
     * 设置激活的异联介绍助手账号
     */
    public void SetMeetAccount(String ecpAccount, String meetAccount) {
        editor.putString(MEET_ACCOUNT + ecpAccount, meetAccount);
        editor.commit();
    }

    /**
     * 获取是否可以弹出桌面消息提示窗
     */
    public boolean isAllowPopDeskMsgWindow(String ecpAccount) {
        // This per-account switch defaults to true, so the popup is allowed until it is turned
        // off; isReceiverLocalMsgSwitch has the same default.
        return settings.getBoolean(DESK_MSG_POP_SWITCH + ecpAccount, true);
    }

    /**
     * 设置是否可以弹出桌面消息提示窗
     */
    public void setPopDeskMsgSwitch(String ecpAccount, boolean isAllowPopDeskMsgWindow) {
        editor.putBoolean(DESK_MSG_POP_SWITCH + ecpAccount, isAllowPopDeskMsgWindow);
        editor.commit();
    }

    /**
     * 获取是否接收智能消息
     */
    public boolean isReceiverLocalMsgSwitch(String ecpAccount) {
        return settings.getBoolean(RECEIVER_LOCAL_MSG + ecpAccount, true);
    }

    /**
     * 设置是否接收智能消息
     */
    public void setReceiverLocalMsgSwitch(String ecpAccount, boolean isAllowReceiverLocalMsg) {
        editor.putBoolean(RECEIVER_LOCAL_MSG + ecpAccount, isAllowReceiverLocalMsg);
        editor.commit();
    }

    /**
     * 获取是否接收ECP推送消息
     */
    public boolean isAllowReceiverEcpMsg() {
        // Unlike the neighbouring switches, this key has no account suffix; only the file name
        // separates accounts.
        return settings.getBoolean(RECEIVER_ECP_MSG, true);
    }

    /**
     * 设置是否接收ECP推送消息
     */
    public void setReceiverEcpMsgSwitch(boolean isAllowReceiverEcpMsg) {
        editor.putBoolean(RECEIVER_ECP_MSG, isAllowReceiverEcpMsg);
        editor.commit();
    }

    /**
     * 判断是否已经添加了腾讯微博到行程列表里(聚合接口)
     */
    public boolean isAddTencentQQHelper(String ecpAccount) {
        return settings.getBoolean(IS_ADD_TENCENT_QQ_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了腾讯微博大行程列表里标志(聚合接口)
     */
    public void setAddTencentQQHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_TENCENT_QQ_HELPER + ecpAccount, isAdd);
        editor.commit();
    }

    /**
     * 判断是否已经添加了人人到行程列表里
     */
    public boolean isAddRenRenHelper(String ecpAccount) {
        return settings.getBoolean(IS_ADD_RENREN_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了人人大行程列表里标志(聚合接口)
     */
    public void setAddRenRenHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_RENREN_HELPER + ecpAccount, isAdd);
        editor.commit();
    }

    /**
     * 判断客户端是否检查过版本更新
     */
    public boolean isShowUpgrade() {
        // Reads true until setShowUpgrade stores false.
        return settings.getBoolean(IS_SHOW_UPGRADE, true);
    }

    /**
     * 设置客户端是否检查过版本更新
     */
    public void setShowUpgrade(boolean isShowUpgrade) {
        editor.putBoolean(IS_SHOW_UPGRADE, isShowUpgrade);
        editor.commit();
    }

    /**
     * 设置Appwidget显示的花名册
     */
    public void setAppwidgetRosters(Set<String> rosterList) {
        int size = rosterList.size();
        ECPLog.Lz_d("ECPUserSharedPrefer---->setAppwidgetRosters  size=" + rosterList.size());
        int i = 0;
        Iterator<String> item = rosterList.iterator();
        // Slots are filled in the set's iteration order, which depends on the Set implementation
        // the caller passes.
        while (item.hasNext()) {
            String key = item.next();
            // i + 1 makes the keys start at 1, so the first name goes to appwidget_roster_1.
            editor.putString(APPWIDGET_ROSTER_X + Integer.toString(i + 1), key);
            // Committing inside the loop writes the file once per name; a set of more than five
            // names also fills slots above 5, which getAppwidgetRosters does not read.
            editor.commit();
            i = i + 1;
        }
        // Blanks the remaining slots up to five so that names from a longer earlier list do not
        // remain: three names fill slots 1 to 3 and empty slots 4 and 5, and an empty set blanks
        // all five.
        while (i < 5) {
            editor.putString(APPWIDGET_ROSTER_X + Integer.toString(i + 1), "");
            i = i + 1;
        }
        // One commit writes all the blanked slots together.
        editor.commit();

    }

    /**
     * 获取Appwidget显示的花名册
     */
    public ArrayList<String> getAppwidgetRosters() {
        ArrayList<String> rosterList = new ArrayList<String>();
        // Reads the fixed five slots in slot order.
        for (int i = 0; i < 5; i++) {
            String roster = settings.getString(APPWIDGET_ROSTER_X + Integer.toString(i + 1), "");
            // Blank or missing slots are skipped, so the list holds 0 to 5 names with no empty
            // entries.
            if (!TextUtils.isEmpty(roster)) {
                rosterList.add(roster);
            }
        }
        ECPLog.Lz_d("ECPUserSharedPrefer---->getAppwidgetRosters size=" + rosterList.size());
        return rosterList;
    }

    /**
     * 判断异乐会是否是第一次进入
     */
    public boolean isFirstEnterEnjoyHelper() {
        // Reads false until setFirstEnterEnjoyHelper(true) has been committed.
        return settings.getBoolean(IS_FIRST_ENTER_ENJOY_HELPER, false);
    }

    /**
     * 设置异乐会第一次进入
     */
    public void setFirstEnterEnjoyHelper(boolean isFirstEnterEnjoyHelper) {
        editor.putBoolean(IS_FIRST_ENTER_ENJOY_HELPER, isFirstEnterEnjoyHelper);
        editor.commit();
    }

    /**
     * 获取异乐会最新服务器端ID
     */
    public long getServerJokeId() {
        // Returns 1 when no server id has been stored.
        return settings.getLong(SERVER_JOKE_ID, 1);
    }

    /**
     * 设置异乐会最新服务器端ID
     */
    public void setServerJokeId(long serverJokeId) {
        editor.putLong(SERVER_JOKE_ID, serverJokeId);
        editor.commit();
    }

    /**
     * 判断异乐会是否接受推送
     * 
     */
    public boolean isAllowPushEnjok() {
        return settings.getBoolean(ENJOK_PUSH_STATE_SET, true);
    }

    /**
     * 设置异乐会是否接受推送
     */
    public void setAllowPushEnjok(boolean isAllowPushEnjok) {
        editor.putBoolean(ENJOK_PUSH_STATE_SET, isAllowPushEnjok);
        editor.commit();
    }

    /**
     * 是否上传TOKEN成功
     */
    public String getUploadTokenStatus(String type) {
        // The key is the prefix with type appended, giving one status per type; returns the
        // literal upload fail when none has been stored.
        return settings.getString(IS_UPLOAD_TOKEN_OK + type, "upload fail");
    }

    /**
     * 设置是否上传TOKEN成功
     */
    public void setUploadTokenStatus(String isUploadTokenOk, String type) {
        // The arguments come as status then type, the reverse of the order in which the key is
        // built.
        editor.putString(IS_UPLOAD_TOKEN_OK + type, isUploadTokenOk);
        editor.commit();
    }

    /**
     * 设置是否要添加邀请微投内容
     */
    public void setAllowAddInviteContent(String account, boolean isAllow) {
        editor.putBoolean(IS_ADD_INVITE_CONTENT + account, isAllow);
        editor.commit();
    }

    /**
     * 获取是否要添加邀请微投内容
     */
    public boolean isAllowAddInviteContent(String account) {
        return settings.getBoolean(IS_ADD_INVITE_CONTENT + account, false);
    }

    /**
     * 设置上一次邀请的日期
     */
    public void setNotECPUserLastInviteDate(String num, long time) {
        // Stores one timestamp per num, under the key last_invite_date followed by num; the unit
        // is whatever the caller passes.
        editor.putLong(LAST_INVITE_DATE + num, time);
        editor.commit();
    }

    /**
     * 获取上一次邀请的日期
     */
    public long getNotECPUserLastInviteDate(String num) {
        // Returns 0 when no invite time has been stored for this num.
        return settings.getLong(LAST_INVITE_DATE + num, 0);
    }

    /**
     * 设置是否显示邀请短信内容弹出框
     */
    public void setIsShowInviteDlg(String account, boolean isShow) {
        editor.putBoolean(IS_SHOW_INVITE_CONTENT_DLG + account, isShow);
        editor.commit();
    }

    /**
     * 获取是否显示邀请短信内容弹出框
     */
    public boolean isShowInviteDlg(String account) {
        return settings.getBoolean(IS_SHOW_INVITE_CONTENT_DLG + account, true);
    }

    /**
     * 设置是否显示免费短信提示内容
     */
    public void setShowFreeMsgTag(boolean isShowFreeMsg) {
        editor.putBoolean(IS_SHOW_FREE_MSG, isShowFreeMsg);
        editor.commit();
    }

    /**
     * 获取是否显示免费短信提示内容
     */
    public boolean isShowFreeMsg() {
        return settings.getBoolean(IS_SHOW_FREE_MSG, false);
    }

    // 根据userid 保存选项状态
    public void setMsgItemCode(String userId, int msgItemCode) {
        // The userId itself is the key, with no prefix, so it shares one key space with every
        // other entry in this file.
        editor.putInt(userId, msgItemCode);
        editor.commit();
    }

    /**
     * 设置 电子短信消息是否提示
     */
    public void setShowSmsMsgTag(boolean isShowFreeMsg) {
        editor.putBoolean(IS_SHOW_SMS_MSG, isShowFreeMsg);
        editor.commit();
    }

    /**
     * 获取是否显示电子短信提示内容
     */
    public boolean isShowSmsMsg() {
        return settings.getBoolean(IS_SHOW_SMS_MSG, false);
    }

    // 保存选项状态
    public void setMsgItemCode(int msgItemCode) {
        // Stores under the fixed MSG_ITEM_CODE key, apart from the per-user keys written by the
        // String overload.
        editor.putInt(MSG_ITEM_CODE, msgItemCode);
        editor.commit();
    }

    public int getMsgItemCode(String userId) {
        // Reads the raw userId key written by setMsgItemCode(String, int); returns 0,
        // MSG_TEXT_ITEM_CODE, when it is unset.
        return settings.getInt(userId, 0);
    }

    public void setLocalSmsFuseTime(long time) {
        editor.putLong(LOCAL_SMS_FUSE_TIME, time);
        editor.commit();
    }

    public long getLocalSmsFuseTime() {
        // Returns 0 when no fuse time has been stored; the offline variant below works the same
        // way with its own key.
        return settings.getLong(LOCAL_SMS_FUSE_TIME, 0);
    }

    public void setOffineLocalSmsFuseTime(long time) {
        editor.putLong(OFFLINE_LOCAL_SMS_FUSE_TIME, time);
        editor.commit();
    }

    public long getOffineLocalSmsFuseTime() {
        return settings.getLong(OFFLINE_LOCAL_SMS_FUSE_TIME, 0);
    }

    public void setLingeringMode(boolean isLingeringMode) {
        editor.putBoolean(IS_LINGERING_MODE, isLingeringMode);
        editor.commit();
    }

    public boolean getLingeringMode() {
        return settings.getBoolean(IS_LINGERING_MODE, false);
    }

    /**
     * 设置是否显示手机联系人还是群联系人标识，依次切换
     * 
     */
    public void setContactOrCircleFlag(String contactOrCircleDis) {
        editor.putString(CONTACT_OR_CIRCLE_FLAG, contactOrCircleDis);
        editor.commit();
    }

    public String getContactOrCircleFlag() {
        // Returns this literal default until setContactOrCircleFlag stores another value.
        return settings.getString(CONTACT_OR_CIRCLE_FLAG, "手机");
    }

    /**
     * 获取的上一次群组的全量请求时是否完成的标记
     */
    public String getCommGroupFinishedValue() {
        return settings.getString(COMMGROUPFINISHKEY, markNotExists);
    }

    /**
     * 保存群组是否完成的标记到SharedPreference中
     */
    public void putCommGroupFinishedValue(String mark) {
        editor.putString(COMMGROUPFINISHKEY, mark);
        editor.commit();
    }

    /**
     * 设置截取短信开关 默认为关
     */
    public void setInterceptSmsSettingFlag(String userId, boolean isShow) {
        // The key is intercept_sms_setting_ followed by userId; commit is chained on the editor
        // that putBoolean returns, which is the same shared editor.
        editor.putBoolean(INTERCEPT_SMS_SETTING + "_" + userId, isShow).commit();
    }

    /**
     * 获取截取短信开关状态 默认为关
     */
    public boolean getInterceptSmsSettingFlag(String userId) {
        return settings.getBoolean(INTERCEPT_SMS_SETTING + "_" + userId, false);
    }

    /**
     * 新浪大v号是否点击按钮
     */
    public void setShowSinaPriMsgTag(boolean isShowSinaPriMsgTag) {
        editor.putBoolean(IS_SHOWSINAPRI_MSG, isShowSinaPriMsgTag);
        editor.commit();
    }

    /**
     * 是否需要获取sinaToken
     */
    public boolean getShowSinaPriMsgTag() {
        return settings.getBoolean(IS_SHOWSINAPRI_MSG, false);
    }

    /**
     * 设置新浪token激活状态
     */
    public void setTokenSinaPriMsgTag(boolean isShowSinaPriMsgTag) {
        editor.putBoolean(IS_TOKENSINAPRI_MSG, isShowSinaPriMsgTag);
        editor.commit();
    }

    /**
     * 是否激活了新浪token
     */
    public boolean getTokenSinaPriMsgTag() {
        return settings.getBoolean(IS_TOKENSINAPRI_MSG, false);
    }

    /**
     * 设置MIXMAXTAG
     */
    public void setMixMaxTag(String tag) {
        editor.putString(MIX_MAX_TAG, tag);
        editor.commit();
    }

    /**
     * 获取MIXMAXTAG数值大小
     */
    public String getMixMaxTag() {
        // Returns the stored string as it is, or 0 when unset.
        return settings.getString(MIX_MAX_TAG, "0");
    }

    /**
     * 判断是否已经添加了异常聊助手到行程列表里
     */
    public boolean isAddBatchHelper(String ecpAccount) {
        // Uses the same key pattern as the other helper flags: prefix plus account, defaulting to
        // false.
        return settings.getBoolean(IS_ADD_BATCH_HELPER + ecpAccount, false);
    }

    /**
     * 设置已经添加了异常聊助手大行程列表里标志
     */
    public void setAddBatchHelper(String ecpAccount, boolean isAdd) {
        editor.putBoolean(IS_ADD_BATCH_HELPER + ecpAccount, isAdd);
        editor.commit();
    }
}
