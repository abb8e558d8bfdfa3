package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.GetArrayPhotoTask;
import logic.util.logutil.ECPLog;

/**
 * Starts a photo fetch from a Bundle and only logs when the result arrives.
 */
public class GetArrayPhotoAction extends AbstractAction<KernelService> {
	
	public GetArrayPhotoAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle=true;
		switch (message.getSerialNum()) {
		case 65567:
			ECPLog.Lz_d("获取图像:over!----------------------------");
			break;
		default:ioHandle = false;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// Failures are never claimed here, so they go on to other handlers.
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		// The instanceof check already rejects null, so a null argument does nothing.
		if (e != null && e instanceof Bundle) {
			
			ECPLog.Lz_d("获取图像:"+(Bundle) e);
			bService.ioService.requestService(new GetArrayPhotoTask(bService, (Bundle) e), getBindSerial());
		}
	}

}
