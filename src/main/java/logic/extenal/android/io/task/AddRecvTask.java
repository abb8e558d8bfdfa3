/*
 * Applies a message receipt to the local history. run reads recv_msgid, account and status from
 * the bundle it was given, and updates the wap-push status of the message only for an sms status.
 * It then commits that same bundle back as an AddRecvResult with WAKE_UP.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.WapPush_status_enum;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 消息回执修改本地库
 *
 */
public class AddRecvTask extends Task{
	public static final int SerialNum = -65562; 
	private Bundle b;

	 
	private Message_History_Dao message_History_Dao;  
	public AddRecvTask(KernelService baseService,Bundle b) {
		super(0); 
		this.b = b;
		this.message_History_Dao = new Message_History_Dao(baseService);
	}

   public void initTask() {
	  isBloker = true;   
      super.initTask(); 
   }
   
	@Override
	public void run() throws Exception {   
		String message_recv_id = b.getString("recv_msgid");
		String account = b.getString("account");
		String status = b.getString("status");
		// The outer test excludes received and the inner one requires sms, both ignoring case, so
		// only sms touches the database. Any other status commits the bundle unchanged.
		if(!Util.NullToString(status).equalsIgnoreCase("received"))
				if(Util.NullToString(status).equalsIgnoreCase("sms")){
				
		   	  message_History_Dao.updateMessage_History_wappush_status(message_recv_id, account,  WapPush_status_enum.wappush_send.getValue()); 
		   	 
		   	   ECPLog.d("dddd","--" + message_recv_id + "-" + account + "-");
		   	   // localDBOk is put only on the sms path, so the flag is absent from the result for
		   	   // every other status.
		   	   b.putBoolean("localDBOk", true);
		}
		commitResult(new AddRecvResult(b), CommitAction.WAKE_UP);
	 
	}
  
    public class AddRecvResult extends AbstractLogicData {
    	public static final int SerialNum = 65562; 

    	public AddRecvResult(Bundle b) {
         this.b = b;
      }
      
      public int getSerialNum() {
    	  return SerialNum;
      }
      public Bundle b;  
  }
    
    @Override
	public int getSerialNum() {
		return SerialNum;
	}
}
