/*
 * Writes one Fuse_Message row on the task service and reports the outcome to MainFrontActivity's
 * updateUIHandler. initInsertIm must run before start, because it sets the command and the message
 * and creates the DAO that InsertTask.run reads from the enclosing action. start queues the task
 * under this action's bind serial. run commits an InsertResult, which comes back to ioHandle
 * through its serial number 131082.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * 类描述：插入Fuse_Message表
 */
public class InsertFuseMessageAction extends AsyncUIAction<MainFrontActivity> {
	int mCommand;
	Fuse_Message fuse_Message;
	Fuse_Message_Dao fuse_Message_Dao;

	public InsertFuseMessageAction(MainFrontActivity bAct) {
		super(bAct);
	}

	public void initInsertIm(int command, Fuse_Message fuse_Message) {
		this.mCommand = command;
		this.fuse_Message = fuse_Message;
		// The DAO is built here rather than as a field initialiser, so each init call gets a new
		// one bound to the current activity.
		fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case InsertResult.SerialNum:
			Message msg = new Message();
			InsertResult insertResult = (InsertResult) message;
			// Only command 53 sets msg.what, but the message is sent for any command once the
			// result arrives.
			switch (mCommand) {
			case 53:

				msg.what = mCommand;
				ECPLog.dzp_d("插入Fuse_Message表 : " + insertResult.result);
				break;
			}
			bActivity.updateUIHandler.sendMessage(msg);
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
			ECPLog.dzp_d("InsertFuseMessageAction exception!!!");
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
			// Only command 53 writes a row; for any other command, result stays false and is still
			// committed.
			switch (mCommand) {

			case 53:
				res.result = fuse_Message_Dao.addFuse_Message(fuse_Message);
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

		/**
		 * Holds the value returned by addFuse_Message, and stays false until run sets it.
		 */
		boolean result;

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
