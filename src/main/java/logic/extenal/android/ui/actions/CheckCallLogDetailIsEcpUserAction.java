/*
 * Loads the ECP user records for the call log of the account given in a Bundle, and publishes them
 * as the static FindRosterFromContacts.ecpUsers list. start submits a task only when its argument
 * is a Bundle; any other argument is ignored without a message. The task calls
 * Local_calllog_ecp_Dao and commits a CheckCallLogDetailIsEcpUserResult. ioHandle swaps the static
 * list for the result's list and sends message 110 to MainFrontActivity. Exceptions from the task
 * are matched by serial and consumed without notifying the UI.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.contacts.FindRosterFromContacts;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.dao.Local_calllog_ecp_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/***
 * 判断本地通话记录的流量用户信息
 * 
 * 只获取本地通话记录的流量用户信息
 * 
 * @ClassName: CheckCallLogDetailIsEcpUserAction
 */
public class CheckCallLogDetailIsEcpUserAction extends AsyncUIAction<MainFrontActivity> {

	Local_calllog_ecp_Dao local_calllog_ecp_Dao;
	public CheckCallLogDetailIsEcpUserAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		
		local_calllog_ecp_Dao = new Local_calllog_ecp_Dao(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case CheckCallLogDetailIsEcpUserResult.SerialNum:
			CheckCallLogDetailIsEcpUserResult result = (CheckCallLogDetailIsEcpUserResult) message;
			Message msg = new Message();
			msg.what = 110;
			// The old list is emptied in place before the field is pointed at the new list, so any
			// code still holding the old reference sees it empty.
			FindRosterFromContacts.ecpUsers.clear();
			FindRosterFromContacts.ecpUsers = result.arrayList;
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
		// Returns true for this task's serial (-131116), so its failures are consumed here and the
		// UI gets no message 110.
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case CheckCallLogDetailIsEcpUserTask.SerialNum:
			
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
		// A null or non-Bundle argument starts nothing.
		if (e instanceof Bundle) {
			Bundle b = (Bundle) e;
			bActivity.ioAService.requestService(
					new CheckCallLogDetailIsEcpUserTask(b), true, getBindSerial());
		}
	}
	
	final class CheckCallLogDetailIsEcpUserTask extends Task {
		public static final int SerialNum = -131116;
        Bundle mBundle;
        
		public CheckCallLogDetailIsEcpUserTask(Bundle b) {
			super(-131116);
			this.mBundle = b;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			CheckCallLogDetailIsEcpUserResult result = new CheckCallLogDetailIsEcpUserResult();
			// Bundle.getString returns null when "account" is absent, and that null is passed on
			// to the DAO.
			result.arrayList	= local_calllog_ecp_Dao.getLocal_calllog_ecpUser(mBundle.getString("account"), false);
			commitResult(result, Task.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	final class CheckCallLogDetailIsEcpUserResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131116;
		ArrayList<Local_EcpUser> arrayList;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			// Only this field is cleared; the list object itself stays reachable through
			// FindRosterFromContacts.ecpUsers after ioHandle has run.
			arrayList = null;
			super.dispose();
		}
	}
}
