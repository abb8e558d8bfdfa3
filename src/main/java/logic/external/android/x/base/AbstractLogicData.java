/*
 * Holds the serial numbers that subclasses use to tag logic-layer results: server pushes and phone
 * notifications, registration and config updates, system messages and batch texts, web responses,
 * work-group changes, update tasks and contact sync. Each is SerialDomain (0x10000, that is 65536)
 * plus an offset, and the offsets 1 to 57 are each used exactly once, giving 65537 to 65593. That
 * range stays below 0x20000, so no value here equals one in the UI data block.
 */
package logic.external.android.x.base;

import com.norsavik.base.core.task.AbstractResult;

public abstract class AbstractLogicData extends AbstractResult {
    /**
     * 序列号域:无业务意义，只是一个特征数字
     */
    protected static final int SerialDomain = 0x10000;
    /* 接收到服务器推送和手机通知消息 */
    protected static final int AddRosterResult = SerialDomain + 1;
    /**
     * AddaddRosterResult resolves to 65536 + 2 = 65538. The heading above AddRosterResult covers
     * this whole run of push and notification results, up to offset 8.
     */
    protected static final int AddaddRosterResult = SerialDomain + 2;
    protected static final int AddPabResult = SerialDomain + 3;
    protected static final int AddMobileResult = SerialDomain + 4;
    protected static final int AddEbaResult = SerialDomain + 5;
    protected static final int AddRecvImResult = SerialDomain + 6;
    protected static final int AddRecvGpImResult = SerialDomain + 7;
    protected static final int AddNotificationResult = SerialDomain + 8;
    /* 发送注册更新 */
    protected static final int GetConfigResult = SerialDomain + 9;
    /**
     * Offsets 9 through 23 run in order under the registration-update heading, so SetConfigResult
     * is 65546 and AddGMinfoResult is 65559.
     */
    protected static final int SetConfigResult = SerialDomain + 10;
    protected static final int MergeContactsResult = SerialDomain + 11;
    protected static final int MergeSmsResult = SerialDomain + 12;
    protected static final int MergeSms2Result = SerialDomain + 13;
    protected static final int UpdataSmsStatusResult = SerialDomain + 14;
    protected static final int UpdataRosterInfoResult = SerialDomain + 15;
    protected static final int DoImNotSendResult = SerialDomain + 16;
    protected static final int ClearDbResult = SerialDomain + 17;
    protected static final int DoSmsCodeResult = SerialDomain + 18;
    protected static final int GetContactPermissionResult = SerialDomain + 19;
    protected static final int SetSMSWeightResult = SerialDomain + 20;
    protected static final int SetCallsWeightResult = SerialDomain + 21;
    protected static final int AddMyInfoResult = SerialDomain + 22;
    protected static final int AddGMinfoResult = SerialDomain + 23;
    /* 接受系统消息和批量短讯 */
    protected static final int AddSystemMsgResult = SerialDomain + 24;
    protected static final int BatchMsgResult = SerialDomain + 25;
    protected static final int AddRecvResult = SerialDomain + 26;
    /* 接收到web返回消息通知 */
    protected static final int AppGetResult = SerialDomain + 27;
    /**
     * The web-response results continue the sequence from 27 to 36, ending at AddressListResult =
     * 65572.
     */
    protected static final int AppPhotoGetResult = SerialDomain + 28;
    protected static final int WapGetPhoneResult = SerialDomain + 29;
    protected static final int UserBundleResult = SerialDomain + 30;
    protected static final int GetArrayPhotoResult = SerialDomain + 31;
    protected static final int DoPackageNotSendResult = SerialDomain + 32;
    protected static final int SearchRosterResult = SerialDomain + 33;
    protected static final int GetSystemPhotoResult = SerialDomain + 34;
    protected static final int RestartMainResult = SerialDomain + 35;
    protected static final int AddressListResult = SerialDomain + 36;

    /* 添加新工作组好友 */
    protected static final int AddGmmberResult = SerialDomain + 56;
    /**
     * From here the offsets are assigned out of declaration order and fill 37 to 57.
     * AddOfflineGmImResult is 65536 + 48 = 65584, even though it follows a constant with offset
     * 56.
     */
    protected static final int AddOfflineGmImResult = SerialDomain + 48;
    protected static final int DelGmRosterResult = SerialDomain + 55;
    protected static final int AutoUpdateTaskResult = SerialDomain + 49;
    protected static final int CompelUpdateTaskResult = SerialDomain + 50;
    protected static final int CheckUpdateIsDownloadResult = SerialDomain + 51;
    protected static final int NetStatusResult = SerialDomain + 52;
    protected static final int GmNewRosterIntoResult = SerialDomain + 53;
    protected static final int UpdateUserInfoResult = SerialDomain + 54;
    protected static final int AddUserInfoResult = SerialDomain + 42;
    protected static final int GmInvitedResult = SerialDomain + 57;
    protected static final int BatchFindRosterInfoResult = SerialDomain + 41;
    protected static final int WapPushResult = SerialDomain + 43;
    protected static final int WapPushManagerResult = SerialDomain + 44;
    protected static final int LoadSysSmsTask2Result = SerialDomain + 45;
    protected static final int ReadContactInfoResult = SerialDomain + 46;
    protected static final int WriteContactInfoResult = SerialDomain + 47;
    /* 更新因为拼音而排序发生变化的联系人 */
    protected static final int UpdateContactResult = SerialDomain + 40;
    /**
     * DlRosterInfoResult and BatchCheckEcpUserResult take the lowest offsets of this tail, 37 and
     * 38 (65573 and 65574), so a new code must avoid the whole 1 to 57 span.
     */
    protected static final int DlRosterInfoResult = SerialDomain + 37;
    protected static final int BatchCheckEcpUserResult = SerialDomain + 38;
    /* 删除系统短信 */
    protected static final int DelSystemSmsResult = SerialDomain + 39;
}
