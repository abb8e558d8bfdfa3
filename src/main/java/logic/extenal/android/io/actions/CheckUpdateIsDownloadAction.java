/*
 * Hands a Bundle to CheckUpdateIsDownloadTask and relays the task's result bundle to the client
 * with code 219 when serial 65587 arrives. A null or non-Bundle argument starts nothing, and
 * errors are never claimed.
 */
package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.CheckUpdateIsDownloadTask;

public class CheckUpdateIsDownloadAction extends AbstractAction<KernelService> {


	public CheckUpdateIsDownloadAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
        switch (message.getSerialNum()) {
            case 65587:
            	// The cast holds only if every result carrying 65587 is a
            	// CheckUpdateIsDownloadResult; any other type would throw ClassCastException.
            	CheckUpdateIsDownloadTask.CheckUpdateIsDownloadResult result = (CheckUpdateIsDownloadTask.CheckUpdateIsDownloadResult) message;
                bService.updateClient(219,result.bundle);
                break;
            default:
                isHandled = false;
                break;
        }

        return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// The switch has only a default branch, so every error returns false.
		switch(taskResult.getSerialNum()) {
		default:
			break;
		}
		
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		if (e!=null) {
			if (e instanceof Bundle) {
				Bundle b = (Bundle) e;
				bService.ioService.requestService(new CheckUpdateIsDownloadTask(bService, b), getBindSerial());
			}
		}
	}

}
