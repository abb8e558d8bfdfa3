/*
 * Marks a sender's messages as read for an account in a background task and tells the client how
 * it went. start builds an UpdateTask carrying both DAOs and the caller's Bundle and queues it on
 * the io service. The task's run updates message history and the fuse message count, then commits
 * an UpdateResult with both outcomes. ioHandle sets "ok" from the history outcome and notifies the
 * client under -1048568.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class UpdataMessageHistoryForPopAction extends AbstractAction<KernelService> {

	Message_History_Dao message_History_Dao;
	Fuse_Message_Dao fuse_Message_Dao;

	public UpdataMessageHistoryForPopAction(KernelService service) {
		super(service);
		message_History_Dao = new Message_History_Dao(service);
		fuse_Message_Dao = new Fuse_Message_Dao(service);
	}

	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;

		switch (taskResult.getSerialNum()) {
		case UpdateResult.SerialNum:
			UpdateResult queryResult = (UpdateResult) taskResult;
			Bundle b = queryResult.mBundle;
			
			// Only the history update decides "ok"; the fuse outcome is logged but never sent to
			// the client.
			b.putBoolean("ok", queryResult.isSuccessHistory);
			ECPLog.lhh_d("Service修改历史已读是否成功？"+queryResult.isSuccessHistory);
			ECPLog.lhh_d("Service修改会话已读是否成功？"+queryResult.isSuccessFuse);
			bService.updateClient(-1048568, b);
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
		// Nothing is queued while SharedStatic.isApConnected is false or when the argument is not
		// a Bundle.
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle) e;
				String user_id = bundle.getString("account");
				String sender = bundle.getString("sender");
				ECPLog.lhh_d("Service接收到命令开始更改消息为已读usr_id="+user_id+"  send="+
				sender);
				
				// The bundle travels with its own task and result, so overlapping starts keep their own.
				UpdateTask task = new UpdateTask(user_id,
						sender, message_History_Dao,fuse_Message_Dao);
				task.mBundle = bundle;
				bService.ioService.requestService(task, false, getBindSerial());

			}
		}
	}

	
	final class UpdateTask extends Task {

		/**
		 * Negative for the task and positive for its result, so ioHandle matches the result's
		 * serial, not this one.
		 */
		public static final int SerialNum = -131084;
		String user_id;
		String mSender;
		Message_History_Dao message_History_Dao;
		Fuse_Message_Dao fuse_Message_Dao;
		Bundle mBundle;

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		public UpdateTask(String user_id, String sender,
				Message_History_Dao message_History_Dao,
				Fuse_Message_Dao fuse_Message_Dao) {
			super(0);
			mSender = sender;
			this.user_id = user_id;
			this.message_History_Dao = message_History_Dao;
			this.fuse_Message_Dao = fuse_Message_Dao;
		}

		@Override
		public void run() throws Exception {
			ECPLog.lhh_d("Service接收到命令开始更改消息为已读UpdateTask start() user_id="+user_id+"  mSender="+mSender);
			UpdateResult result = new UpdateResult();
			result.mBundle = mBundle;
			// History rows for this account and sender are set to the readed status; this runs
			// before the count update, and both run even if the first fails.
			result.isSuccessHistory = message_History_Dao.updateMessage_History_statusForImSms(user_id, mSender,  Msg_status_enum.readed.getValue());
			// Its boolean is kept separately so a failed count update does not change the "ok"
			// reported for the history.
			result.isSuccessFuse=fuse_Message_Dao.updataFuse_Message_count(user_id, mSender);		
			// WAKE_UP hands the finished result back so it can reach ioHandle by its serial.
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return UpdataMessageHistoryForPopAction.UpdateTask.SerialNum;
		}
	}

	final class UpdateResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131084;

		boolean isSuccessHistory;
		boolean isSuccessFuse;
		Bundle mBundle;

		@Override
		public int getSerialNum() {
			return UpdataMessageHistoryForPopAction.UpdateResult.SerialNum;
		}
	}
}
