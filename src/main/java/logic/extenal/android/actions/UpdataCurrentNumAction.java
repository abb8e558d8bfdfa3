/*
 * Saves which sender is the current conversation partner for an account, writing to local storage
 * in a background task. start copies the Bundle's "account" and "sender" into an UpdateTask and
 * queues it on the io service. The task's run writes a SystemSetInfo through System_Dao and
 * commits an UpdateResult. ioHandle picks up that result by its serial, records the outcome in the
 * Bundle under "ok" and logs it.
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

public class UpdataCurrentNumAction extends AbstractAction<KernelService> {

	System_Dao system_Dao;

	public UpdataCurrentNumAction(KernelService service) {
		super(service);
		system_Dao = new System_Dao(service);
	}

	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;

		switch (taskResult.getSerialNum()) {
		// The task and the result carry different serials (-131085 and 131085); only the result's
		// serial is matched here.
		case UpdateResult.SerialNum:
			UpdateResult queryResult = (UpdateResult) taskResult;
			// The bundle travels with its own task and result, so overlapping starts keep their own.
			Bundle b = queryResult.mBundle;
			
			// The outcome is written into the caller's own Bundle object, the one start attached
			// to the task.
			b.putBoolean("ok", queryResult.isSuccess);
			
			String user_id = b.getString("account");
			String sender = b.getString("sender");
			ECPLog.lhh_d("Service更改当前会话对象usr_id="+user_id+"  send="+
			sender+"是否成功"+queryResult.isSuccess);
			break;
		default:
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService taskService) {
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
				String sender = bundle.getString("sender");
				ECPLog.lhh_d("Service接收到命令开始更改当前会话对象usr_id="+user_id+"  send="+
				sender);
				// The type argument is null, and run does not read mType.
				UpdateTask task = new UpdateTask(user_id,sender,null,system_Dao);
				task.mBundle = bundle;
				bService.ioService.requestService(task, false, getBindSerial());

			}
		}
	}

	
	final class UpdateTask extends Task {

		/**
		 * Negative for the task and positive for its result, so the two are told apart when
		 * results are routed.
		 */
		public static final int SerialNum = -131085;
		String user_id;
		String mSender;
		String mType;System_Dao system_Dao;
		Bundle mBundle;

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		public UpdateTask(String user_id, String sender,String type,System_Dao system_Dao) {
			super(0);
			mType = type;
			mSender = sender;
			this.user_id = user_id;this.system_Dao=system_Dao;
		}

		@Override
		public void run() throws Exception {
			ECPLog.lhh_d("Service接收到命令开始更改消息为已读UpdateTask start() user_id="+user_id+"  mSender="+mSender);
			UpdateResult result = new UpdateResult();
			result.mBundle = mBundle;
			SystemSetInfo sys= new SystemSetInfo();
			sys.user_id=user_id;
			sys.current_num=mSender;
			// The DAO's boolean becomes isSuccess, and commitResult with WAKE_UP hands the result
			// back so it can reach ioHandle by its serial.
			result.isSuccess=system_Dao.updateSystem(sys);
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return UpdataCurrentNumAction.UpdateTask.SerialNum;
		}
	}

	final class UpdateResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131085;

		boolean isSuccess;
		Bundle mBundle;

		@Override
		public int getSerialNum() {
			return UpdataCurrentNumAction.UpdateResult.SerialNum;
		}
	}
}
