/*
 * Handles the server notification with serial 101: it casts it to ECP_RecvNotify, reads its
 * account and status, and ends the action through finish. Any other serial returns false. The
 * default branch has no break, which changes nothing because it is the last label.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_RecvNotify;

public class RecvNotifyAction extends AbstractAction<KernelService> {
	
	public RecvNotifyAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 101:
			ECP_RecvNotify cmd = (ECP_RecvNotify)message;
			String account = cmd.getAccount();
			String status = cmd.getStatus();
			finish();
			break;

		default:
			isHandle = false;
		}

		return isHandle;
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
	}
}
