/*
 * Saves a list of System_tmp records through System_tmp_Dao on the task service and returns the
 * key the DAO produces to the activity's UI handler. init must set the command and the list before
 * start queues InsertTask, because run reads them from the enclosing action. The committed
 * InsertResult carries the key back to ioHandle. For command -1048541, ioHandle puts the key in a
 * Bundle under "receive" and sets arg1 to 1.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class InsertSystemTempAction extends AsyncUIAction<MainFrontActivity> {
	int mCommand;
	ArrayList<System_tmp> mSystem_tmps;
	System_tmp_Dao system_tmp_Dao = new System_tmp_Dao(bActivity);

	public InsertSystemTempAction(MainFrontActivity bAct) {
		super(bAct);
	}

	public void init(int command, ArrayList<System_tmp> mSystem_tmps) {
		this.mCommand = command;
		this.mSystem_tmps = mSystem_tmps;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
			case InsertResult.SerialNum:
				// Message.obtain reuses a pooled Message instead of allocating a new one each
				// time.
				Message msg = Message.obtain();
				InsertResult insertResult = (InsertResult) message;
				switch (mCommand) {
					case -1048541:

						msg.what = mCommand;
						Bundle extras = new Bundle();
						extras.putString("receive", insertResult.key);
						msg.arg1 = 1;
						msg.setData(extras);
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
			// Here exceptions are matched by the result's positive serial 131094. They are logged
			// with a new Exception so that the log carries a stack trace.
			case InsertResult.SerialNum:
				ECPLog.lhh_e("插入System—temp出错了啦",
						new Exception("插入System—temp出错了啦"));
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
		public static final int SerialNum = -131094;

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

			// The whole list goes to the DAO in one call, and the key is taken only from that
			// call's return value.
			res.key = system_tmp_Dao.setData(mSystem_tmps);

			commitResult(res, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	final class InsertResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131094;

		String key;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			// Clearing key before super.dispose drops the string once the result is finished with.
			key = null;
			super.dispose();
		}
	}
}
