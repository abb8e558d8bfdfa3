/*
 * Stores one Message_History row, and for batch sends also a batch log, on the task service, then
 * passes the new row's ids to the activity's UI handler. A caller sets the command and the row
 * through initInsertIm, or through initInsertBatch when a batch list is also needed, before
 * calling start. InsertTask.run reads those fields from the enclosing action, marks any attachment
 * for upload and commits an InsertResult. ioHandle matches that result by its serial number
 * 131082. The three DAOs are shared by every run of this action.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Http_UpDown_enum;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class InsertMessageHistoryAction extends AsyncUIAction<BaseActivity> {

	int mCommand;
	Message_History message_History;
	List<BatchBean> list;

	/**
	 * Field initialisers run after super(bAct) returns, so these DAOs are built with whatever
	 * activity the super constructor stored in bActivity.
	 */
	Message_History_Dao message_History_Dao = new Message_History_Dao(
			bActivity);
	Fuse_Message_Dao fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
	Batch_Log_Dao batch_Log_Dao = new Batch_Log_Dao(bActivity);

	public InsertMessageHistoryAction(BaseActivity bAct) {
		super(bAct);
	}

	public void initInsertIm(int command, Message_History message_History) {
		this.mCommand = command;
		this.message_History = message_History;
	}

	public void initInsertBatch(int command, List<BatchBean> list,
			Message_History message_History) {
		this.mCommand = command;
		this.message_History = message_History;
		// Commands 56 and 57 pass this list to batch_Log_Dao.addLog. initInsertIm does not reset
		// it, so an earlier list stays in place.
		this.list = list;
	}
	String batchUid;
	String batchName;
	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case InsertResult.SerialNum:
			Message msg = new Message();
			InsertResult insertResult = (InsertResult) message;
			switch (mCommand) {
			case 53:
				msg.what = mCommand;
				msg.arg2 = insertResult.id;
				msg.obj = insertResult.msg_recv_id;
				break;
			case 54:
				msg.what = mCommand;
				msg.arg2 = insertResult.id;
				msg.obj = insertResult.msg_recv_id;
				break;
			case 55:
				msg.what = mCommand;
				msg.arg2 = insertResult.id;
				msg.obj = insertResult.msg_recv_id;
				break;
			case 56: // 插入一条历史
				// For command 56 the ids are forwarded only when addBatchLog is true. For example,
				// history id 12 with a logged batch gives what 56 and arg2 12.
				if (insertResult.addBatchLog) {

					ECPLog.lhh_d("插入BatchLog成功");
					msg.what = mCommand;
					msg.arg2 = insertResult.id;
					msg.obj = insertResult.msg_recv_id;
				} else {
					ECPLog.lhh_d("插入BatchLog时候出问题了");
				}

				break;
			case 57: // 插入一条历史
				msg.what = mCommand;
				msg.arg2 = insertResult.id;
				msg.obj = insertResult.msg_recv_id;
				break;
			}
			bActivity.getUIHandler().sendMessage(msg);
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case -131073:
			ECPLog.dzp_d("InsertMessageHistoryAction exception!!!");
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E object) {
		bActivity.ioAService.requestService(
				new InsertTask(), true, getBindSerial());
	}

	final class InsertTask extends Task {
		public static final int SerialNum = -131082;

		public InsertTask() {
			super(0);
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			InsertResult res = new InsertResult();
			MessageID msg_re = null;

			// Commands 53 and 54 fall through to 55, and 56 falls through to 57, so each group
			// shares one insert path.
			switch (mCommand) {
			case 53:

				;
			case 54:

				;
			case 55:
				// The attachment is marked as an upload before the insert, so the stored row
				// carries that type.
				if (message_History.attachment != null) {
					message_History.attachment.httptype = Http_UpDown_enum.UPLOAD
							.getValue();
				}

				msg_re = message_History_Dao
						.doAddMessage_History(message_History);
				// When the DAO returns null, id stays 0 and msg_recv_id stays null, and ioHandle
				// forwards those defaults.
				if (msg_re != null) {
					res.id = msg_re.id;
					res.msg_recv_id = msg_re.msg_recv_id;
				}
				break;
			case 56:

				;
			case 57:
				if (message_History.attachment != null) {
					message_History.attachment.httptype = Http_UpDown_enum.UPLOAD
							.getValue();
				}
				MessageID msg_re1 = message_History_Dao
						.doAddMessage_History(message_History);
				// The batch log is written only once the history row exists, because addLog takes
				// the new row's id. A null result leaves addBatchLog false.
				if (msg_re1 != null) {
					res.id = msg_re1.id;
					res.msg_recv_id = msg_re1.msg_recv_id;
					// 增加一条batch log历史记录
					res.addBatchLog = batch_Log_Dao.addLog(
							message_History.source_id, list, msg_re1.id);
				}
				break;

			}

			commitResult(res, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return InsertTask.SerialNum;
		}
	}

	final class InsertResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131082;
		int id;
		String msg_recv_id;
		boolean addBatchLog;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}
}
