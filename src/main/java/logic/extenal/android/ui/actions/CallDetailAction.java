/*
 * Writes a call record to the local database in the background for one command value, -1048531.
 * start passes the Bundle to a CallTask. Its run method combines the current user from
 * SharedStatic.user with the called accounts and nicknames from the Bundle, and stores them
 * through Ecp_Call_Detail_Dao. ioHandle only logs whether the insert succeeded. mCommand, set once
 * in the constructor, selects the branch in start, run and ioHandle alike.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Ecp_Call_Detail_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class CallDetailAction extends AsyncUIAction<BaseActivity>{

	private int mCommand;
	Ecp_Call_Detail_Dao dao;
	
	public CallDetailAction(BaseActivity bActivity, int comm) {
		super(bActivity);
		mCommand = comm;
		dao = new Ecp_Call_Detail_Dao(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case CallResult.SerialNum:
			// For other commands, the result is accepted without being logged.
			switch (mCommand) {
			case -1048531:
				CallResult callResult = (CallResult)message;
				if (callResult.isSuccess) {
					ECPLog.Liu_d("插入ctc通话记录成功");
				} else {
					ECPLog.Liu_d("插入ctc通话记录失败");
				}
				break;
			default:
				break;
			}
			break;

		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskService) {
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		switch (mCommand) {
		case -1048531:
			// Without a Bundle, no task is queued.
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle)e;
				bActivity.ioAService.requestService(new CallTask(bundle), getBindSerial());
			}
			break;
		default:
			break;
		}
	}

	private final class CallTask extends Task {
		
		private Bundle b;
		
		public CallTask() { 
			super(0);
		}
		
		public CallTask(Bundle b) { 
			super(0);
			this.b = b;
		}
		
		@Override
		public void run() throws Exception {
			CallResult result = new CallResult();
			switch (mCommand) {
			case -1048531:
				// The caller's account comes from the shared user store, and the bound phone comes
				// from the Bundle.
				String id = SharedStatic.user.getString("account");
				String erPhone = b.getString("bindPhone");
				// caller name falls back to the bound phone when no nickname is set
				String s = Util.isEmpty(SharedStatic.user.getString("nickName"))?erPhone:SharedStatic.user.getString("nickName");
				// The account and nickname arrays are passed to the DAO as given, with no length
				// check here.
				String[] edPhone = b.getStringArray("account_array");
				String[] edName = b.getStringArray("nickname_array");
				result.isSuccess = dao.addCtcCallDetail(id, erPhone, s, edPhone, edName);
				break;
			default:
				break;
			}
		}

		@Override
		public int getSerialNum() {
			return -131093;
		}
	}
	
	private final class CallResult extends AbstractAsyncUIData{
		boolean isSuccess;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public static final int SerialNum = 131093;
	}

	

}
