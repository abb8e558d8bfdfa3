/*
 * Decides whether to show a notification for a message from sender. It compares the task name from
 * CommonUtil.getLastestTask and the current conversation stored in the account's system settings
 * with the sender. Either way, a result with no data is committed with WAKE_UP.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.MessageDialogActivity;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

/**
 * 根据当前界面、会话对象和屏幕状态判断是否弹出通知
 * 
 */
public class AddNotificationTask extends Task {

	public static final int SerialNum = -65544;

	private KernelService bService;

	private String sender;

	private String type;

	private System_Dao system_Dao;

	
	public AddNotificationTask(KernelService bService, String sender, String type) {
		super(0);
		this.bService = bService;
		this.sender = sender;
		this.type = type;
		this.system_Dao = new System_Dao(bService);
	}

	@Override
	public void run() throws Exception {
		
		String task = CommonUtil.getLastestTask(bService);
		String current_num = "";
		
		
		SystemSetInfo s = system_Dao.getSystem(SharedStatic.user.getString("account"));
		
		// Missing settings or a null current_num give an empty string, which matches no non-empty
		// sender.
		if (s != null) {
			if (s.current_num == null) {
				current_num = "";
			} else {
				current_num = s.current_num;
			}
		}
		ECPLog.lhh_d("---当前会话对象--" + current_num+"---通知的发送者----"+sender+"---------"+task+"------------------");
		
		// The notification is skipped only when one of these two activities is named, the current
		// conversation is this sender and the screen is on. For example, with the screen off, the
		// same chat still notifies.
		if (MainFrontActivity.class.getName().equals(task) || MessageDialogActivity.class.getName().equals(task)) {
			
			if (current_num.equals(sender) && bService.ioService.isScreenOn) {

			} else {
				KernelService.NotificationService.getInstance(bService).showNotification(sender, this.type);
			}
		} else {
			KernelService.NotificationService.getInstance(bService).showNotification(sender, this.type);
		}
		commitResult(new AddNotificationResult(),CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public class AddNotificationResult extends AbstractLogicData {

		public static final int SerialNum = 0X00010008;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}
