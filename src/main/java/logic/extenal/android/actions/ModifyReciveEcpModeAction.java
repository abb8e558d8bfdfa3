/*
 * Changes the stored setting by running a database update as a Task on the kernel service's io
 * service, not by sending a network command. start keeps the request Bundle in
 * SharedStatic.action_map under key 43 and queues an UpdateTask, which writes the "reciveMode"
 * value for the account through System_Dao and commits an UpdateResult that ioHandle handles by
 * its serial number. ioHandle sets "ok" on the stored Bundle, logs the outcome and deletes key 43,
 * so each request's Bundle stays in the map only until its result arrives.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
* 
* <pre>
* desc  :接收ECP消息方式改变时修改系统设置表
* <pre>
*/

public class ModifyReciveEcpModeAction extends AbstractAction<KernelService> {

	System_Dao system_Dao;

	public ModifyReciveEcpModeAction(KernelService KService) {
		super(KService);
		system_Dao = new System_Dao(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case UpdateResult.SerialNum:
			UpdateResult queryResult = (UpdateResult) message;
			Bundle b = SharedStatic.action_map
					.get(43);
			b.putBoolean("ok", queryResult.isSuccess);
			String user_id = b.getString("account");
			String recive_ecp_mode = b.getString("reciveMode");
			ECPLog.lhh_d("Service更改退出后是否接收ECP消息usr_id=" + user_id
					+ "  recive_ecp_mode=" + recive_ecp_mode + "是否成功"
					+ queryResult.isSuccess);

			// Clearing key 43 ends the request; a later start puts a fresh Bundle there.
			SharedStatic.action_map
					.delete(43);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle) e;
				String user_id = bundle.getString("account");
				String reciev_mode = bundle.getString("reciveMode");
				ECPLog.lhh_d("Service更改退出后是否接收ECP消息usr_id=" + user_id
						+ "  recive_mode_s=" + reciev_mode);

				SharedStatic.action_map.put(
						43, bundle);
				// The DAO is passed into the task, so the task needs no reference back to this
				// action to do the update.
				bService.ioService.requestService(new UpdateTask(user_id,
						reciev_mode, system_Dao), false, getBindSerial());
			}
		}
	}

	static final class UpdateTask extends Task {
		/**
		 * ioHandle matches UpdateResult.SerialNum, so this task's own serial number is never
		 * handled by this action.
		 */
		public static final int SerialNum = -131086;
		String recive_ecp_mode;
		String user_id;
		 System_Dao system_Dao; 

		public UpdateTask(String userId, String recive_ecp_mode,
				System_Dao system_Dao) {
			super(0);
			this.recive_ecp_mode = recive_ecp_mode;
			this.user_id=userId;
			this.system_Dao = system_Dao;
		}

		@Override
		public void run() throws Exception {
			ECPLog.lhh_d("Service更改退出后是否接收ECP消息UpdateTask start() user_id="
					+ user_id+"  recive_ecp_mode="+recive_ecp_mode);
			UpdateResult result = new UpdateResult();
			SystemSetInfo setInfo=new SystemSetInfo();
			setInfo.user_id=user_id;
			setInfo.receiver_ecp_msg=recive_ecp_mode;
			// updateSystem's boolean becomes isSuccess, which ioHandle copies into the Bundle's
			// "ok".
			result.isSuccess=	system_Dao.updateSystem(setInfo);
			commitResult(result, Task.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}
	}

	static final class UpdateResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131086;
		boolean isSuccess;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
