/*
 * Searches on the server with ECP_SearchGm. When the connection flag is set and the argument is a
 * Bundle, start reads "condition" and "searchString" and sends them as a command. The reply with
 * serial 95 ends the action through finish. A missing key reaches the command as null, because
 * Bundle.getString returns null for absent keys.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SearchGm;
import logic.shared.local.data.SharedStatic;

public class SearchGmAction extends AbstractAction<KernelService> {

	public SearchGmAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 95:
			ECP_SearchGm gm = (ECP_SearchGm)message;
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
		if (!(e instanceof Bundle)) {
			return;
		}
		Bundle bundle = (Bundle)e;
		
		String condition = bundle.getString("condition");
		String searchString = bundle.getString("searchString");
		
		ECP_SearchGm cmd = new ECP_SearchGm(condition, searchString);
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, cmd,
				getBindSerial());
	}
}
