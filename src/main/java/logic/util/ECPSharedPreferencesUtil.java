/*
 * Wraps one SharedPreferences file per account string behind a single shared instance, with typed
 * getters and setters for app switches and saved values. getInstance builds the file name from the
 * account, keeps the instance while the same account or no account is passed, and builds a new one
 * when a different account arrives. Every setter puts its value through the same Editor and then
 * calls commit(), so the write reaches storage before the setter returns. A few keys also append
 * the current account to the key itself, so they stay separate per account even within one file.
 */
package logic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logic.util.logutil.ECPLog;

/**
 * 说明:该类应用偏好存储工具类
 */
public class ECPSharedPreferencesUtil {
    /**
     * Both are created once in the constructor against the chosen file; the one Editor is shared
     * by all setters, so anything a caller put through getEditor without committing is also
     * written by the next setter's commit.
     */
    private SharedPreferences settings = null;
    private SharedPreferences.Editor editor = null;
    /**
     * SharedPreferences name
     */
    public static final String ECPPrefsFileName = "ECPPrefsFile";
    /**
     * 应用登录帐号
     */
    private static String ecpAccount;
    /**
     * 搜索翼聊号码开关
     */
    private static String SEARCHMECODE = "search_me_code";
    /**
     * 推荐翼聊号码开关
     */
    private static String RECOMMCODE = "recomm_code";
    /**
     * 是否允许接收个人消息开关
     */
    private static String RECEIVER_ECP_MSG = "receiver_ecp_msg";
    /**
     * 电话布局
     */
    private static String DIAL_VIEW_LAYOUT = "dial_view_layout";

    /**
     * 存储图片命令 - 是否需要拍照
     */
    private static String OPEN_SYSTEM_PICTURE = "system_picture";
    /**
     * 存储图片命令 - 图片命令
     */
    private static String PIC_CMD = "pic_cmd";

    /**
     * 存储图片命令 - 是否是第一次拍照
     */
    private static String PIC_ISFIRST = "pic_isfirst";

    /**
     * 声音震动开关 - 震动
     */
    private static final String FLAGVIBRATE = "flag_vibrate";

    /**
     * 声音震动开关 - 声音
     */
    private static final String FLAGSOUND = "flag_sound";


    /**
     * 是否显示流量界面开关
     */
    private static final String IS_SHOW_NET_FLOW = "is_show_net_flow";

    /**
     * 本地电话通话后是否提示开关
     */
    private static final String IS_LOCAL_FIRST = "is_local_first";

    /**
     * 是否是第一次批量覆盖后的第一次登录
     */
    private static final String IS_FIRST_USER = "is_first_user";

    /**
     * 批量覆盖后弹框是否已经显示
     */
    private static final String IS_FIRST_USER_DLG = "is_first_user_dlg";

    /**
     * 是否删除翼聊老版本数据后的删除弹出框已经显示
     */
    private static final String IS_HAND_REGISTER_DLG = "is_hand_register_dlg";

    /**
     * 是否根据分配IP切换网络的开关
     */
    private static final String IS_AUTO_MOBILE = "isAutoMobile";

    /**
     * 返回的音频格式
     */
    private static final String AUDIO_FORMAT = "audio_format";

    /**
     * 返回的音频编码格式
     */
    private static final String AUDIO_ENCODER = "audio_encoder";

    /**
     * ECP返回的ETag
     */
    private static final String IS_ECP_ETAG = "is_ecp_etag";

    /**
     * 翼聊自己绑定的号码
     */
    private static final String IS_ECP_PHONES = "is_ecp_phones";

    
    /**
     * 保存当前消息界面和哪个人（或讨论组）对话
     */
    private static final String CURRENT_NUM = "current_num";

  
    /**PIM收到新短信后通知开关*/
    private static final String SMSPUSH_ALLOW = "smspush_allow";
    
    // 桌面消息弹窗口开关
    private static final String DESK_MSG_POP_SWITCH = "desk_msg_pop_switch";

    /**
     * Like DESK_MSG_POP_SWITCH and RECEIVER_LOCAL_MSG, this key gets the current account appended
     * before use.
     */
    private static final String IS_ADD_INVITE_CONTENT = "is_add_invite_content";

    /**
     * 接收短信消息开关
     */
    private final static String RECEIVER_LOCAL_MSG = "receiver_local_msg";

    /**
     * Holds the instance for the most recent account; it is replaced rather than updated when the
     * account changes.
     */
    private static ECPSharedPreferencesUtil instance = null;

    /**
     * With account 'abc' the file is 'abcECPPrefsFile'; with null or empty it is 'ECPPrefsFile',
     * and the static ecpAccount keeps whatever value an earlier instance set.
     */
    private ECPSharedPreferencesUtil(Context mContext, String str) {
        String filename = ECPPrefsFileName;
        if (!TextUtils.isEmpty(str)) {
            filename = str + ECPPrefsFileName;
            ecpAccount=str;
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        settings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * The first call always builds an instance, even with no account; later calls return the
     * current instance for a null or empty account or for the same account, and only a different
     * non-empty account builds a new one.
     */
    public static ECPSharedPreferencesUtil getInstance(Context mContext, String str) {

        if (instance == null) {
            instance = new ECPSharedPreferencesUtil(mContext, str);
        } else {
            if (TextUtils.isEmpty(str)) {
                return instance;
            }
            // ecpAccount is static and still holds the last non-empty account, so this comparison
            // works across instances.
            if (str.equals(ecpAccount)) {
                return instance;
            }
            // The previous instance is not closed; any code still holding it keeps reading and
            // writing the earlier account's file.
            instance = new ECPSharedPreferencesUtil(mContext, str);
        }

        return instance;
    }

    /**
     * Returns the same object the getters read from, so reads here see every committed setter
     * write.
     */
    public SharedPreferences getSharedPreferences() {
        return settings;
    }

    /**
     * Writes made through this editor are not committed here; the caller must call commit() or
     * apply().
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * 清空本地保存的数据
     */
    public void clearAllData() {
        // Clears every key in the current file, including the account-suffixed ones, and blocks
        // until the change is written.
        editor.clear();
        editor.commit();
    }

    /**
     * 是否是第一次拍照
     * 
     * @return boolean
     */
    public boolean getPicIsFirst() {
        // Defaults to false until setPicIsFirst stores a value.
        return settings.getBoolean(PIC_ISFIRST, false);
    }

    public void setPicIsFirst(boolean flag) {
        editor.putBoolean(PIC_ISFIRST, flag);
        editor.commit();
    }

    /**
     * 图片命令
     * 
     * @return String
     */
    public String getPicCmd() {
        return settings.getString(PIC_CMD, null);
    }

    public void setPicCmd(String type) {
        editor.putString(PIC_CMD, type);
        editor.commit();
    }

    /**
     * 获取是否需要拍照
     * 
     * @return String
     */
    public String getSystemPicture() {
        // The default is the four-letter string 'null', not a null reference as in getPicCmd;
        // callers must compare against that text.
        return settings.getString(OPEN_SYSTEM_PICTURE, "null");
    }

    public void setSystemPicture(String type) {
        editor.putString(OPEN_SYSTEM_PICTURE, type);
        editor.commit();
    }

    /**
     * 电话视图布局
     * 
     * @return String
     */
    public String getDialLayout() {
        // Defaults to 'left' until setDialLayout stores another value.
        return settings.getString(DIAL_VIEW_LAYOUT, "left");
    }

    public void setDialLayout(String position) {
        editor.putString(DIAL_VIEW_LAYOUT, position);
        editor.commit();
    }

      /**
     * 获取是否显示流量界面 true:显示，false:隐藏
     * 
     * @return boolean
     */
    public boolean isShowNetFlow() {
        // Defaults to true, so the view shows until it is turned off.
        return settings.getBoolean(IS_SHOW_NET_FLOW, true);
    }

    /**
     * 设置显示流量界面
     */
    public void setShowNetFlow(boolean isShowNetFlow) {
        editor.putBoolean(IS_SHOW_NET_FLOW, isShowNetFlow);
        editor.commit();
    }

    /**
     * 获取是否显示电话后提示框界面 true:显示，false:隐藏
     * 
     * @return boolean
     */
    public boolean isLocalFirst() {
        // Defaults to true, like isShowNetFlow.
        return settings.getBoolean(IS_LOCAL_FIRST, true);
    }

    /**
     * 设置显示电话后提示框界面
     * 
     * @param isLocalFirst
     * @return void
     */
    public void setLocalFirst(boolean isLocalFirst) {
        editor.putBoolean(IS_LOCAL_FIRST, isLocalFirst);
        editor.commit();
    }

     /**
     * 获取是否是第一次登录翼聊
     * 
     * @return boolean
     */
    public boolean isReplaceFirstUser() {
        return settings.getBoolean(IS_FIRST_USER, false);
    }

    /**
     * 设置第一次登录翼聊
     * 
     * @return void
     */
    public void setReplaceFirstUser(boolean isFirstUser) {
        editor.putBoolean(IS_FIRST_USER, isFirstUser);
        editor.commit();
    }

    /**
     * 获取批量覆盖后弹框是否已经显示，
     * 
     * @return boolean
     */
    public boolean isFirstUserDlg() {
        // Defaults to false, so the dialog counts as not yet shown.
        return settings.getBoolean(IS_FIRST_USER_DLG, false);
    }

    /**
     * 设置批量覆盖后弹框
     * 
     * @return void
     */
    public void setFirstUserDlg(boolean isFirstUserDlg) {
        editor.putBoolean(IS_FIRST_USER_DLG, isFirstUserDlg);
        editor.commit();
    }

     /**
     * 获取是否显示删除翼聊老版本数据提示框界面 true:显示，false:隐藏
     * 
     * @return boolean
     */
    public boolean isHandRegisterDlg() {
        // Defaults to false on a fresh file or after clearAllData.
        return settings.getBoolean(IS_HAND_REGISTER_DLG, false);
    }

    /**
     * 设置更新翼聊老版本数据完成
     * 
     * @return void
     */
    public void setHandRegisterDlg(boolean isHandRegisterDlg) {
        editor.putBoolean(IS_HAND_REGISTER_DLG, isHandRegisterDlg);
        editor.commit();
    }

    /**
     * 获取是否为自动网络切换开关，true：开启，false：关闭
     * 
     * @return isAutoMobile
     */
    public boolean isAutoMobile() {
        // Defaults to false, so automatic switching is off until it is enabled.
        return settings.getBoolean(IS_AUTO_MOBILE, false);
    }

    /**
     * 保存自动网络开关的配置
     */
    public void setAutoMobile(boolean isAutoMobile) {
        editor.putBoolean(IS_AUTO_MOBILE, isAutoMobile);
        editor.commit();
    }

     /**
     * 获取音频文件格式
     */
    public int getAudioFormat() {
        // -1 means no format has been saved yet; getAudioEncoder uses the same sentinel.
        return settings.getInt(AUDIO_FORMAT, -1);
    }

    /**
     * 获取音频编码格式
     */
    public int getAudioEncoder() {
        return settings.getInt(AUDIO_ENCODER, -1);
    }

    /**
     * 设置音频编码格式
     * 
     * @return void
     */
    public void setAudioFormatAndEncoder(int format, int encoder) {
        // The two values are committed separately, one storage write each.
        editor.putInt(AUDIO_FORMAT, format);
        editor.commit();
        editor.putInt(AUDIO_ENCODER, encoder);
        editor.commit();
    }

    /**
     * 获取ECP返回的ETag
     * 
     * @return String
     */
    public String getIsEcpETag() {
        // Defaults to the string '0' before any ETag has been saved.
        return settings.getString(IS_ECP_ETAG, "0");
    }

    /**
     * 设置ECP返回的ETag
     * 
     * @param isEcpETag
     */
    public void setIsEcpETag(String isEcpETag) {
        editor.putString(IS_ECP_ETAG, isEcpETag);
        editor.commit();
    }

     /**
     * 获取绑定的号码
     * 
     * @return String
     */
    public String getIsEcpPhones() {
        // Empty string when no numbers are saved; the value is stored exactly as given.
        return settings.getString(IS_ECP_PHONES, "");
    }

    /**
     * 设置绑定的号码
     * 
     * @param isEcpPhones
     * @return void
     */
    public void setIsEcpPhones(String isEcpPhones) {
        editor.putString(IS_ECP_PHONES, isEcpPhones);
        editor.commit();
    }

     /**
     * 收到一条消息，当前会话都要保存会话ID
     * 
     * @param currentNum
     * @return void
     */
    public void setCurrentNum(String currentNum) {
        // Logs every change before it is written.
        ECPLog.lhh_d("修改会话对象" + currentNum);
        editor.putString(CURRENT_NUM, currentNum);
        editor.commit();
    }

    /**
     * 获取当前会话的会话ID
     * 
     * @return String
     */
    public String getCurrentNum() {
        // Returns an empty string before setCurrentNum is first called or after clearAllData.
        return settings.getString(CURRENT_NUM, "");
    }

    /**
     * 是否允许接收个人广播消息
     * 
     * @return boolean
     */
    public boolean isAllowReceiverEcpMsg() {
        // Defaults to true, so messages are allowed until the switch is turned off.
        return settings.getBoolean(RECEIVER_ECP_MSG, true);
    }

    /**
     * 更改允许接收个人广播消息开关
     * 
     * @param broadcastSwitch
     * @return void
     */
    public void setReceiverEcpMsgSwitch(boolean broadcastSwitch) {
        editor.putBoolean(RECEIVER_ECP_MSG, broadcastSwitch);
        editor.commit();
    }

     /**
     * 获取翼聊号可搜索开关
     * 
     * @return String
     */
    public String getAllowSearchCode() {
        // The switch is kept as text: it defaults to '0' here, while getRecomCommCode defaults to
        // '1'.
        return settings.getString(SEARCHMECODE, "0");
    }

    /**
     * 设置翼聊号可搜索开关
     * 
     * @param checked
     * @return void
     */
    public void setSearchCode(String checked) {
        editor.putString(SEARCHMECODE, checked);
        editor.commit();
    }

     /**
     * 获取翼聊号是否被推荐开关
     * 
     * @return String
     */
    public String getRecomCommCode() {
        return settings.getString(RECOMMCODE, "1");
    }

    /**
     * 设置翼聊号是否被推荐开关
     * 
     * @param checked
     * @return void
     */
    public void setRecomCommcode(String checked) {
        editor.putString(RECOMMCODE, checked);
        editor.commit();
    }

    /**
     * 设置震动提醒开关
     * 
     * @param flagvibrate
     * @return void
     */
    public void setFlagVibrate(boolean flagvibrate) {
        editor.putBoolean(FLAGVIBRATE, flagvibrate);
        editor.commit();
    }

    /**
     * 获取震动提醒开关
     * 
     * @return boolean
     */
    public boolean getFlagVibrate() {
        // Both the vibrate and sound switches default to false until set.
        return settings.getBoolean(FLAGVIBRATE, false);
    }

    /**
     * 设置声音提醒开关
     * 
     * @param flagsound
     * @return void
     */
    public void setFlagSound(boolean flagsound) {
        editor.putBoolean(FLAGSOUND, flagsound);
        editor.commit();
    }

    /**
     * 获取声音提醒开关
     * 
     * @return boolean
     */
    public boolean getFlagSound() {
        return settings.getBoolean(FLAGSOUND, false);
    }

     /**
     * 是否允许弹出消息窗口
     * 
     * @return boolean
     */
    public boolean isAllowPopDeskMsgWindow() {
        // The key is the base name plus the account, e.g. 'desk_msg_pop_switchabc' for 'abc'; if
        // no account was ever set it becomes 'desk_msg_pop_switchnull'. Defaults to true.
        return settings.getBoolean(DESK_MSG_POP_SWITCH+ ecpAccount, true);
    }

    /**
     * 保存是否允许弹出消息窗口
     * 
     * @param ecpNum
     *            , checked
     * @return void
     */
    public void setPopDeskMsgSwitch(String ecpNum,boolean checked) {
        // Uses the ecpNum argument, not the stored account, to build the key, so
        // isAllowPopDeskMsgWindow reads it back only when ecpNum equals the current account.
        editor.putBoolean(DESK_MSG_POP_SWITCH+ ecpNum, checked);
        editor.commit();
    }

     public void setAllowAddInviteContent(boolean isAllow) {
        editor.putBoolean(IS_ADD_INVITE_CONTENT + ecpAccount, isAllow);
        editor.commit();
    }

    public boolean isAllowAddInviteContent() {
        // Defaults to false, and is kept separately for each account.
        return settings.getBoolean(IS_ADD_INVITE_CONTENT + ecpAccount, false);
    }

      /**
     * 获取接收本地短信设置项
     * 
     * @return boolean:接收true，不接收false
     */
    public boolean isReceiverLocalMsgSwitch() {

        // Defaults to true for an account that has never saved this switch.
        return settings.getBoolean(RECEIVER_LOCAL_MSG + ecpAccount, true);

    }

    /**
     * 保存是否接收本地短信开关
     * 
     * @param isReceiver
     * @return void
     */
    public void setReceiverLocalMsgSwitch(boolean isReceiver) {

        // Stored under the current account's key, the same key isReceiverLocalMsgSwitch reads.
        editor.putBoolean(RECEIVER_LOCAL_MSG + ecpAccount, isReceiver);
        editor.commit();

    }

    /**
     * 获取是否接收本地消息提醒设置项
     * 
     * @return boolean
     */
    public boolean isSmspushAllow() {

        return settings.getBoolean(RECEIVER_LOCAL_MSG + ecpAccount, true);

    }

    /**
     * 保存是否接收本地消息提醒开关
     * 
     * @param ecpNum
     *            , checked
     * @return void
     */
    public void setSmspushAllow(String ecpNum, boolean checked) {
        editor.putBoolean(RECEIVER_LOCAL_MSG + ecpAccount, checked);
        editor.commit();
    }

}
