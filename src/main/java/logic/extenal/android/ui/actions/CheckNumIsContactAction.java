/*
 * Checks whether a phone number belongs to a stored contact of the logged-in account. start takes
 * a Bundle holding "phone", adds "account" from SharedStatic.user when someone is logged in, and
 * submits CheckNumIsContactTask. The task asks Contact_Phone_View_Dao for the contact id and
 * commits it in a CheckNumisContactResult. ioHandle posts message 112 to MainFrontActivity,
 * putting the id in obj only when it is positive. Task exceptions are consumed by serial.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/***
 * 查询传入的电话号码是否在联系人中存在
 * @ClassName: CheckNumIsContactAction 
 */
public class CheckNumIsContactAction extends AsyncUIAction<MainFrontActivity> {

	Contact_Phone_View_Dao contact_Phone_View_Dao;
	
	public CheckNumIsContactAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		contact_Phone_View_Dao = new Contact_Phone_View_Dao(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
		switch (message.getSerialNum()) {
		case CheckNumisContactResult.SerialNum:
			CheckNumisContactResult result=(CheckNumisContactResult) message;
			// Message.obtain takes a message from Android's pool instead of allocating a new one.
			Message msg=Message.obtain();
			msg.what=112;
			// Only positive ids are attached. Example: an id of 0 sends 112 with obj null, while
			// 42 sends 112 with a boxed Integer 42.
			if(result.contactId>0){
				msg.obj=result.contactId;
			}
			ECPLog.dzp_d("查询id为: "+result.contactId);
			bActivity.updateUIHandler.sendMessage(msg);
			break;

		default:
			isHandled=false;
			break;
			
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// Returns true for serial -131117, so a failed lookup is consumed here and no message 112
		// is sent.
		boolean isHandled=true;
		switch (taskResult.getSerialNum()) {	
			case CheckNumIsContactTask.SerialNum:
			break;

		default:
			isHandled=false;
			break;
		}
		return isHandled;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		if(e instanceof Bundle){
			Bundle b=(Bundle) e;
			// The caller's Bundle is changed in place. With no user logged in, any "account" the
			// caller already set is kept; otherwise it is overwritten.
			if (SharedStatic.user != null) {
				b.putString("account", SharedStatic.user.getString("account"));
			}
			bActivity.ioAService.requestService(
					new CheckNumIsContactTask(b), true, getBindSerial());		
		}
	}
	
	final class CheckNumIsContactTask extends Task {
		public static final int SerialNum = -131117;
        Bundle mBundle;
        
		public CheckNumIsContactTask(Bundle b) {
			super(-131117);
			this.mBundle=b;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}
		
		@Override
		public void run() throws Exception {
			CheckNumisContactResult result = new CheckNumisContactResult();
	        // getString returns null for a missing "account" or "phone" key, and the DAO receives
	        // those nulls.
	        result.contactId=contact_Phone_View_Dao.getContact_id(mBundle.getString("account"),mBundle.getString("phone"));
			commitResult(result, Task.CommitAction.WAKE_UP);
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
	/**
	 * @ClassName: CheckNumisContactResult 
	 */
	final class CheckNumisContactResult extends AbstractAsyncUIData{
		public static final int SerialNum = 131117;
		/**
		 * Stays 0 unless run assigns the DAO's answer.
		 */
		int contactId;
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
