/*
 * Builds a BatchMsgTask from a Bundle's account, batch_id and message_id values and queues it.
 * When the result with serial 65561 arrives, it only logs that the batch send is done. Null or
 * non-Bundle arguments start nothing, and all other results and every error are declined.
 */
package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.BatchMsgTask;
import logic.util.logutil.ECPLog;

public class BatchMsgAction extends AbstractAction<KernelService>{

	public BatchMsgAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;

        switch (message.getSerialNum()) {
            case 65561:{
            	// Logging is the only work done for this result.
            	ECPLog.d("dddd", "-------------群发处理完毕！-------------");
            	break;
            }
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
		// instanceof is false for null, so a null argument needs no separate check.
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			// Missing keys are not rejected: getString gives null and getInt gives 0, and those
			// values reach the task as they are.
			String user_id = bundle.getString("account");
			int message_id = bundle.getInt("message_id");
			String batch_id = bundle.getString("batch_id");
			
			bService.ioService.requestService(new BatchMsgTask(bService, user_id
					,batch_id,message_id), getBindSerial());
		}

	}

}
