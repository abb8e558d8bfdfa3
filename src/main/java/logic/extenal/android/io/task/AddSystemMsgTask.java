/*
 * Task built around a system Message_History. run returns without committing when the message is
 * null; otherwise it commits an AddSystemMsgResult with ok false and message_id 0. Disposing that
 * result also clears the service and message references held by the task.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.Message_History;
import logic.external.android.x.base.AbstractLogicData;

public class AddSystemMsgTask extends Task{
	public static final int SerialNum = -65560; 
	protected KernelService bService; 
  private Message_History message_History;  
   
	public AddSystemMsgTask(KernelService baseService, Message_History message_History) {
		super(0); 
		this.bService = baseService;
		this.message_History = message_History; 
	}

   public void initTask() {
	  isBloker = true;   
      super.initTask(); 
   }
      
	@Override
	public void run() throws Exception {   
		// With no message nothing is committed, so listeners get no result.
		if (message_History == null) {
			return;
		}
		boolean ok = false; 
		int message_id = 0; 
		commitResult(new AddSystemMsgResult(ok,message_id), CommitAction.WAKE_UP);
	}
 
  
   public class AddSystemMsgResult extends AbstractLogicData {
    	public static final int SerialNum = 65560; 

    	public AddSystemMsgResult(boolean ok,int message_id) {
         this.ok = ok;
         this.message_id = message_id;
    	} 
      public boolean ok;
      public int message_id;
      
    
	public int getSerialNum() {
    	  return SerialNum;
      } 
      
      /**
       * As an inner class, the result reaches into its enclosing task and releases that task's
       * fields as well as its own.
       */
      public void dispose() {  
    	  AddSystemMsgTask.this.bService = null;
    	  AddSystemMsgTask.this.message_History = null;   
         super.dispose();
      }
   }
    
    @Override
	public int getSerialNum() {
		return SerialNum;
	}
}
