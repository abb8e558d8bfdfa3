/*
 * Deletes a stored user by id in the background and posts the outcome to the activity's
 * updateUIHandler. initDeleteUser must be called before start, because it creates the User_Dao and
 * sets the command and user id; start ignores its argument. Only command 20 performs the delete
 * and fills in the message.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.LoginPage;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class DeleteUserAction extends AsyncUIAction<MainFrontActivity> {

	User_Dao user_Dao;
	LoginPage loginPage;
	int mCommand;
	String mUserId;
	
	public DeleteUserAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}

	/**
	 * Creates the DAO on each call, so the action cannot run its task until this has been called.
	 */
	public void initDeleteUser(int command, String user_id, LoginPage lPage) {
		user_Dao = new User_Dao(bActivity);
		mCommand= command;
		mUserId = user_id;
		loginPage = lPage;
	}


	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case DeleteResult.SerialNum:
			Message msg = new Message();
			DeleteResult deleteResult = (DeleteResult) message;
			switch (mCommand) {
			case 20:
				msg.what = mCommand;
				// The boolean is boxed into obj and cast back to decide which line to log.
				msg.obj=deleteResult.userDelResult;
				if((Boolean)msg.obj)
					ECPLog.dzp_d("删除用户列表成功");
				else
					ECPLog.dzp_d("删除用户列表失败");
				break;
			}
			// Any other command still sends the Message, with what 0 and a null obj.
			bActivity.updateUIHandler.sendMessage(msg);
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		// A failed DeleteTask is consumed here without any UI message.
		case DeleteTask.SerialNum:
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
	public <E> void start(E e) {

		bActivity.ioAService.requestService(
				new DeleteTask(), true, getBindSerial());
	}

	final class DeleteTask extends Task {
		public static final int SerialNum = -131076;

		public DeleteTask() {
			super(0);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void run() throws Exception {
			
			DeleteResult result = new DeleteResult();
			// Any command other than 20 commits a result whose userDelResult stays false.
			switch(mCommand){
			case 20:
				result.userDelResult=user_Dao.delUser(mUserId);
				break;
			}
			// The result is committed with the outer action's bind serial so it reaches this
			// action's ioHandle.
			commitResult(result, CommitAction.WAKE_UP, DeleteUserAction.this.getBindSerial());
		}
	}

	final class DeleteResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131076;

		boolean userDelResult;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
