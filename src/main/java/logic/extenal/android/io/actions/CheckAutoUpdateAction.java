/*
 * Runs an update check and passes its outcome to the client. start reads the morechoiceupdate flag
 * from a Bundle, stores it and hands it to CheckAutoUpdateTask. When the result with serial 131121
 * comes back, ioHandle adds isHaveUpdate to the result's bundle and sends that bundle to the
 * client with code 218.
 */
package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.ui.task.CheckAutoUpdateTask;

public class CheckAutoUpdateAction extends AbstractAction<KernelService> {

	/**
	 * Flag from the last start call; it is false when the Bundle lacks the key, since getBoolean
	 * defaults to false.
	 */
	boolean isCheckUpdate;
	public CheckAutoUpdateAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
        switch (message.getSerialNum()) {
            case 131121:
                CheckAutoUpdateTask.CheckAutoUpdateResult result= (CheckAutoUpdateTask.CheckAutoUpdateResult) message;
                // The result's own bundle is changed in place, so the client receives isHaveUpdate
                // together with whatever the task already put in it.
                result.bundle.putBoolean("isHaveUpdate", result.isHaveUpdate);
                bService.updateClient(218,result.bundle);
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
			if (e instanceof Bundle ) {
				Bundle b = (Bundle) e;
				isCheckUpdate = b.getBoolean("morechoiceupdate");
				bService.ioService.requestService(new CheckAutoUpdateTask(bService, isCheckUpdate), getBindSerial());
			}
		}
	}
	


}
