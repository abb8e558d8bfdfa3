package logic.extenal.android.ui.actions;

import android.accounts.Account;
import android.content.Context;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.sync.RawContactWriteTask;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.dao.Contact_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class EditContactAction extends AsyncUIAction<MainFrontActivity>{
	
	Contact_Dao contact_Dao ;
	String contactIds;
	/**
	 * Set by EditProfileTask's constructor from the logged-in user's account and read by its run
	 * method.
	 */
	String user_id;
	
	public EditContactAction(MainFrontActivity baseActivity){
		super(baseActivity);
		contact_Dao= new Contact_Dao(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		
		boolean isHandled = true;
		
		switch(message.getSerialNum()){

		//保存联系人
		case UpdateResult.SerialNum:{
			
			Message msg = Message.obtain();
			
			final UpdateResult queryResult = (UpdateResult) message;
			
			msg.what = 67;
			
			// isSuccess is boxed into obj; it is always true on this path, because failures arrive
			// through exceptionCaught instead.
			msg.obj=queryResult.isSuccess;
			
			msg.arg1 = 1;
			
			bActivity.updateUIHandler.sendMessage(msg);
		}
			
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
		
		switch(taskResult.getSerialNum()){

			// This case is keyed on the task's serial rather than UpdateResult's; obj false lets
			// the UI tell failure apart from success, since what and arg1 are the same.
			case EditProfileTask.SerialNum: {
				ECPLog.dzp_d("UpdateUserAction exception!!!");
				Message msg = Message.obtain();
				msg.what = 67;
				msg.obj = false;
				msg.arg1 = 1;
				bActivity.updateUIHandler.sendMessage(msg);
			}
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
	public <E> void start(E profile) {
		
		// The argument must be an ECPContactRawProfile or the cast throws; no account is passed to
		// the task.
		bActivity.ioAService.requestService(new EditProfileTask(bActivity,(ECPContactRawProfile)profile,null), true, getBindSerial());
		
	}
	
	final class UpdateResult extends AbstractAsyncUIData{

		public static final int SerialNum = 131090;

		boolean isSuccess;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}
	
	final class EditProfileTask extends RawContactWriteTask{
		
		public static final int SerialNum = -131090;
		
		public EditProfileTask(Context context, ECPContactRawProfile rawContactProfile, Account account) {
			super(context, rawContactProfile, account);
			// A logged-in user must exist when the task is built; the account string goes into the
			// outer action's field.
			user_id=SharedStatic.user.getString("account");
		}

		@Override
		public void run() throws Exception {
			
			final UpdateResult result = new UpdateResult();
			
			ECPContactRawProfile profile = (ECPContactRawProfile)rawContactProfile;
			
			// Code 1 deletes the stored contact and code 4 updates it; any other code, including
			// 2, leaves the store unchanged.
			switch(profile.toDo){
				//删除联系人
				case 1:
				{
					contact_Dao.delContactForProfile(user_id,profile);
				}break;
				case 4:
				{
					contact_Dao.updateContactForProfile(user_id,profile);
				}break;
				default:
				break;
			}
			
			// The device copy is written only when the local contact id is positive or the code is
			// 2. For example, a code 4 profile with local id 0 updates the store but not the
			// device.
			if(profile.local_contact_id > 0 || profile.toDo == 2){
				
				// For a deletion, the contact id is set to the local id first so that the write
				// targets that device contact.
				if(profile.toDo == 1)profile.setContactID(profile.local_contact_id);
				
				writeProfile(profile);
			}
			
			result.isSuccess = true;
			
			commitResult(result, Task.CommitAction.WAKE_UP);
			
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
	
	
	
	
	

}
