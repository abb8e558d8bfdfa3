/*
 * Starts an AppGetTask when given a Bundle and claims the result with serial number 65563. A null
 * or non-Bundle argument starts nothing. The matching result is marked handled with no further
 * work, and all other results and every error are left to other handlers.
 */
package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.AppGetTask;

public class AppGetAction extends AbstractAction<KernelService>{

	public AppGetAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		// Starts true, and only the default branch clears it, so just the listed serial counts as
		// handled.
		boolean isHandled = true;

        switch (message.getSerialNum()) {
            case 65563:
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
		if (e!=null) {
			if(e instanceof Bundle){
				Bundle b = (Bundle)e;
				// The Bundle goes to the task unchanged, queued under this action's bind serial.
				bService.ioService.requestService(new AppGetTask(bService,b),getBindSerial());
				
			}
		}
	}

}
