/*
 * Handles the reply with serial 53 as an ECP_RecvPs and ends the action with finish; every other
 * serial returns false. exceptionCaught returns false for every serial because its switch has only
 * an empty default, and start sends nothing.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_RecvPs;

public class RecvPsAction extends AbstractAction<KernelService> {
	
	public RecvPsAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 53:
			ECP_RecvPs ps = (ECP_RecvPs)message;
			
			finish();
			
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		switch (taskResult.getSerialNum()) {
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
	}
}
