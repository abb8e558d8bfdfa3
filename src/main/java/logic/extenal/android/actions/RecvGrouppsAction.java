/*
 * Requests and receives the ECP_RecvGroupps command. start sends a new command over the socket
 * session, but only when the connection flag in SharedStatic is set and the argument is a Bundle.
 * The reply with serial 81 ends the action through finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_RecvGroupps;
import logic.shared.local.data.SharedStatic;

public class RecvGrouppsAction extends AbstractAction<KernelService> {

	public RecvGrouppsAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 81:
			ECP_RecvGroupps groupps = (ECP_RecvGroupps)message;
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
		return false;
	}

	@Override
	public void create() {
	}



	@Override
	public <E> void start(E e) {
		if (!SharedStatic.isApConnected) {
			return;
		}
		// The Bundle is only a type check; none of its values goes into the command.
		if (!(e instanceof Bundle)) {
			return;
		}
		ECP_RecvGroupps cmd = new ECP_RecvGroupps();
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, cmd,
				getBindSerial());
	}
}
