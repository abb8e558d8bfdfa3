/*
 * Sends an ECP_ChangEps request carrying a status and a terminal string, and finishes the action
 * when the server answers. start() sends only when the access point is connected and param is a
 * non-null Bundle. ioHandle() recognises the answer by serial 52 and calls finish() without
 * passing anything to clients.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_ChangEps;
import logic.shared.local.data.SharedStatic;

public class ChangEpsAction extends AbstractAction<KernelService> {
	public ChangEpsAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial = message.getSerialNum();

		switch (serial) {
		// The answer's content is not read; receiving serial 52 is enough to finish.
		case 52:

			ECP_ChangEps cmd = (ECP_ChangEps) message;
			finish();

			break;
			// Any other serial returns false, leaving the message unhandled by this action.
			default:
				ioHandle = false;
				break;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public <E> void start(E param) {
		if (SharedStatic.isApConnected) {
			if (param != null && param instanceof Bundle) {
				Bundle bundle = (Bundle) param;
				String status = bundle.getString("status");
				String terminal = bundle.getString("terminal");
				bService.ioService.requestService(
						bService.socketIoSession, bService.socketFilter,
						new ECP_ChangEps(status, terminal), getBindSerial());
			}
		}
	}

	@Override
	public void create() {
	}

}
