/*
 * Saves a user's system settings through System_Dao on a background task and reports success to
 * the activity. init must come before start, because start builds the SetSystemSetTask from the
 * userId and setInfo fields. The task writes the settings and commits a SetSystemSetResult, which
 * ioHandle turns into a UI-handler message with arg1 1, what 90 and a boolean "ok" extra.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class SetSystemSetAction extends AsyncUIAction<BaseActivity> {

	private System_Dao system_Dao;

	private String userId;
	

	private SystemSetInfo setInfo;

	public SetSystemSetAction(BaseActivity baseActivity) {
		super(baseActivity);
		// Created once per action; the inner task reaches it through the enclosing instance rather
		// than holding its own.
		system_Dao = new System_Dao(baseActivity);
	}

	public void init(String user_id, SystemSetInfo setInfo) {
		this.userId = user_id;
		this.setInfo = setInfo;
	}

	 @Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {

		case SetSystemSetResult.SerialNum:
			SetSystemSetResult getSystemSetResult = (SetSystemSetResult) message;
			Message msg = new Message();
			msg.arg1 = 1;
			msg.what = 90;
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", getSystemSetResult.isSuccess);
			msg.setData(bundle);
			bActivity.getUIHandler().sendMessage(msg);
			break;
		default:
			isHandled = false;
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
		bActivity.ioAService.requestService(new SetSystemSetTask(userId, setInfo), true, getBindSerial());

	}

	/**
	 * A non-static inner class, so each result belongs to an enclosing SetSystemSetAction.
	 */
	public class SetSystemSetResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131104;
		public boolean isSuccess;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}

	public final class SetSystemSetTask extends Task {
		/**
		 * Negated result serial, so task and result pair as -131104 and 131104.
		 */
		public static final int SerialNum = -SetSystemSetResult.SerialNum;
		String user_id;
		SystemSetInfo systemSetInfo;

		public SetSystemSetTask(String user_id, SystemSetInfo systemSetInfo) {
			super(0);
			this.user_id = user_id;
			this.systemSetInfo = systemSetInfo;
		}

		@Override
		public void run() throws Exception {
			SetSystemSetResult result = new SetSystemSetResult();
			ECPLog.lhh_d("修改系统设置=" +systemSetInfo);
			// update the stored settings if the user already has a row, otherwise insert one
			if (system_Dao.getSystem(user_id) != null) {
				// Only systemSetInfo reaches the write; user_id serves just for the existence
				// lookup above.
				result.isSuccess = system_Dao.updateSystem(systemSetInfo);
			}else{
				result.isSuccess = system_Dao.addSystem(systemSetInfo);
			}
			// isSuccess carries the DAO's return value; an exception from the DAO skips this
			// commit entirely.
			commitResult(result, CommitAction.WAKE_UP);

		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}
