/*
 * Loads the ECP user records of the local contacts for the account given in a Bundle, and
 * publishes them as the static FindRosterFromLocalContacts.ecpUsers list. start submits a task
 * only when its argument is a Bundle. The task calls Local_contact_ecp_View_Dao.getLocal_ecpUser
 * and commits a CheckLocalContactIsEcpUserResult. ioHandle swaps the static list for the result's
 * list and sends message 109 to MainFrontActivity. Exceptions from the task are matched by serial
 * and consumed with no UI message.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.contacts.FindRosterFromLocalContacts;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.dao.Local_contact_ecp_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/***
 * 判断本地联系人的流量用户信息
 * 
 * 只获取通讯录用户的流量用户信息
 * 
 * @ClassName: CheckLocalContactIsEcpUserAction
 */
public class CheckLocalContactIsEcpUserAction extends AsyncUIAction<MainFrontActivity> {

	Local_contact_ecp_View_Dao contact_ecp_View_Dao;
	public CheckLocalContactIsEcpUserAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		
		contact_ecp_View_Dao = new Local_contact_ecp_View_Dao(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case CheckLocalContactIsEcpUserResult.SerialNum:
			CheckLocalContactIsEcpUserResult result = (CheckLocalContactIsEcpUserResult) message;
			Message msg = new Message();
			msg.what = 109;
			// The previous list is emptied in place before the field is replaced, so code still
			// holding the old reference sees an empty list.
			FindRosterFromLocalContacts.ecpUsers.clear();
			FindRosterFromLocalContacts.ecpUsers = result.arrayList;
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
		// Returns true for serial -131116, so a failed load is consumed here and message 109 is
		// never sent for it.
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case CheckLocalContactIsEcpUserTask.SerialNum:
			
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
		// A null or non-Bundle argument starts no task.
		if (e instanceof Bundle) {
			Bundle b = (Bundle) e;
			bActivity.ioAService.requestService(
					new CheckLocalContactIsEcpUserTask(b), true, getBindSerial());
		}
	}
	
	final class CheckLocalContactIsEcpUserTask extends Task {
		/**
		 * The values -131116 here and 131116 for the result are the same numbers that
		 * CheckCallLogDetailIsEcpUserAction uses for its task and result.
		 */
		public static final int SerialNum = -131116;
        Bundle mBundle;
        
		public CheckLocalContactIsEcpUserTask(Bundle b) {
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
			CheckLocalContactIsEcpUserResult result = new CheckLocalContactIsEcpUserResult();
			// A missing "account" key yields null from Bundle.getString, and that null is passed
			// to the DAO.
			result.arrayList	= contact_ecp_View_Dao.getLocal_ecpUser(mBundle.getString("account"), false);
			commitResult(result, Task.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	final class CheckLocalContactIsEcpUserResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131116;
		ArrayList<Local_EcpUser> arrayList;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			// Clears only this reference; the list stays published through
			// FindRosterFromLocalContacts.ecpUsers.
			arrayList = null;
			super.dispose();
		}
	}
}
