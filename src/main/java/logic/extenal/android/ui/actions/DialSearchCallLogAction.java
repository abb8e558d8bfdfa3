/*
 * Loads the most recent call-log entries, hands them to the dial page, then queues a follow-up
 * task over the same data. start requests a CallLogReadTask capped at 500 entries. Its result
 * arrives in ioHandle under serial 16485. There def_all_UpDataTask stores the pack on the page,
 * signals the activity's UI handler and queues a CallLog_do_Task with the same pack. initData must
 * supply the page before that result arrives, or the page call fails on null.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;
import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.calllog.CallLogReadTask;
import com.norsavik.external.android.contacts.calllog.CallPack;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.LinkedList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.ui.task.CallLog_do_Task;

public class DialSearchCallLogAction extends AsyncUIAction<MainFrontActivity>{
	
	private static final String TAG="DialSearchCallLogAction";
	DialMainPage page;

	public LinkedList<CallLogProfile> callLog;
	
	public LinkedList<CallLogProfile> getCallLog() {
		return callLog;
	}

	public void setCallLog(LinkedList<CallLogProfile> callLogs_del) {
		this.callLog = callLogs_del;
	}

	public DialSearchCallLogAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}
	
	public void initData(DialMainPage page){
		this.page=page;
	};
	
	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		
		boolean isHandled = true;
		
		 Log.i("TAG", "DialSearchCalllogAction ioHandle"+"\t"+"-"+"\t"+"-"+"\t"+"-");
		
		switch(message.getSerialNum()){
		
			case 16485:
			{
				Log.i(TAG, "读取最近500个通话记录");
				
				def_all_UpDataTask(message);
			}
				break;	
				
			// Serial 131122 is reported as handled but triggers no action.
			case 131122:
			    break;

			default:
				isHandled = false;
				break;
		}
		
		return isHandled;
	}
	
	 private void def_all_UpDataTask(ITaskResult message) {
		 
		 // The cast assumes that serial 16485 only ever carries a CallPack of CallLogProfile
		 // entries.
		 CallPack<CallLogProfile> callpack = (CallPack<CallLogProfile>) message;
		 
		 Message msg = new Message();
		 msg.what =-1048552; 
		 // The pack is set on the page before the UI message is sent, so the handler finds the new
		 // data when it runs.
		 page.setCallpack(callpack);
		 bActivity.updateUIHandler.sendMessage(msg);
					
			// The same pack goes to a second task, queued without the extra true argument that
			// start passes.
			CallLog_do_Task task=new CallLog_do_Task(bActivity,callpack);
		 bActivity.ioAService.requestService(task,getBindSerial());
		
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		Log.i("TAG", "DialSearchCalllogAction exceptionCaught"+"\t"+"-"+"\t"+"-"+"\t"+"-");
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		Log.d("TAG", "start getBindSerial()"+"\t"+"-"+"\t"+"-"+"\t"+getBindSerial());
		bActivity.ioAService.requestService(new CallLogReadTask(bActivity,500),true,getBindSerial());
	}
	
	
}
