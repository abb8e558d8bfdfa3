/*
 * Enriches call-log entries in place with cached contact data, then tells MainFrontActivity to
 * refresh. start submits a CheckEcpUserTask only when SharedStatic.user is set and the argument is
 * a List. The task walks the list, looks each number up with CacheUtil.getContractContact, and
 * copies the ECP flag, photo and, when present, display name onto the same CallLogProfile objects.
 * The committed isEcpUserResult carries no data; ioHandle only posts message -1048493, so the UI
 * sees the changes through the list the caller passed in.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;

/**
 * 检查电话号码是否是流量用户
 * @ClassName: CheckEcpUserAction 
 */
public class CheckEcpUserAction extends AsyncUIAction<MainFrontActivity> {
	String phoneNum;
	public CheckEcpUserAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case isEcpUserResult.SerialNum:
			Message msg = new Message();
			msg.what = -1048493;
			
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
		// Task failures are not handled here; false is always returned.
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// With no logged-in user, nothing is submitted and no refresh message is sent.
		if (SharedStatic.user != null) {
			if (e instanceof List) {
				// The cast is unchecked, so callers must pass CallLogProfile elements; any other
				// element type raises ClassCastException when the task iterates the list.
				List<CallLogProfile> listCallLogs = (List<CallLogProfile>)e;
				bActivity.ioAService
						.requestService(new CheckEcpUserTask(
								listCallLogs), true,
								getBindSerial());
		    } 
		}
	}

	final class CheckEcpUserTask extends Task{
		public static final int SerialNum = -131109;
		/**
		 * 将通话记录集合传入
		 */
		private List<CallLogProfile> listCallLogs;
		public CheckEcpUserTask(List<CallLogProfile> listCallLogs) {
			super(0);
	        this.listCallLogs = listCallLogs;		
		}

		@Override
		public void run() throws Exception {
			ContractContact contractContact;
			isEcpUserResult result = new isEcpUserResult();
			// A null or empty list skips all lookups, but a result is still committed, so the UI
			// still gets the refresh message.
			if (listCallLogs != null && !listCallLogs.isEmpty()) {
				for(CallLogProfile cc: listCallLogs){
					// Null entries and entries without a phone number are left untouched.
					if(cc != null && cc.phoneNum != null){
						contractContact = CacheUtil.getContractContact(cc.phoneNum);
						// Numbers missing from the cache keep their current flag, photo and name.
						if(contractContact != null){
							cc.isEcpUser = contractContact.isEcp;//是否是流量用户
							// The photo is copied even when it is null, while the name is copied
							// only when it is non-null. Example: a cached contact with photo null
							// and showName null clears cc.photo and keeps cc.displayName.
							cc.photo = contractContact.photo;
							if(contractContact.showName != null){
								cc.displayName = contractContact.showName;
							} 
						}
					} 
				}
			}
			commitResult(result, Task.CommitAction.WAKE_UP);
		}
		

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

	}

	final class isEcpUserResult extends AbstractAsyncUIData{
		public static final int SerialNum = 131109;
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
