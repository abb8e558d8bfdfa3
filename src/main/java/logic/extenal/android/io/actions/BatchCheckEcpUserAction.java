/*
 * Queues a BatchCheckEcpUserTask each time start is called. ioHandle claims no serial number and
 * exceptionCaught declines every error, so this action consumes none of the task's results.
 */
package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.BatchCheckEcpUserTask;

public class BatchCheckEcpUserAction extends AbstractAction<KernelService>{

	public BatchCheckEcpUserAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;

        // The switch has only a default branch, so every result returns false.
        switch (message.getSerialNum()) {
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
		// Unlike most actions here, a null or non-Bundle argument still starts the task, with b
		// left as null.
		Bundle b = null;
		if (e != null) {
			if (e instanceof Bundle) {
				b = (Bundle)e;
			}
		}
		bService.ioService.requestService(new BatchCheckEcpUserTask(bService,b), getBindSerial());
	}
	
	

}
