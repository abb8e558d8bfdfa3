package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.GetPermissionTask;

/*
 *  <获取联系人的权限> 
 */
public class GetContactPermissionAction extends AbstractAction<KernelService> {

	/**
	 * Requests contact permission; the result needs no follow-up.
	 */
	public GetContactPermissionAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle=true;
		
		switch(message.getSerialNum()){
		
		// The serial number is negative, yet it is matched in ioHandle, not in exceptionCaught.
		case -65555:
			break;
		
		default:isHandle=false;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandle=true;
		
		switch(taskResult.getSerialNum()){
		
		default:isHandle=false;
		}
		return isHandle;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		// The argument is ignored; every call queues a new permission task.
		bService.ioService.requestService(new GetPermissionTask(bService), getBindSerial());		
	}

}
