/*
 * Deletes call-log entries for one phone number in a queued task and tells the main activity when
 * anything was removed. start queues a DeleteCallLogTask on the activity's I/O service, bound to
 * this action. The task deletes the entries through the content resolver and commits a
 * DeleteCallLogResult. That result comes back to ioHandle, which picks it out by serial number.
 */
package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Message;
import android.provider.CallLog;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.base.ContactTask;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.external.android.x.base.AbstractAsyncUIData;

public class DialDeleteCallLogAction extends AsyncUIAction<MainFrontActivity>{

	public DialDeleteCallLogAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		
		boolean isHandled = true;
		
		switch(message.getSerialNum()){
		
			case DeleteCallLogResult.SerialNum:
				
				final DeleteCallLogResult result = (DeleteCallLogResult) message;
				// Only a positive row count triggers the UI message; when no entry matched the
				// number, n is 0 and nothing is sent.
				if(result.n > 0){
					Message msg = new Message();
					msg.what = -1048486;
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
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		
		// Any argument that is not a String is ignored and no task is queued.
		if(e instanceof String){
			String phoneNum = (String)e; 
			bActivity.ioAService.requestService(new DeleteCallLogTask(bActivity, phoneNum), true, getBindSerial());
		}
		
	}
	
	final class DeleteCallLogResult extends AbstractAsyncUIData{

		/**
		 * This is the task's serial with the sign flipped; the case label in ioHandle depends on
		 * this value.
		 */
		public static final int SerialNum = 131110;
		
		public int n;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}

	final class DeleteCallLogTask extends ContactTask{

		public static final int SerialNum = -131110;

		private String phoneNum;
		
		public DeleteCallLogTask(Context context, String phone){
			
			super(context);
			
			phoneNum = phone;
			
		}
		
		@Override
		public void run() throws Exception {
			
			// The number is bound as a selection argument, so only rows whose stored number equals
			// the string exactly are deleted.
			String where = CallLog.Calls.NUMBER+" = ? ";
			
			String[] selectionArgs = {phoneNum}; 
			
			int n = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, selectionArgs);
			
			final DeleteCallLogResult result = new DeleteCallLogResult();
			
			// The count returned by delete travels in the result so ioHandle can tell an empty
			// deletion from a real one.
			result.n = n;
			
			commitResult(result, Task.CommitAction.WAKE_UP);
			
		}

		@Override
		public int getSerialNum() {
			
			return SerialNum;
			
		}



	}
	
}
