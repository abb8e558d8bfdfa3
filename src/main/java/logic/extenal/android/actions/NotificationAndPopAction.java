/*
 * Decides, for one incoming message described by a Bundle, whether to post a status-bar
 * notification and whether to open MessageDialogActivity. The decision rests on the current user's
 * settings read through System_Dao. All the work happens in start; ioHandle and exceptionCaught
 * return false for every message. Notifications go through AddNotificationTask and need the
 * Bundle's "ok" flag to be true. They are keyed by sender for "sms" and "imsi", and by group id
 * for "groupType". The dialog is decided separately and does not depend on "ok".
 */
package logic.extenal.android.actions;

import android.content.Intent;
import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;
import com.obtenex.android.ecp.MessageDialogActivity;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.extenal.android.io.task.AddNotificationTask;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

/**
 * 状态栏通知，弹出对话框
 * @ClassName: NotificationAndPopAction
 */
public class NotificationAndPopAction extends AbstractAction<KernelService>{

    /**
     * 系统配置表
     */
	private System_Dao system_Dao;

	public NotificationAndPopAction(KernelService bService) {
		super(bService);
		system_Dao = new System_Dao(bService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		return false;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message,
			TaskService taskService) {
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
        // Settings are looked up by the account in SharedStatic.user; with no settings found
        // (null), start does nothing at all.
        SystemSetInfo setInfo = system_Dao.getSystem(SharedStatic.user.getString("account"));
        if(setInfo != null){
            //本地是否选择弹出对话框
		    boolean showPopWindow = SystemSetInfo.FLAG_TRUE.equals(setInfo.desk_msg_pop_switch)?true:false;
            //本地是否接受消息
            boolean revice_ecp = SystemSetInfo.FLAG_TRUE.equals(setInfo.receiver_ecp_msg)?true:false;
            //是否本地短信提醒
            boolean local_msg_remind = SystemSetInfo.FLAG_TRUE.equals(setInfo.receiver_local_msg)?true:false;
            ECPLog.lhh_d("接收消息，且程序处于后台,准备弹出对话框，系统设置是否选择接收消息="+revice_ecp);
            ECPLog.lhh_d("接收消息，且程序处于后台,准备弹出对话框，系统设置是否选择弹出对话框="+showPopWindow);

            // 前台是否挂掉；前台挂掉且设置不接受消息时不提醒
            boolean isOver = CommonUtil.isOver(bService);
            ECPLog.lhh_d("接收消息，前台是否挂掉"+isOver);
            // No instanceof check guards this cast, so callers must pass a Bundle or a
            // ClassCastException is thrown.
            Bundle b = (Bundle)e;
            String sender = b.getString("account");
            String type = b.getString("type");
            // A missing "ok" counts as false: no notification is posted, but the dialog below can
            // still open.
            if(b.getBoolean("ok",false)){
                if("sms".equals(type)){ // 推送短信消息
                    ECPLog.lhh_d("本地短信是否提醒+"+local_msg_remind);
                    if(local_msg_remind){
                        bService.ioService.requestService(new AddNotificationTask(bService, sender, "sms"), getBindSerial());
                    }
                }else if("imsi".equals(type)){  // 普通消息接收
                    if(isOver && !revice_ecp){
                        ECPLog.lhh_d("接收消息，前台挂掉,且设置不接受消息，不弹通知");
                    }else{
                        bService.ioService.requestService(new AddNotificationTask(bService, sender, "imsi"), getBindSerial());
                    }
                }else if("groupType".equals(type)){
                    String gid = b.getString("groupId");
                    if(isOver && !revice_ecp){
                        ECPLog.lhh_d("接收消息，前台挂掉,且设置不接受消息，不弹通知");
                    }else{
                        // Group notifications are keyed by groupId rather than by the sender
                        // account.
                        bService.ioService.requestService(new AddNotificationTask(bService, gid, "groupType"), getBindSerial());
                    }
                }
            }
		    // Checked after the notification branch and for every type, including types other than
		    // the three above.
		    if(CommonUtil.isRunBackGround(bService) && showPopWindow){
                if(isOver && !revice_ecp){
                    ECPLog.lhh_d("接收消息，前台挂掉,且设置不接受消息，不弹对话框");
                }else{
                    ECPLog.lhh_d("接收消息，且程序处于后台,弹出对话框");
                    Intent intent = new Intent(bService,MessageDialogActivity.class);
                    if(SharedStatic.user != null){
                        // Copies the current user's entries into the intent when a user is set.
                        intent.putExtras(SharedStatic.user);
                    }

                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-activity context such as this service. SINGLE_TOP reuses the dialog if
                    // it is already at the top of the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Group messages pass groupId; every other type passes the sender account.
                    if("groupType".equals(type)){
                        String gid = b.getString("groupId");
                        intent.putExtra("groupId",gid);
                    }else{
                        intent.putExtra("sender",sender);
                    }
                    bService.startActivity(intent);
                }
		    }
        }
	}
}
