/*
 * Records the outcome of an SMS sent or delivered report. run maps the action string and result
 * code to a Msg_status_enum value and writes it to the batch log or message history through the
 * DAOs. It then commits a Bundle with message_id, ok and status. The task is marked blocking
 * before base initialisation.
 */
package logic.extenal.android.io.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.Util;

public class UpdateSmsStatusTask extends Task{

	public static final int SerialNum = -65550;
	private Message_History_Dao message_History_Dao;
	private Batch_Log_Dao batch_Log_Dao;
	private String action;
	private int msg_id;
	private int status;
	
	public UpdateSmsStatusTask(Context context, String action, int msg_id, int status) {
		super(0);
		this.batch_Log_Dao = new Batch_Log_Dao(context);
		this.message_History_Dao = new Message_History_Dao(context);
		this.action = action;
		this.msg_id = msg_id;
		this.status = status;
	}
	
	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}
	
	@Override
	public void run() throws Exception {
		String status_value = "";
		System.out.println("-------------O(∩_∩)O哈哈~-----"+this.msg_id+"--("+this.status+")-----------");
		Bundle bundle = new Bundle();
		bundle.putInt("message_id", msg_id);
		// NullToString lets a null action be compared; an action matching neither string writes
		// nothing, leaves ok unset and commits status "".
		if(Util.NullToString(this.action).equals("TaskService.SmsTask.SENT.IntentAction")){
			// Only Activity.RESULT_OK counts as success; any other code maps to fail.
			if(status == Activity.RESULT_OK ){
				bundle.putBoolean("ok", true);
				status_value = Msg_status_enum.sent.getValue();
			}else{
				bundle.putBoolean("ok", false);
				status_value = Msg_status_enum.fail.getValue();
			}
			// A sent report with id zero or below targets a batch by the negated id, e.g. -42
			// updates batch log 42; positive ids update message history.
			if(this.msg_id <= 0){
				this.batch_Log_Dao.updateBatch_log_status(-this.msg_id, status_value);
			}else{
				this.message_History_Dao.updateMessage_History_status(this.msg_id, status_value);
			}
		}else if(Util.NullToString(this.action).equals("TaskService.SmsTask.DELIVERY.IntentAction")){
			if(status == Activity.RESULT_OK ){
				bundle.putBoolean("ok", true);
				status_value = Msg_status_enum.readed.getValue();
			}else{
				bundle.putBoolean("ok", false);
				status_value = Msg_status_enum.fail.getValue();
			}
			// Delivery reports always update message history, whatever the sign of the id.
			this.message_History_Dao.updateMessage_History_status(this.msg_id, status_value);
		}
		bundle.putString("status", status_value);
		commitResult(new UpdataSmsStatusResult(bundle), CommitAction.WAKE_UP);
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public class UpdataSmsStatusResult extends AbstractLogicData{
		
		public static final int SerialNum = 65550;
		public Bundle bundle;
		public UpdataSmsStatusResult(Bundle bundle) {
			this.bundle = bundle;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
